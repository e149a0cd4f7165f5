/*
 * Draws an inventory HUD in two passes that share cached layout fields. render sizes the panel,
 * places it, asks the module to draw its background and header, and saves the layout. renderItems
 * returns until render has run once, then reuses the saved layout to draw the slot grid and the 27
 * stacks under a scaled model-view matrix. Sizes are kept in unscaled units and multiplied by the
 * module's scale when drawn. correction converts between the engine's scale factor and Minecraft's
 * GUI scale.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.inventory;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import net.minecraft.class_1799;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_918;

class InventoryHudUI {

    private final InventoryHudModule module;

    public InventoryHudUI(InventoryHudModule module) {
        this.module = module;
    }

    private static final class_2960 INVENTORY_TEX = new class_2960("minecraft", "textures/gui/container/inventory.png");

    /**
     * Layout from the latest render call, read by renderItems so both passes place the grid in the
     * same spot.
     */
    private float savedPixelX;
    private float savedPixelY;
    private float savedRenderWidth;
    private float savedHeaderH;
    private float savedScale;
    private float savedCorrection;
    private int savedPadding;
    private float savedTotalW;
    private boolean savedValid = false;

    public void render(Renderer r, float screenWidth, float screenHeight, float delta) {
        class_310 mc = class_310.method_1551();
        // Skips drawing when there is no player, or when the option flag is set and the HUD editor
        // is closed.
        if (mc.field_1724 == null || (mc.field_1690.field_1842 && !HudEditorScreen.isOpen)) return;

        InventoryHudSettings settings = module.settings;
        float scale = module.scale.getValue();
        boolean isCustom = "Custom".equals(settings.style.getValue());

        ThemePalette theme = AstrionEngine.getInstance().getTheme();

        int cols = 9;
        int rows = 3;
        int slotSize = 18;
        // Custom gets 6 px of padding and vanilla 2, so the vanilla panel is 9·18+4 = 166 by
        // 3·18+4 = 58 units.
        int padding = isCustom ? 6 : 2;
        float totalW = cols * slotSize + (padding * 2);
        float totalH = rows * slotSize + (padding * 2);

        // The module returns the header size in scaled pixels, so it is divided by scale to match
        // the unscaled grid size.
        float headerW = module.getHeaderWidth(r, scale, theme) / scale;
        float headerH = module.getHeaderHeight(scale) / scale;

        // The panel is as wide as the wider of grid and header, with the header stacked above the
        // grid.
        float renderWidth = Math.max(totalW, headerW);
        float renderHeight = totalH + headerH;

        float pixelX = module.getPixelX(screenWidth, renderWidth * scale);
        float pixelY = module.getPixelY(screenHeight, renderHeight * scale);

        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        float mcScale = (float) mc.method_22683().method_4495();
        // For example, an engine factor of 2 with a GUI scale of 4 gives a correction of 0.5.
        float correction = cScale / mcScale;

        savedPixelX = pixelX;
        savedPixelY = pixelY;
        savedRenderWidth = renderWidth;
        savedHeaderH = headerH;
        savedScale = scale;
        savedCorrection = correction;
        savedPadding = padding;
        savedTotalW = totalW;
        savedValid = true;

        if (isCustom) {
            float radius = module.rounding.getValue();
            module.drawBackground(r, pixelX, pixelY, renderWidth * scale, renderHeight * scale, radius, theme);
        }

        if (module.showHeader.getValue()) {
            module.renderHeader(r, pixelX, pixelY, renderWidth * scale, scale, theme);
        }

        // Bounds are given in scaled pixels, the same units used for the background.
        module.updateBounds(pixelX, pixelY, renderWidth * scale, renderHeight * scale);
    }

    public void renderItems(float screenWidth, float screenHeight, float delta) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || (mc.field_1690.field_1842 && !HudEditorScreen.isOpen)) return;
        if (!savedValid) return;

        int cols = 9;
        int rows = 3;
        int slotSize = 18;

        float scale = savedScale;
        float correction = savedCorrection;
        float renderWidth = savedRenderWidth;
        float headerH = savedHeaderH;
        float pixelX = savedPixelX;
        float pixelY = savedPixelY;
        int padding = savedPadding;
        float totalW = savedTotalW;

        // Divides the pixel position by scale because the model-view matrix multiplies by scale
        // again, and adds the header height so the grid starts below the header.
        float baseX = pixelX / scale;
        float baseY = (pixelY / scale) + headerH;

        // Pushes a model-view entry that is popped at the end of this method, so the scaling below
        // does not leak into later drawing.
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        class_308.method_24211();
        // Applied in this order, a local point x lands at correction·scale·(baseX + x), so the
        // translation and all slot offsets stay in unscaled units.
        RenderSystem.getModelViewStack().method_22905(correction, correction, 1.0F);
        RenderSystem.getModelViewStack().method_22905(scale, scale, 1.0F);
        RenderSystem.getModelViewStack().method_46416(baseX, baseY, 0);
        RenderSystem.applyModelViewMatrix();

        class_918 itemRenderer = mc.method_1480();
        class_327 font = mc.field_1772;

        // Centres the grid horizontally when the header is wider than it.
        float startX = (renderWidth - totalW) / 2.0f;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        if (!"Custom".equals(InventoryHudModule.instance.settings.style.getValue())) {
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderTexture(0, INVENTORY_TEX);

            // The 162x54 region at (7, 83) of the 256-pixel texture matches the 9x3 grid of 18 px
            // slots (9·18 = 162, 3·18 = 54).
            int drawX = (int)(startX + padding);
            int drawY = padding;
            int width = 162;
            int height = 54;
            float u = 7 / 256f;
            float v = 83 / 256f;
            float texW = 162 / 256f;
            float texH = 54 / 256f;
            class_289 tessellator = class_289.method_1348();
            class_287 bufferBuilder = tessellator.method_1349();
            bufferBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1585);

            // The quad's corners go bottom-left, bottom-right, top-right, top-left, each with its
            // texture coordinate.
            bufferBuilder.method_22912(drawX, drawY + height, 0).method_22913(u, v + texH).method_1344();
            bufferBuilder.method_22912(drawX + width, drawY + height, 0).method_22913(u + texW, v + texH).method_1344();
            bufferBuilder.method_22912(drawX + width, drawY, 0).method_22913(u + texW, v).method_1344();
            bufferBuilder.method_22912(drawX, drawY, 0).method_22913(u, v).method_1344();

            tessellator.method_1350();
        } else {
            if (InventoryHudModule.instance.settings.showSlotBackground.getValue()) {
                ThemePalette theme = AstrionEngine.getInstance().getTheme();
                // Takes the theme's icon background colour at alpha 100 of 255.
                int slotBg = Color.withAlpha(theme.bgIcon, 100);
                class_289 tessellator = class_289.method_1348();
                class_287 bufferBuilder = tessellator.method_1349();
                RenderSystem.setShader(class_757::method_34540);
                bufferBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

                // Unpacks the ARGB int into 0..1 floats for the vertex colour.
                float alpha = ((slotBg >> 24) & 0xFF) / 255f;
                float rCol = ((slotBg >> 16) & 0xFF) / 255f;
                float gCol = ((slotBg >> 8) & 0xFF) / 255f;
                float bCol = (slotBg & 0xFF) / 255f;

                for (int i = 0; i < cols * rows; i++) {
                    int col = i % cols;
                    int row = i / cols;

                    // Each slot is a 16x16 square inset 1 px inside an 18 px cell; for example, i
                    // = 10 gives col 1, row 1, so x = startX + padding + 19 and y = padding + 19.
                    int slotX = (int)(startX + padding + col * slotSize + 1);
                    int slotY = padding + row * slotSize + 1;

                    bufferBuilder.method_22912(slotX, slotY + 16, 0).method_22915(rCol, gCol, bCol, alpha).method_1344();
                    bufferBuilder.method_22912(slotX + 16, slotY + 16, 0).method_22915(rCol, gCol, bCol, alpha).method_1344();
                    bufferBuilder.method_22912(slotX + 16, slotY, 0).method_22915(rCol, gCol, bCol, alpha).method_1344();
                    bufferBuilder.method_22912(slotX, slotY, 0).method_22915(rCol, gCol, bCol, alpha).method_1344();
                }
                tessellator.method_1350();
            }
        }

        // ITEMS
        for (int i = 9; i < 36; i++) {
            class_1799 stack = mc.field_1724.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            int relIdx = i - 9;
            int col = relIdx % cols;
            int row = relIdx / cols;
            int itemRelX = (int)(startX + padding + col * slotSize + 1);
            int itemRelY = padding + row * slotSize + 1;

            // A fresh stack per item, pushed 100 units forward in z so that, with depth testing
            // on, items draw in front of the slot backgrounds.
            class_4587 astrionMs = new class_4587();
            astrionMs.method_22903();
            astrionMs.method_46416(0, 0, 100);
            itemRenderer.method_4023(astrionMs, stack, itemRelX, itemRelY);
            itemRenderer.method_4025(astrionMs, font, stack, itemRelX, itemRelY);
            astrionMs.method_22909();
        }

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        // Pops the entry pushed at the start and re-applies the matrix so later HUD elements are
        // drawn unscaled.
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();
    }
}
