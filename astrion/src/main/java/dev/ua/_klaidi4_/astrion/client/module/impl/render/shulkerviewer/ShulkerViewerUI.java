/*
 * Draws a tooltip-style box near the mouse showing a stack's 27 stored slots. render first decodes
 * the stack's BlockEntityTag Items list into a fixed 27-entry list. It then picks a look from the
 * style setting: "Custom" draws a rounded themed panel with slot backgrounds, and any other value
 * draws the container texture together with the stack's name. Layers are ordered by Z translation,
 * with the box at 500, slot backgrounds at 505 and items at 600. Each layer sits inside its own
 * push/pop, so the caller's matrix stack ends unchanged.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.shulkerviewer;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.utils.GLShapes;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_918;

class ShulkerViewerUI {

    private final ShulkerViewerModule module;
    private static final class_2960 SHULKER_TEXTURE = new class_2960("minecraft", "textures/gui/container/shulker_box.png");

    public ShulkerViewerUI(ShulkerViewerModule module) {
        this.module = module;
    }

    public void render(class_4587 matrices, class_1799 stack, int mouseX, int mouseY) {
        // Every slot starts as class_1799.field_8037, so slots missing from the tag keep that
        // default.
        class_2371<class_1799> items = class_2371.method_10213(27, class_1799.field_8037);
        class_2487 nbt = stack.method_7941("BlockEntityTag");
        // 9 = list tag, 10 = compound tag
        if (nbt != null && nbt.method_10573("Items", 9)) {
            class_2499 itemsList = nbt.method_10554("Items", 10);
            for (int i = 0; i < itemsList.size(); i++) {
                class_2487 itemTag = itemsList.method_10602(i);
                // The mask turns the value into 0 to 255, so a stored -1 becomes 255 and fails the
                // range check; only slots 0 to 26 are kept, and a repeated slot overwrites the
                // earlier one.
                int slot = itemTag.method_10571("Slot") & 255;
                if (slot >= 0 && slot < 27) {
                    items.set(slot, class_1799.method_7915(itemTag));
                }
            }
        }

        String style = module.settings.style.getValue();
        boolean isCustom = "Custom".equals(style);

        // The custom size is a 9x3 grid of 18-pixel cells plus 6 pixels on each side, giving
        // 162+12=174 by 54+12=66; the texture size of 176 by 77 matches the two blits of 71 and 6
        // rows.
        int boxW = isCustom ? 174 : 176;
        int boxH = isCustom ? 66 : 77;
        int drawX = mouseX + 12;
        int drawY = mouseY - 12 - boxH;
        class_310 mc = class_310.method_1551();

        int screenW = mc.method_22683().method_4486();
        // The box sits 12 pixels right of and above the cursor and flips to the left or below at
        // the edges; with mouseX 400, screen width 500 and width 176, 412+176 exceeds 500, so
        // drawX becomes 212.
        if (drawX + boxW > screenW) drawX = mouseX - 12 - boxW;
        if (drawY < 0) drawY = mouseY + 12;

        // High Z-offset so the box renders above other elements
        matrices.method_22903();
        matrices.method_46416(0, 0, 500);

        if (isCustom) {
            ThemePalette theme = AstrionEngine.getInstance().getTheme();

            int bg;
            int border;
            float radius;
            boolean drawBorders;
            float thickness;

            // With customAppearance off, every value comes from the theme and UI constants, and
            // the rounding, border and colour settings are ignored.
            if (module.settings.customAppearance.getValue()) {
                radius = module.settings.rounding.getValue().floatValue();
                drawBorders = module.settings.showBorder.getValue();
                thickness = module.settings.borderThickness.getValue().floatValue();

                if (module.settings.useCustomColors.getValue()) {
                    bg = module.settings.customBgColor.getValue().intValue();
                    border = module.settings.customBorderColor.getValue().intValue();
                } else {
                    bg = Color.withAlpha(theme.bgPanel, module.settings.bgAlpha.getValue().intValue());
                    border = theme.getBorderColor(drawX, drawY, Color.withAlpha(theme.accent, theme.hudBorderAlpha));
                }
            } else {
                bg = theme.bgPanel;
                border = theme.getBorderColor(drawX, drawY, Color.withAlpha(theme.accent, theme.hudBorderAlpha));
                radius = AstrionEngine.getInstance().getUIConstants().cardRadius;
                drawBorders = theme.drawBorders;
                thickness = theme.borderThickness;
            }

            GLShapes.drawRoundedRectSafe(matrices.method_23760().method_23761(), drawX, drawY, boxW, boxH, radius, bg);
            if (drawBorders) {
                GLShapes.drawRoundedBorderSafe(matrices.method_23760().method_23761(), drawX, drawY, boxW, boxH, radius, thickness, border);
            }
        } else {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderTexture(0, SHULKER_TEXTURE);
            // The top 71 rows of the texture are drawn first, then a 6-row strip taken from v=160
            // closes the bottom edge, making the 77-pixel height.
            class_332.method_25291(matrices, drawX, drawY, 0, 0.0F, 0.0F, 176, 71, 256, 256);
            class_332.method_25291(matrices, drawX, drawY + 71, 0, 0.0F, 160.0F, 176, 6, 256, 256);
            mc.field_1772.method_30883(matrices, stack.method_7964(), drawX + 8, drawY + 6, 4210752);
        }
        matrices.method_22909(); // End the Z=500 box group

        class_918 itemRenderer = mc.method_1480();
        class_327 textRenderer = mc.field_1772;

        if (isCustom) {
            ThemePalette theme = AstrionEngine.getInstance().getTheme();
            int slotColor = Color.withAlpha(theme.bgIcon, 80);
            // Draw custom slot backgrounds
            for (int i = 0; i < 27; ++i) {
                // Nine columns on an 18-pixel pitch; for example, i=10 is column 1, row 1, at
                // drawX+24, drawY+24.
                int slotX = drawX + 6 + (i % 9) * 18;
                int slotY = drawY + 6 + (i / 9) * 18;

                matrices.method_22903();
                matrices.method_46416(0, 0, 505);
                class_332.method_25294(matrices, slotX, slotY, slotX + 16, slotY + 16, slotColor);
                matrices.method_22909();
            }
        }

        // Depth test and the class_308 call are turned on only for the item pass and are undone
        // after the loop.
        RenderSystem.enableDepthTest();
        class_308.method_24211();

        for (int i = 0; i < items.size(); ++i) {
            class_1799 item = items.get(i);
            if (item.method_7960()) continue;

            // In the texture layout the grid starts 8 pixels in and 18 pixels down, under the name
            // drawn at y+6; the custom layout has no title and starts at 6 on both axes.
            int slotX = isCustom ? drawX + 6 + (i % 9) * 18 : drawX + 8 + (i % 9) * 18;
            int slotY = isCustom ? drawY + 6 + (i / 9) * 18 : drawY + 18 + (i / 9) * 18;

            matrices.method_22903();
            matrices.method_46416(0, 0, 600);
            itemRenderer.method_4023(matrices, item, slotX, slotY);
            itemRenderer.method_4025(matrices, textRenderer, item, slotX, slotY);
            matrices.method_22909();
        }

        class_308.method_24210();
        RenderSystem.disableDepthTest();
    }
}
