/*
 * Keeps the text and a focus flag that render draws from and the input handlers change. The theme
 * is fetched from the engine on every render, so palette changes show on the next frame. Key and
 * character events are ignored until a click inside the box has focused the field.
 */
package dev.ua._klaidi4_.astrion.engine.gui.components;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import java.util.function.Predicate;

/**
 * A one-line text input. A click inside focuses it and a click outside unfocuses it; typed
 * characters the filter admits are appended and Backspace removes the last one.
 */
public class TextField extends Component {

    /**
     * GLFW key code of Backspace.
     */
    private static final int KEY_BACKSPACE = 259;

    private String text;
    private boolean focused;
    /**
     * Admits every character until setFilter replaces it.
     */
    private Predicate<Character> filter = c -> true;

    public TextField(float x, float y, float width, float height, String text) {
        super(x, y, width, height);
        this.text = text;
    }

    public void setFilter(Predicate<Character> filter) {
        this.filter = filter;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        if (!isVisible()) return;
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        r.drawRoundedRect(x, y, width, height, 4, theme.bgIcon);
        r.drawBorder(x, y, width, height, 4, 1, focused ? theme.accent : Color.withAlpha(theme.border, 160));
        // Text is 12 units tall but shrinks to keep 2 units above and below in short fields; a
        // 10-tall field gets size 6.
        float size = Math.min(12, height - 4);
        r.drawTextAligned(text, x + 5, y, width - 10, height, size, theme.textTitle, theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        // The caret blinks at 2 Hz after the text.
        if (focused && System.currentTimeMillis() / 500 % 2 == 0) {
            // The caret sits 1 unit past the measured end of the text, using the same 5-unit left
            // inset as the text.
            float cx = x + 5 + r.getTextWidth(text, size, theme.fontMedium) + 1;
            r.drawLine(cx, y + 4, cx, y + height - 4, 1, theme.textTitle);
        }
    }

    @Override
    public boolean onMouseClick(double mouseX, double mouseY, int button) {
        // Every click sets focus anew, whatever the button: a click outside the box returns false
        // and drops focus, and a hidden field never gains it.
        focused = isVisible() && isHovered(mouseX, mouseY);
        return focused;
    }

    @Override
    public boolean onKeyPress(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        if (keyCode == KEY_BACKSPACE && !text.isEmpty()) text = text.substring(0, text.length() - 1);
        // While focused, every key counts as used, even one that changes nothing, such as
        // Backspace on empty text.
        return true;
    }

    @Override
    public boolean onCharTyped(char chr) {
        if (!focused || !filter.test(chr)) return false;
        text += chr;
        return true;
    }
}
