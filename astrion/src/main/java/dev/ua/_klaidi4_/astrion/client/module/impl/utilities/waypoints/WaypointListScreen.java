/*
 * Wraps a WaypointsCustomUI list in a centred panel with a title row. Each render recomputes the
 * visible list height, clamps the scroll offset and stores the list's on-screen rectangle;
 * onMouseClick uses that rectangle to drop clicks outside it. The wheel changes only the raw
 * offset, and the next render clamps it. The list is drawn shifted up by the offset inside a
 * scissor, so rows outside the window are cut off.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.BaseScreen;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import org.lwjgl.glfw.GLFW;

/**
 * A panel with the waypoint list of the settings tab, scrolled with the wheel when it is taller
 * than the screen allows. Escape closes it.
 */
public class WaypointListScreen extends BaseScreen {

    private static final float PANEL_WIDTH = 420.0f;
    private static final float PAD = 12.0f;
    private static final float HEADER = 34.0f;

    private final WaypointsCustomUI list;
    private float scroll;
    private float listX, listY, listHeight;

    public WaypointListScreen(WaypointsModule module) {
        // The list's width is the 420 px panel minus 12 px of padding on each side, giving 396 px.
        this.list = new WaypointsCustomUI(module, PANEL_WIDTH - 2 * PAD);
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        // The visible height is the list's full height, capped at what fits with 40 px spare above
        // and below the panel. On a 300 px screen that cap is 300 - 80 - 34 - 12 = 174.
        listHeight = Math.min(list.getHeight(), height - 80.0f - HEADER - PAD);
        // The offset is clamped here rather than in onScroll because deletes shrink the list. A
        // 300 px list in a 174 px window allows 0 to 126, and a list shorter than the window
        // forces 0.
        scroll = Math.max(0.0f, Math.min(scroll, list.getHeight() - listHeight));
        float panelHeight = HEADER + listHeight + PAD;
        float panelX = (width - PANEL_WIDTH) / 2.0f;
        float panelY = (height - panelHeight) / 2.0f;
        listX = panelX + PAD;
        listY = panelY + HEADER;

        r.drawRoundedRect(panelX, panelY, PANEL_WIDTH, panelHeight, AstrionEngine.getInstance().getUIConstants().cardRadius, theme.bgWindow);
        r.drawBorder(panelX, panelY, PANEL_WIDTH, panelHeight, AstrionEngine.getInstance().getUIConstants().cardRadius, 1.0f, theme.border);
        r.drawTextAligned(Translator.get("ui.waypoints.list_title"), listX, panelY, PANEL_WIDTH - 2 * PAD, HEADER, 14.0f, theme.textTitle, theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);

        r.pushScissor(listX, listY, list.getWidth(), listHeight);
        // Scrolling works by moving the list up by the offset and cutting it to the window; the
        // list itself never sees the offset.
        list.setPosition(listX, listY - scroll);
        list.render(r, mouseX, mouseY, delta);
        r.popScissor();
    }

    @Override
    public void onMouseClick(int mouseX, int mouseY, int button) {
        // Rows scrolled out of the visible area take no clicks.
        if (mouseX >= listX && mouseX <= listX + list.getWidth() && mouseY >= listY && mouseY <= listY + listHeight) {
            list.onMouseClick(mouseX, mouseY, button);
        }
    }

    @Override
    public void onScroll(int mouseX, int mouseY, double amount) {
        // One wheel notch of 1.0 moves the list 20 px. A positive amount lowers the offset, moving
        // toward the top.
        scroll -= (float) amount * 20.0f;
    }

    @Override
    public void onKeyPress(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) QuickWaypointScreen.close();
    }
}
