/*
 * Builds a three-column settings panel centred on the screen: category tabs, the modules of the
 * chosen category, and a scrollable column of the selected module's settings. Every layout edge
 * comes from px, py, pw and ph, set in init, so render and the click handlers recompute the same
 * rectangles. rows() is rebuilt on each frame, click and scroll from the selected module, so
 * drawing and hit tests follow its current settings. Input handlers only change the state fields,
 * which the next frame draws.
 */
package dev.ua._klaidi4_.astrion.client.gui.clickgui;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.api.Renderer.TextAlign;
import dev.ua._klaidi4_.astrion.engine.gui.BaseScreen;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.KeybindSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.Setting;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The mod's settings screen: the categories on the left, the chosen category's modules beside
 * them and the selected module's settings on the right. A left click on a module toggles it, a
 * right click (or any click on a module without a switch) shows its settings. The layout is worked
 * out from the screen size alone, so clicks hit what the last frame drew.
 */
public class AstrionClickGui extends BaseScreen {

    /**
     * Layout sizes in screen units: PAD is the gap between columns, HEADER the title strip, ROW
     * one list or setting row, TITLE a group heading row, and the _W values the fixed widths of
     * the category column, module column and HUD editor button.
     */
    private static final float PAD = 8, HEADER = 30, ROW = 18, TITLE = 16, CAT_W = 90, MOD_W = 140, BTN_W = 90;
    /**
     * RGB values a colour setting steps through on click; the setting keeps its own alpha, since
     * backgrounds are meant to stay translucent.
     */
    private static final int[] PRESETS = {0xFFFFFF, 0x7C5CFF, 0xFF5555, 0x55FF55, 0x5599FF, 0xFFCC33, 0x101018};

    private final List<String> categories = new ArrayList<>();
    private String category;
    private Module selected;
    /**
     * The selected module's own settings component, or null when getSettingsUI gave none; it is
     * placed as the last row.
     */
    private Component customUI;
    /**
     * The key bind waiting for its key, and the slider the pointer holds.
     */
    private KeybindSetting listening;
    /**
     * The selected module's toggle key, shown with the key-bind control; null when the module
     * cannot be toggled.
     */
    private KeybindSetting toggleKey;
    private NumberSetting sliding;
    /**
     * How far the settings column is shifted up; kept between 0 and the overflow by onScroll and
     * reset to 0 when a module is selected.
     */
    private float scroll;
    private float px, py, pw, ph;

    public AstrionClickGui() {
        for (Module m : AstrionEngine.getInstance().getModules()) {
            if (!categories.contains(m.getCategory())) categories.add(m.getCategory());
        }
        category = categories.isEmpty() ? null : categories.get(0);
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        // The panel is at most 560 by 340 and keeps a 10-unit margin on smaller screens: on 1000
        // by 600 it is 560 by 340 at 220, 130; on 500 by 300 it is 480 by 280 at 10, 10.
        pw = Math.min(width - 20, 560);
        ph = Math.min(height - 20, 340);
        px = (width - pw) / 2f;
        py = (height - ph) / 2f;
    }

    private float modX() {
        return px + PAD + CAT_W + PAD;
    }

    /**
     * With a 560-wide panel at x 220 the modules start at 326 and the settings at 474, leaving the
     * settings 298 wide; the right half of that, from 623 and 145 wide, holds sliders and value
     * boxes.
     */
    private float settingsX() {
        return modX() + MOD_W + PAD;
    }

    private float settingsW() {
        return px + pw - PAD - settingsX();
    }

    private float settingsH() {
        // Leaves 12 units under the settings column for the description line drawn at the panel's
        // foot.
        return ph - HEADER - PAD - 12;
    }

    private float sliderX() {
        return settingsX() + settingsW() * 0.5f;
    }

    private float sliderW() {
        return settingsW() * 0.5f - 4;
    }

    private List<Module> shown() {
        List<Module> list = new ArrayList<>();
        for (Module m : AstrionEngine.getInstance().getModules()) if (m.getCategory().equals(category)) list.add(m);
        return list;
    }

