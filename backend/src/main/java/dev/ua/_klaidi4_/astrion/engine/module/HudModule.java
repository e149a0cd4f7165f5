package dev.ua._klaidi4_.astrion.engine.module;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.setting.AppearanceSettings;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * A module drawn on the HUD. Its own position and scale are those of its first HUD element;
 * modules with parts placed on their own add more elements. The panel and header methods draw the
 * shared look that every HUD module's UI uses, so the appearance settings act the same everywhere.
 */
public abstract class HudModule extends Module {

    private final HudElement element;
    private final List<HudElement> hudElements = new ArrayList<>();
    public final NumberSetting posX;
    public final NumberSetting posY;
    public final NumberSetting scale;
    /**
     * Field initialisers run in declaration order after Module's constructor. The settings list
     * therefore holds Show Header, then the eight appearance settings, then scale added in the
     * constructor.
     */
    public final BooleanSetting showHeader = addSetting(new BooleanSetting("Show Header", false));
    private final AppearanceSettings appearance = new AppearanceSettings(this);
    /**
     * These are the same objects as in appearance, not copies, so either name reads and writes one
     * setting.
     */
    public final NumberSetting rounding = appearance.rounding;
    public final BooleanSetting customAppearance = appearance.customAppearance;
    public final BooleanSetting useCustomColors = appearance.useCustomColors;
    public final ColorSetting customBgColor = appearance.customBgColor;
    public final ColorSetting customBorderColor = appearance.customBorderColor;
    public final NumberSetting bgAlpha = appearance.bgAlpha;
    public final BooleanSetting showBorder = appearance.showBorder;
    public final NumberSetting borderThickness = appearance.borderThickness;
    /**
     * Width of the header measured by the last call that had a renderer, for callers that ask
     * without one in a pass where no renderer is at hand.
     */
    private float lastHeaderWidth;

    protected HudModule(String name, String descriptionKey, String category, String icon) {
        super(name, descriptionKey, category, icon);
        // Only scale joins the settings list; posX and posY stay with the element.
        element = addElement(new HudElement(name));
        posX = element.posX;
        posY = element.posY;
        scale = addSetting(element.scale);
        setAppearanceGroup("group.appearance");
    }

    /**
     * Lists the appearance settings under the given translation key in the settings screen.
     */
    public void setAppearanceGroup(String key) {
        showHeader.setGroup(key);
        // Both are needed, since showHeader is not part of AppearanceSettings.
        appearance.setGroup(key);
    }

    /**
     * Adds an element the HUD editor can drag on its own.
     */
    protected <E extends HudElement> E addElement(E hudElement) {
        // Returns its argument so a subclass can assign and register in one expression.
        hudElements.add(hudElement);
        return hudElement;
    }

    public List<HudElement> getHudElements() {
        // The live list, the module's own element first.
        return hudElements;
    }

    /**
     * The engine pass of the module's HUD; modules call it from their own event handlers.
     */
    public void renderHud(Renderer r, float screenWidth, float screenHeight, float delta) {
    }

    public float getPixelX(float screenW, float w) {
        return element.getPixelX(screenW, w);
    }

    public float getPixelY(float screenH, float h) {
        return element.getPixelY(screenH, h);
    }

    public void updateBounds(float x, float y, float w, float h) {
        element.updateBounds(x, y, w, h);
    }

    /**
     * Header width in scaled pixels, 0 while the header is off.
     */
    public float getHeaderWidth(Renderer r, float scale, ThemePalette theme) {
        if (!showHeader.getValue()) return 0;
        // Without a renderer the width from the last measured call is returned, 0 if none happened
        // yet. Example: at scale 1, the name's width at 10 px plus 16.
        if (r != null) lastHeaderWidth = r.getTextWidth(getName(), 10 * scale, theme.fontSemibold) + 16 * scale;
        return lastHeaderWidth;
    }

    public float getHeaderHeight(float scale) {
        // Example: scale 1.5 gives 24.
        return showHeader.getValue() ? 16 * scale : 0;
    }

    /**
     * With custom appearance the module's own colours, alpha, border and radius apply; otherwise
     * the theme's panel with the theme's card radius, capped at half the height.
     */
    public void drawBackground(Renderer r, float x, float y, float w, float h, float radius, ThemePalette theme) {
        int bg;
        int border;
        boolean drawBorders;
        float thickness;
        if (customAppearance.getValue()) {
            // With custom colours the background keeps its own alpha and bgAlpha is ignored.
            // Without them, bgAlpha replaces the theme panel's alpha.
            bg = useCustomColors.getValue() ? customBgColor.getValue() : Color.withAlpha(theme.bgPanel, bgAlpha.getValue().intValue());
            // If the theme gives no border of its own, the accent is used at full alpha.
            border = useCustomColors.getValue() ? customBorderColor.getValue() : theme.getBorderColor(x, y, Color.withAlpha(theme.accent, 255));
            drawBorders = showBorder.getValue();
            thickness = borderThickness.getValue();
        } else {
            bg = theme.bgPanel;
            // The default theme puts hudBorderAlpha at 140.
            border = theme.getBorderColor(x, y, Color.withAlpha(theme.accent, theme.hudBorderAlpha));
            drawBorders = theme.drawBorders;
            thickness = theme.borderThickness;
            // The radius argument is overridden here. Example: cardRadius 8 and h 12 give 6, so a
            // short panel is never rounded past a half-circle.
            radius = Math.min(AstrionEngine.getInstance().getUIConstants().cardRadius, h / 2f);
        }
        r.drawRoundedRect(x, y, w, h, radius, bg);
        // The border comes after the fill so it lies on top of it.
        if (drawBorders) r.drawBorder(x, y, w, h, radius, thickness, border);
    }

    /**
     * The module's name over a separator line, in the top getHeaderHeight(scale) of the box.
     */
    public void renderHeader(Renderer r, float x, float y, float w, float scale, ThemePalette theme) {
        float h = getHeaderHeight(scale);
        // The text is inset 8 * scale on each side and centred vertically in the header height.
        r.drawTextAligned(getName(), x + 8 * scale, y, w - 16 * scale, h, 10 * scale, theme.textTitle, theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
        // The separator sits on the header's bottom edge, inset 6 * scale. Its 1 px width is not
        // scaled.
        r.drawLine(x + 6 * scale, y + h, x + w - 6 * scale, y + h, 1, Color.withAlpha(theme.border, 120));
    }
}
