/*
 * A small centred dialog: a text field, focused from construction, collects a name, and Enter
 * turns it into a waypoint at the player's floored position. Escape and Enter are handled here,
 * other keys and typed characters go to the field, and clicks go straight to it. The field is
 * placed in init and the panel in each render, both from the screen size, so the two stay centred
 * after a resize. Closing goes through the game's current screen.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.BaseScreen;
import dev.ua._klaidi4_.astrion.engine.gui.components.TextField;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/**
 * Asks for a name and adds a waypoint at the player's block, like the instant hotkey but named.
 * Enter adds and closes, Escape closes; an empty name adds nothing.
 */
public class QuickWaypointScreen extends BaseScreen {

    private static final float PANEL_WIDTH = 300.0f;
    private static final float PANEL_HEIGHT = 84.0f;

    private final WaypointsModule module;
    /**
     * The field's width leaves 12 px of padding on each side of the 300 px panel. Its position is
     * set in init.
     */
    private final TextField nameField = new TextField(0, 0, PANEL_WIDTH - 24.0f, 24.0f, "");

    public QuickWaypointScreen(WaypointsModule module) {
        this.module = module;
        // The field is focused at once, so typing works without a click first.
        nameField.setFocused(true);
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        // The field starts 46 px below the panel top, under the title row that spans 8 to 38 px.
        // Its 24 px height ends 14 px above the panel's 84 px bottom.
        nameField.setPosition((width - PANEL_WIDTH) / 2.0f + 12.0f, (height - PANEL_HEIGHT) / 2.0f + 46.0f);
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        float panelX = (width - PANEL_WIDTH) / 2.0f;
        float panelY = (height - PANEL_HEIGHT) / 2.0f;
        float radius = AstrionEngine.getInstance().getUIConstants().cardRadius;
        r.drawRoundedRect(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, radius, theme.bgWindow);
        r.drawBorder(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, radius, 1.0f, theme.border);
        r.drawTextAligned(Translator.get("ui.waypoints.quick_title"), panelX + 12.0f, panelY + 8.0f, PANEL_WIDTH - 24.0f, 30.0f, 14.0f, theme.textTitle, theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        nameField.render(r, mouseX, mouseY, delta);
    }

    @Override
    public void onMouseClick(int mouseX, int mouseY, int button) {
        nameField.onMouseClick(mouseX, mouseY, button);
    }

    @Override
    public void onKeyPress(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            close();
        } else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // When nothing was added, for example because the name is blank, the screen stays open
            // so the user can keep typing.
            if (addWaypoint()) close();
        } else {
            nameField.onKeyPress(keyCode, scanCode, modifiers);
        }
    }

    @Override
    public void onCharTyped(char chr) {
        nameField.onCharTyped(chr);
    }

    private boolean addWaypoint() {
        String name = nameField.getText().trim();
        class_746 player = class_310.method_1551().field_1724;
        // A name of only spaces trims to empty and is refused, and so is a call with no player.
        if (name.isEmpty() || player == null) return false;
        // The same block and dimension rules as the module's instant waypoint.
        String dim = player.field_6002 != null ? player.field_6002.method_27983().method_29177().toString() : "minecraft:overworld";
        // Each coordinate is floored, so x = -3.4 gives -4 rather than -3. The colour comes from
        // the instant-waypoint colour setting.
        module.manager.addWaypoint(new Waypoint(name, Math.floor(player.method_23317()), Math.floor(player.method_23318()), Math.floor(player.method_23321()),
                dim, module.settings.instantColor.getValue(), "\uf024"));
        return true;
    }

    /**
     * Closes through the wrapper, so the engine screen gets its onClose.
     */
    static void close() {
        // This is static, so WaypointListScreen calls it too. It closes whatever screen the game
        // currently shows.
        class_437 screen = class_310.method_1551().field_1755;
        if (screen != null) screen.method_25419();
    }
}