    /**
     * The settings column top to bottom: settings without a group, the toggle key, then each group
     * under its translated title, then the custom tab under its title. Strings are titles.
     */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        if (selected == null) return rows;
        List<String> groups = new ArrayList<>();
        for (Setting<?> s : selected.getSettings()) {
            if (s.getGroup() == null) rows.add(s);
            else if (!groups.contains(s.getGroup())) groups.add(s.getGroup());
        }
        if (toggleKey != null) rows.add(toggleKey);
        for (String g : groups) {
            rows.add(Translator.get(g));
            // Each group's settings keep the order the module lists them in, and a group appears
            // once, at the place its first member stood.
            for (Setting<?> s : selected.getSettings()) if (g.equals(s.getGroup())) rows.add(s);
        }
        if (customUI != null) {
            String tab = selected.getCustomUITab();
            rows.add(tab != null ? Translator.get(tab) : selected.getName());
            rows.add(customUI);
        }
        return rows;
    }

    private static float rowHeight(Object row) {
        // Headings take TITLE, a component its own height and every setting one ROW; render,
        // clicks and scrolling all sum rows with this, so they agree on each row's top.
        return row instanceof String ? TITLE : row instanceof Component c ? c.getHeight() : ROW;
    }

    private static boolean in(float mx, float my, float x, float y, float w, float h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        ThemePalette t = AstrionEngine.getInstance().getTheme();
        r.drawRect(0, 0, width, height, 0x80000000);
        r.drawRoundedRect(px, py, pw, ph, 8, t.bgWindow);
        r.drawBorder(px, py, pw, ph, 8, 1, t.border);
        r.drawTextAligned(Translator.get("ui.menu.astrion"), px + PAD, py, 200, HEADER, 14, t.textTitle, t.fontBold, TextAlign.LEFT, TextAlign.MIDDLE);
        float bx = px + pw - PAD - BTN_W;
        r.drawRoundedRect(bx, py + 7, BTN_W, 16, 4, in(mouseX, mouseY, bx, py + 7, BTN_W, 16) ? t.bgCardHover : t.bgCard);
        r.drawTextAligned(Translator.get("ui.clickgui.hud_editor"), bx, py + 7, BTN_W, 16, 9, t.textNormal, t.fontMedium, TextAlign.CENTER, TextAlign.MIDDLE);

        for (int i = 0; i < categories.size(); i++) {
            float y = py + HEADER + i * ROW;
            boolean on = categories.get(i).equals(category);
            if (on) r.drawRoundedRect(px + PAD, y, CAT_W, ROW - 2, 4, t.bgCard);
            r.drawTextAligned(Translator.get(categories.get(i)), px + PAD + 6, y, CAT_W - 6, ROW - 2, 10, on ? t.accent : t.textNormal, t.fontMedium, TextAlign.LEFT, TextAlign.MIDDLE);
        }
        List<Module> mods = shown();
        for (int i = 0; i < mods.size(); i++) {
            Module m = mods.get(i);
            float x = modX(), y = py + HEADER + i * ROW;
            r.drawRoundedRect(x, y, MOD_W, ROW - 2, 4, in(mouseX, mouseY, x, y, MOD_W, ROW - 2) ? t.bgCardHover : t.bgCard);
            if (m == selected) r.drawBorder(x, y, MOD_W, ROW - 2, 4, 1, t.accent);
            r.drawTextAligned(m.getIcon(), x + 4, y, 12, ROW - 2, 8, t.textMuted, "icons", TextAlign.CENTER, TextAlign.MIDDLE);
            r.drawTextAligned(m.getName(), x + 20, y, MOD_W - 50, ROW - 2, 9, t.textNormal, t.fontMedium, TextAlign.LEFT, TextAlign.MIDDLE);
            if (m.isToggleable()) drawSwitch(r, t, x + MOD_W - 24, y + 4, m.isEnabled());
        }
        r.drawTextAligned(Translator.get(selected == null ? "ui.clickgui.select" : selected.getDescriptionKey()), px + PAD, py + ph - 18, pw - 2 * PAD, 12, 8, t.textMuted, t.fontRegular, TextAlign.LEFT, TextAlign.MIDDLE);

        // Drawn last, because the scissor clips whatever follows it in the frame.
        float top = py + HEADER, y = top - scroll;
        r.pushScissor(settingsX(), top, settingsW(), settingsH());
        // y starts scroll units above the column top; a row is drawn only when some of it falls
        // inside the visible height, and the scissor trims the part that does not.
        for (Object row : rows()) {
            float rh = rowHeight(row);
            if (y + rh > top && y < top + settingsH()) drawRow(r, t, row, y, mouseX, mouseY, delta);
            y += rh;
        }
        r.popScissor();
    }

    private static void drawSwitch(Renderer r, ThemePalette t, float x, float y, boolean on) {
        r.drawRoundedRect(x, y, 18, 8, 4, on ? t.accent : t.bgIcon);
        r.drawCircle(on ? x + 14 : x + 4, y + 4, 3, t.textTitle);
    }

    private void drawRow(Renderer r, ThemePalette t, Object row, float y, int mouseX, int mouseY, float delta) {
        float x = settingsX(), w = settingsW();
        if (row instanceof String title) {
            r.drawTextAligned(title, x, y, w, TITLE, 10, t.accent, t.fontSemibold, TextAlign.LEFT, TextAlign.MIDDLE);
            return;
        }
        if (row instanceof Component c) {
            // The component is moved to its row on every frame, since its y changes with scrolling
            // and with the rows above it.
            c.setPosition(x, y);
            c.render(r, mouseX, mouseY, delta);
            return;
        }
        Setting<?> s = (Setting<?>) row;
        String label = s instanceof NumberSetting n ? s.getName() + ": " + format(n.getValue()) : s.getName();
        r.drawTextAligned(label, x + 4, y, w * 0.5f - 8, ROW, 9, t.textNormal, t.fontRegular, TextAlign.LEFT, TextAlign.MIDDLE);
        float cx = sliderX(), cw = sliderW();
        if (s instanceof BooleanSetting b) {
            drawSwitch(r, t, cx + cw - 18, y + 5, b.getValue());
        } else if (s instanceof NumberSetting n) {
            // Fraction of the range filled: with min 0, max 10 and value 2.5 it is 0.25, so the
            // fill and knob end a quarter of the way along the track.
            float f = (n.getValue() - n.getMin()) / (n.getMax() - n.getMin());
            r.drawRoundedRect(cx, y + 8, cw, 3, 1.5f, t.bgIcon);
            r.drawRoundedRect(cx, y + 8, cw * f, 3, 1.5f, t.accent);
            r.drawCircle(cx + cw * f, y + 9.5f, 3.5f, t.textTitle);
        } else {
            // Key binds show their key, or the listening text while awaiting one; colours show as
            // eight hex digits including alpha; any other setting, such as a mode, shows its
            // value's string.
            String text = s instanceof KeybindSetting k ? (k == listening ? Translator.get("ui.clickgui.listening") : keyName(k.getValue()))
                    : s instanceof ColorSetting c ? String.format("#%08X", c.getValue()) : String.valueOf(s.getValue());
            r.drawRoundedRect(cx, y + 3, cw, ROW - 6, 3, t.bgCard);
            r.drawTextAligned(text, cx, y + 3, cw, ROW - 6, 9, t.textNormal, t.fontMedium, TextAlign.CENTER, TextAlign.MIDDLE);
            if (s instanceof ColorSetting c) r.drawRoundedRect(cx + 2, y + 5, ROW - 10, ROW - 10, 2, c.getValue());
        }
    }

    private static String format(float v) {
        // A value equal to its int cast prints as that int, so 3.0 shows as 3 and 2.5 as 2.50;
        // Locale.ROOT keeps the decimal point a dot.
        return v == (int) v ? String.valueOf((int) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    private static String keyName(int key) {
        if (key < 0) return Translator.get("ui.clickgui.none");
        String name = GLFW.glfwGetKeyName(key, 0);
        return name != null ? name.toUpperCase(Locale.ROOT) : "#" + key;
    }

    @Override
    public void onMouseClick(int mouseX, int mouseY, int button) {
        // Any click ends a pending key bind; clicking a bind row starts listening again in
        // clickRow.
        listening = null;
        if (in(mouseX, mouseY, px + pw - PAD - BTN_W, py + 7, BTN_W, 16)) {
            AstrionEngine.getInstance().getPlatform().openScreen(new HudEditorScreen());
            return;
        }
        // Row index under the pointer, shared by the category and module columns: 40 units below
        // the header gives floor(40 / 18) = 2. The bounds tests below keep it within each list's
        // size.
        int i = (int) Math.floor((mouseY - py - HEADER) / ROW);
        if (in(mouseX, mouseY, px + PAD, py + HEADER, CAT_W, categories.size() * ROW)) {
            category = categories.get(i);
            return;
        }
        List<Module> mods = shown();
        if (in(mouseX, mouseY, modX(), py + HEADER, MOD_W, mods.size() * ROW)) {
            Module m = mods.get(i);
            if (button == 0 && m.isToggleable()) m.toggle();
            else select(m);
            return;
        }
        float top = py + HEADER, y = top - scroll;
        // Clicks outside the visible column do nothing, even where a scrolled row extends past it.
        if (!in(mouseX, mouseY, settingsX(), top, settingsW(), settingsH())) return;
        for (Object row : rows()) {
            float rh = rowHeight(row);
            if (mouseY >= y && mouseY < y + rh) {
                clickRow(row, mouseX, mouseY, button, y);
                return;
            }
            y += rh;
        }
    }

    private void select(Module m) {
        selected = m;
        scroll = 0;
        // The custom component is built for the current column width, and is built again on each
        // selection.
        customUI = m.getSettingsUI(settingsW());
        // The toggle key reads and writes the module's own key code, the one
        // AstrionClient.onClientTick tests each tick, so binding it here takes effect on the next
        // press in game.
        toggleKey = !m.isToggleable() ? null : new KeybindSetting(Translator.get("ui.clickgui.toggle_key"), -1) {
            @Override
            public Integer getValue() {
                return m.getKeyCode();
            }

            @Override
            public void setValue(Integer key) {
                m.setKeyCode(key);
            }
        };
    }

    private void clickRow(Object row, int mouseX, int mouseY, int button, float y) {
        if (row instanceof Component c) {
            c.setPosition(settingsX(), y);
            c.onMouseClick(mouseX, mouseY, button);
        } else if (row instanceof BooleanSetting b) {
            b.toggle();
        } else if (row instanceof NumberSetting n) {
            // Clicks on the label half, left of the track less 4 units, do not grab the slider.
            if (mouseX < sliderX() - 4) return;
            sliding = n;
            slide(mouseX);
        } else if (row instanceof ModeSetting m) {
            m.cycle();
        } else if (row instanceof ColorSetting c) {
            // Finds the current RGB among the presets and moves to the next, wrapping at the end:
            // 0x80FF5555 becomes 0x8055FF55, and an RGB not in the list starts over at 0xFFFFFF.
            int i = 0;
            while (i < PRESETS.length && PRESETS[i] != (c.getValue() & 0xFFFFFF)) i++;
            c.setValue(c.getValue() & 0xFF000000 | PRESETS[i < PRESETS.length ? (i + 1) % PRESETS.length : 0]);
        } else if (row instanceof KeybindSetting k) {
            listening = k;
        }
    }

    private void slide(int mouseX) {
        // Pointer position along the track clamped to 0..1, so dragging past either end pins the
        // value at min or max; halfway gives min + 0.5 × (max − min).
        float f = Math.max(0, Math.min(1, (mouseX - sliderX()) / sliderW()));
        sliding.setValue(sliding.getMin() + f * (sliding.getMax() - sliding.getMin()));
    }

    @Override
    public void onMouseDrag(int mouseX, int mouseY, int button, double deltaX, double deltaY) {
        if (sliding != null) slide(mouseX);
    }

    @Override
    public void onMouseRelease(int mouseX, int mouseY, int button) {
        sliding = null;
    }

    @Override
    public void onScroll(int mouseX, int mouseY, double amount) {
        float content = 0;
        for (Object row : rows()) content += rowHeight(row);
        // One scroll notch moves the column by ROW, positive amounts toward the top. The upper
        // bound is the overflow, content minus visible height, and the max with 0 is applied last,
        // so content shorter than the column never scrolls; with 400 of content and 290 visible,
        // scroll stays within 0..110.
        scroll = Math.max(0, Math.min(scroll - (float) amount * ROW, content - settingsH()));
    }

    /**
     * A waiting key bind takes the key (Escape unbinds it); otherwise the custom tab sees the key
     * first, and Escape closes through the wrapper, which leaves that key to the engine screen.
     */
    @Override
    public void onKeyPress(int keyCode, int scanCode, int modifiers) {
        if (listening != null) {
            listening.setValue(keyCode == GLFW.GLFW_KEY_ESCAPE ? -1 : keyCode);
            listening = null;
            return;
        }
        // The custom component gets the key first; when it reports the key handled, Escape does
        // not close the screen.
        if (customUI != null && customUI.onKeyPress(keyCode, scanCode, modifiers)) return;
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) class_310.method_1551().field_1755.method_25419();
    }

    @Override
    public void onCharTyped(char chr) {
        if (customUI != null) customUI.onCharTyped(chr);
    }
}
