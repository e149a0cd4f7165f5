package dev.ua._klaidi4_.astrion.client.gui.menu;

import dev.ua._klaidi4_.astrion.mixin.impl.menu.ClickableWidgetAccessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1074;
import net.minecraft.class_339;
import net.minecraft.class_364;

/**
 * Finds the buttons other mods put on the title screen, so the custom menu can offer them. A
 * button is the game's own when its label is the translation of one of the keys the game's title
 * screen labels its buttons with; labels are compared rather than classes because mods build their
 * buttons from the same button class as the game.
 */
public final class ModMenuScanner {

    /**
     * Translation keys are kept, not labels, so the label set can be rebuilt in whatever language
     * is active when a scan runs.
     */
    private static final Set<String> GAME_BUTTON_KEYS = Set.of(
            "menu.singleplayer", "menu.multiplayer", "menu.online", "menu.options", "menu.quit",
            "menu.playdemo", "menu.resetdemo", "narrator.button.language", "narrator.button.accessibility");
    /** Font Awesome "puzzle-piece": a scanned button has no icon of its own. */
    private static final String MOD_ICON = "\uf12e";

    private ModMenuScanner() {
    }

    /**
     * Hides every widget that is not the game's and returns it as a button for the custom menu.
     * A widget on the screen's bottom text row (its last 10 units) is left alone: the game puts
     * its copyright line there as a clickable text with a literal label.
     */
    public static List<ScannedButton> scanAndHide(List<? extends class_364> children, int width, int height) {
        Set<String> gameLabels = new HashSet<>();
        // The keys are translated on every call rather than cached, so a language switch between
        // scans still matches the game's buttons.
        for (String key : GAME_BUTTON_KEYS) gameLabels.add(class_1074.method_4662(key));
        List<ScannedButton> found = new ArrayList<>();
        for (class_364 child : children) {
            // Children that are not of this widget class are neither hidden nor returned, so they
            // stay on the screen as they were.
            if (!(child instanceof class_339 widget)) continue;
            String text = widget.method_25369().getString();
            // With a screen height of 240 the cut-off is y 230. A widget whose top is at 230 or
            // lower is kept visible and not returned.
            if (gameLabels.contains(text) || ((ClickableWidgetAccessor) widget).getY() >= height - 10) continue;
            ((ClickableWidgetAccessor) widget).setVisible(false);
            found.add(new ScannedButton(MOD_ICON, text, widget));
        }
        return found;
    }

    /**
     * Holds the hidden widget itself, not a copy, so click() runs that widget's own action.
     */
    public static class ScannedButton {
        public final String icon;
        public final String text;
        private final class_339 widget;

        ScannedButton(String icon, String text, class_339 widget) {
            this.icon = icon;
            this.text = text;
            this.widget = widget;
        }

        /**
         * Presses the original widget directly: it is hidden, so a click through the screen would
         * no longer reach it. A button's press does not depend on where it was clicked.
         */
        public void click() {
            widget.method_25348(0, 0);
        }
    }
}
