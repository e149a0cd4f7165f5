package dev.ua._klaidi4_.astrion.client.gui.hud;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.BaseScreen;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.util.Translator;
import dev.ua._klaidi4_.astrion.platform.FabricPlatform;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the HUD. The game's HUD keeps drawing under this screen (CoreHudMixin knows it by name),
 * so every element records its bounds each frame; this screen only outlines them and moves the
 * one the user drags. Bounds and positions are in HUD units (the platform's scale factor), this
 * screen's in the platform's custom scale, so hit tests, outlines and drags convert between them.
 */
public class HudEditorScreen extends BaseScreen {

    /**
     * True while the editor is open; the HUD parts then draw sample content so there is
     * something to place even with nothing to show.
     */
    public static boolean isOpen;

    private HudElement dragged;
    /**
     * Bounds origin of the dragged element and the pointer at the press: the element follows the
     * pointer's distance from the press, so it does not jump to the pointer's corner.
     */
    private float startX, startY;
    private int pressX, pressY;

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        // Static, so HUD parts can check for the editor without a reference to it. onClose clears
        // it.
        isOpen = true;
    }

    @Override
    public void onClose() {
        isOpen = false;
        // Drops any drag, so a reopened editor does not resume it.
        dragged = null;
    }

    /**
     * HUD units per unit of this screen.
     */
    private static float hudPerScreen() {
        FabricPlatform platform = (FabricPlatform) AstrionEngine.getInstance().getPlatform();
        // For custom scale 2 and scale factor 3, k is 2/3, so screen point 300 is HUD 200.
        return platform.getCustomScale() / platform.getScaleFactor();
    }

    /**
     * The elements of the enabled HUD modules in the order the modules draw, so a later element
     * lies over an earlier one.
     */
    private static List<HudElement> elements() {
        List<HudElement> list = new ArrayList<>();
        for (Module m : AstrionEngine.getInstance().getModules()) {
            if (m instanceof HudModule hud && hud.isEnabled()) list.addAll(hud.getHudElements());
        }
        return list;
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        ThemePalette t = AstrionEngine.getInstance().getTheme();
        float k = hudPerScreen();
        for (HudElement e : elements()) {
            // Elements that recorded no size get no outline.
            if (e.getBoundsW() <= 0 || e.getBoundsH() <= 0) continue;
            // Bounds are divided by k to get screen units, and grown by 1 on each side so the
            // outline sits outside the element.
            r.drawBorder(e.getBoundsX() / k - 1, e.getBoundsY() / k - 1, e.getBoundsW() / k + 2, e.getBoundsH() / k + 2, 3, 1,
                    Color.withAlpha(t.accent, e == dragged ? 255 : 140));
        }
        r.drawTextAligned(Translator.get("ui.hudeditor.hint"), 0, height - 20, width, 14, 9, t.textMuted, t.fontMedium,
                Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
    }

    @Override
    public void onMouseClick(int mouseX, int mouseY, int button) {
        // Only the left button drags.
        if (button != 0) return;
        List<HudElement> list = elements();
        float k = hudPerScreen();
        // The list is walked from the end, so the element drawn on top wins where elements
        // overlap.
        for (int i = list.size() - 1; i >= 0; i--) {
            HudElement e = list.get(i);
            if (e.contains(mouseX * k, mouseY * k)) {
                dragged = e;
                startX = e.getBoundsX();
                startY = e.getBoundsY();
                pressX = mouseX;
                pressY = mouseY;
                return;
            }
        }
    }

    @Override
    public void onMouseDrag(int mouseX, int mouseY, int button, double deltaX, double deltaY) {
        if (dragged == null) return;
        // The HUD's size as CoreHudMixin works it out, so the stored position is the one it draws.
        var window = class_310.method_1551().method_22683();
        float k = hudPerScreen(), scale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        // The pointer's travel converts to HUD units. A 30 unit drag with k 2/3 moves the element
        // 20.
        dragged.moveTo(startX + (mouseX - pressX) * k, startY + (mouseY - pressY) * k,
                (int) (window.method_4489() / scale), (int) (window.method_4506() / scale));
    }

    @Override
    public void onMouseRelease(int mouseX, int mouseY, int button) {
        // Ends the drag; the last moveTo position stays.
        dragged = null;
    }

    /**
     * The wrapper leaves Escape to the engine screen; closing through the wrapper calls onClose.
     */
    @Override
    public void onKeyPress(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) class_310.method_1551().field_1755.method_25419();
    }
}
