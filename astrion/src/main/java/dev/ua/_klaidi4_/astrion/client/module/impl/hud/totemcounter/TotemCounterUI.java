/*
 * Draws a HUD panel with a totem count in two passes. render draws the 2D background, the optional
 * header and the count text through the engine Renderer. renderItems then draws the item model on
 * top through Minecraft's item renderer. render caches the layout and rebuilds it only when the
 * count, scale or header toggle changes, and it saves the position and scale that renderItems
 * reads, so renderItems does nothing until render has run once. Both passes return early when
 * field_1724 is null, or when field_1842 is set and the HUD editor is closed.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.totemcounter;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_918;

class TotemCounterUI {

    private final TotemCounterModule module;

    /**
     * The -1 start values cannot match a real count or scale, so the first render call always
     * fills the cached layout fields below.
     */
    private int lastCount = -1;
    private float lastScale = -1f;
    private boolean lastShowHeader = false;

    /**
     * Written by render on every frame and read by renderItems; savedValid stops renderItems from
     * using them before render has set them.
     */
    private float savedPixelX, savedPixelY, savedContentY, savedScale;
    private boolean savedValid = false;

    private float baseW, baseH;
    private String text;
    private float fontSize;
    private float textW;

    public TotemCounterUI(TotemCounterModule module) {
        this.module = module;
    }

    /**
     * Adds up method_7947 of every slot from 0 to method_5439()-1 whose item is
     * class_1802.field_8288, so stacks of 1 in two slots give 2; with no field_1724 the result is
     * 0.
     */
    private int countTotems(class_310 mc) {
        if (mc.field_1724 == null) return 0;
        int count = 0;
        for (int i = 0; i < mc.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = mc.field_1724.method_31548().method_5438(i);
            if (stack.method_7909() == class_1802.field_8288) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    public void render(Renderer r, float screenWidth, float screenHeight, float delta) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (mc.field_1690.field_1842 && !HudEditorScreen.isOpen) return;

        ThemePalette theme = AstrionEngine.getInstance().getTheme();

        float currentScale = module.scale.getValue().floatValue();
        int currentCount = countTotems(mc);
        boolean showHeader = module.showHeader.getValue();

        // Text measuring runs only when one of the three inputs differs from the last frame;
        // otherwise text, fontSize and baseW keep their earlier values.
        if (currentCount != lastCount || currentScale != lastScale || showHeader != lastShowHeader) {
            lastCount = currentCount;
            lastScale = currentScale;
            lastShowHeader = showHeader;

            baseH = 22 * currentScale;

            text = String.valueOf(currentCount);
            fontSize = 16 * currentScale;
            textW = r.getTextWidth(text, fontSize, theme.fontBold);
            // Width is 20*scale of room for the icon, plus the text width, plus 8*scale of right
            // padding; at scale 1 with a text width of 10 this gives 38.
            baseW = 20 * currentScale + textW + 8 * currentScale;
        }

        float headerW = module.getHeaderWidth(r, currentScale, theme);
        float headerH = module.getHeaderHeight(currentScale);

        // The panel takes the wider of content and header, and stacks the header height above the
        // content row.
        float renderWidth = Math.max(baseW, headerW);
        float renderHeight = baseH + headerH;

        float pixelX = module.getPixelX(screenWidth, renderWidth);
        float pixelY = module.getPixelY(screenHeight, renderHeight);

        module.updateBounds(pixelX, pixelY, renderWidth, renderHeight);

        savedPixelX = pixelX; savedPixelY = pixelY;
        // The content row starts below the header; renderItems uses the same Y so the icon lines
        // up with the text.
        savedContentY = pixelY + headerH;
        savedScale = currentScale;
        savedValid = true;

        float radius = module.rounding.getValue().floatValue() * currentScale;
        // Clamping to half the height keeps corners from overlapping; at scale 1 a rounding of 20
        // against a height of 22 becomes 11.
        radius = Math.min(radius, renderHeight / 2f);

        // 1. HUD BACKGROUND
        module.drawBackground(r, pixelX, pixelY, renderWidth, renderHeight, radius, theme);

        // 2. HEADER
        if (showHeader) {
            module.renderHeader(r, pixelX, pixelY, renderWidth, currentScale, theme);
        }

        // 3. CONTENT TEXT
        float currentX = pixelX + 20 * currentScale;
        // A count of zero is drawn in the muted colour.
        int textColor = currentCount > 0 ? theme.textTitle : theme.textMuted;

        r.drawTextAligned(text, currentX, savedContentY, renderWidth - 20 * currentScale, baseH, fontSize, textColor, theme.fontBold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
    }

    public void renderItems(float screenWidth, float screenHeight, float delta) {
        if (!savedValid) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (mc.field_1690.field_1842 && !HudEditorScreen.isOpen) return;

        // Draw actual Minecraft item 3D model over the canvas 2D text
        class_918 itemRenderer = mc.method_1480();
        class_1799 totem = new class_1799(class_1802.field_8288);

        // The stack is scaled by savedScale before this translation, so the pixel position is
        // divided by savedScale to land back at savedPixelX, with 2 and 3 as offsets inside the
        // icon space.
        float drawX = savedPixelX / savedScale + 2f;
        float drawY = savedContentY / savedScale + 3f;

        // Compensate for the difference between the engine's scale and Minecraft's GUI scale
        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        float mcScale = (float) mc.method_22683().method_4495();
        // With an engine scale of 2 and a Minecraft scale of 3, the correction is about 0.667,
        // which maps engine pixels onto Minecraft's GUI units.
        float correction = cScale / mcScale;

        // This push is matched by the pop near the end, so the shared model-view stack is returned
        // as it was.
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        class_308.method_24211();

        RenderSystem.getModelViewStack().method_22905(correction, correction, 1f);
        RenderSystem.getModelViewStack().method_22905(savedScale, savedScale, 1f);
        RenderSystem.getModelViewStack().method_46416(drawX, drawY, 0f);
        // The item shader reads the applied matrix, so the scales and the move are applied.
        RenderSystem.applyModelViewMatrix();

        class_4587 astrionMs = new class_4587();
        astrionMs.method_22903();
        // The Z offset of 100 lifts the item in front of the 2D panel drawn earlier.
        astrionMs.method_46416(0f, 0f, 100f);
        itemRenderer.method_4023(astrionMs, totem, 0, 0);
        astrionMs.method_22909();

        // Shader colour, blend and depth test are reset so that later rendering does not inherit
        // this item pass's state.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();
    }
}
