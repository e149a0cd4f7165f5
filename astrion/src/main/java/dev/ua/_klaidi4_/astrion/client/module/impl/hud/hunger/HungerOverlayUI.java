/*
 * Draws a saturation bar on or above the vanilla food row, plus a pulsing preview of the food and
 * saturation that the held item would add. Style, colour and toggles come from
 * HungerOverlayModule's static getters. Positions are derived from the scaled screen size, and
 * every icon is a 9x9 tile of the vanilla icons texture. Blending is enabled before drawing, and
 * the shader colour is reset afterwards so that later HUD drawing is not tinted.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.hunger;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_3486;
import net.minecraft.class_4587;
import net.minecraft.class_757;

class HungerOverlayUI {

    private static final class_2960 VANILLA_ICONS = new class_2960("minecraft", "textures/gui/icons.png");

    public static void render(class_329 hud, class_4587 matrices, int scaledWidth, int scaledHeight) {
        class_310 mc = class_310.method_1551();
        // Returns early when there is no player or when either of the two player checks holds.
        if (mc.field_1724 == null || mc.field_1724.method_7337() || mc.field_1724.method_7325()) return;

        class_1702 hungerManager = mc.field_1724.method_7344();
        float saturation = hungerManager.method_7589();
        int foodLevel = hungerManager.method_7586();

        String style    = HungerOverlayModule.getStyle();
        int    color    = HungerOverlayModule.getSatColor();
        // Splits the configured ARGB int into 0..1 channels and drops its alpha, which each draw
        // sets itself; for example, the default 0xFFFFD700 gives r=1, g≈0.84, b=0.
        float  r        = ((color >> 16) & 0xFF) / 255f;
        float  g        = ((color >> 8)  & 0xFF) / 255f;
        float  b        = (color & 0xFF) / 255f;

        // The right edge of the hotbar is 91 px right of centre, the food row is 39 px above the
        // bottom, and the second row sits 10 px above that.
        int rightBaseX  = scaledWidth / 2 + 91;
        int baseY       = scaledHeight - 39;
        int secondaryY  = baseY - 10;

        // Air bubbles are shown above the food bar when in water or low on air
        if (mc.field_1724.method_5777(class_3486.field_15517) || mc.field_1724.method_5669() < mc.field_1724.method_5748()) {
            // Moves the second row a further 10 px up so it clears that extra row.
            secondaryY -= 10;
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        boolean isSecondRow = "Second Row".equals(style);
        boolean isOutline   = "Outline".equals(style);
        boolean isOverlay   = "Overlay".equals(style);

        // Only the "Second Row" style moves saturation off the food row; the other styles draw
        // over the food icons.
        int y = isSecondRow ? secondaryY : baseY;

        if (HungerOverlayModule.isShowSaturation() && saturation > 0) {
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderTexture(0, VANILLA_ICONS);
            int fullU = 52;
            int halfU = 61;
            // The Overlay style uses 45% alpha so the food icons underneath stay visible.
            float alpha = isOverlay ? 0.45f : 1.0f;

            for (int i = 0; i < 10; i++) {
                // Icon i stands for saturation 2i+1 (half) to 2i+2 (full); for example, saturation
                // 5.5 fills icons 0 and 1, half-fills icon 2 (5.5 ≥ 5 but < 6) and leaves the rest
                // empty.
                float satThreshold = (i + 1) * 2;
                float satHalf      = i * 2 + 1;
                // Icons run right to left, 8 px apart, with the first one 9 px left of the right
                // edge.
                int x = rightBaseX - i * 8 - 9;

                int u = -1;
                if (saturation >= satThreshold) u = fullU;
                else if (saturation >= satHalf) u = halfU;

                if (u != -1) {
                    // Draws the tinted icon shifted one pixel in each of four directions, then an
                    // untinted copy on top, which leaves a coloured border.
                    if (isOutline) {
                        RenderSystem.setShaderColor(r, g, b, 0.85f);
                        class_329.method_25302(matrices, x - 1, y, u, 27, 9, 9);
                        class_329.method_25302(matrices, x + 1, y, u, 27, 9, 9);
                        class_329.method_25302(matrices, x, y - 1, u, 27, 9, 9);
                        class_329.method_25302(matrices, x, y + 1, u, 27, 9, 9);
                        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                        class_329.method_25302(matrices, x, y, u, 27, 9, 9);
                    } else {
                        RenderSystem.setShaderColor(r, g, b, alpha);
                        class_329.method_25302(matrices, x, y, u, 27, 9, 9);
                    }
                }
            }
        }

        if (HungerOverlayModule.isShowPreview()) {
            class_1799 held = mc.field_1724.method_6047();
            // Uses the second stack when the first is empty or fails the same item check that
            // gates the food data below.
            if (held.method_7960() || !held.method_7909().method_19263()) held = mc.field_1724.method_6079();

            if (held.method_7909().method_19263() && held.method_7909().method_19264() != null) {
                int hungerHealed  = held.method_7909().method_19264().method_19230();
                // For example, 6 hunger with a modifier of 0.6 gives 7.2 saturation; with food 18
                // and saturation 3, newFood is capped at 20, and newSat = min(10.2, 20) = 10.2.
                float satHealed   = hungerHealed * held.method_7909().method_19264().method_19231() * 2.0f;
                int   newFood     = Math.min(foodLevel + hungerHealed, 20);
                float newSat      = Math.min(saturation + satHealed, newFood);

                // Alpha swings between 0.35 and 1.0; |sin| repeats every π·250 ≈ 785 ms.
                float pulse = 0.35f + 0.65f * (float) Math.abs(Math.sin(System.currentTimeMillis() / 250.0));

                RenderSystem.setShader(class_757::method_34542);
                RenderSystem.setShaderTexture(0, VANILLA_ICONS);

                // Draws only the icons the food would newly fill: a full tile where the full
                // threshold is crossed, a half tile where only the half threshold is; these always
                // go on the food row whatever the style.
                if (newFood > foodLevel) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, pulse);
                    for (int i = 0; i < 10; i++) {
                        int threshold = (i + 1) * 2;
                        int half      = i * 2 + 1;
                        int x         = rightBaseX - i * 8 - 9;
                        if      (foodLevel < threshold && newFood >= threshold) class_329.method_25302(matrices, x, baseY, 52, 27, 9, 9);
                        else if (foodLevel < half      && newFood >= half)      class_329.method_25302(matrices, x, baseY, 61, 27, 9, 9);
                    }
                }

                // Mirrors the saturation loop above but marks only the icons that the gain
                // crosses, using the pulse alpha scaled by the style alpha.
                if (newSat > saturation) {
                    RenderSystem.setShader(class_757::method_34542);
                    RenderSystem.setShaderTexture(0, VANILLA_ICONS);
                    int fullU = 52;
                    int halfU = 61;
                    float alpha = isOverlay ? 0.45f : 1.0f;

                    for (int i = 0; i < 10; i++) {
                        float threshold = (i + 1) * 2;
                        float half      = i * 2 + 1;
                        int x = rightBaseX - i * 8 - 9;

                        int u = -1;
                        if      (newSat >= threshold && saturation < threshold) u = fullU;
                        else if (newSat >= half      && saturation < half)      u = halfU;

                        if (u != -1) {
                            // Unlike the steady bar, the outline preview draws only the four
                            // shifted copies, with no untinted centre.
                            if (isOutline) {
                                RenderSystem.setShaderColor(r, g, b, pulse);
                                class_329.method_25302(matrices, x - 1, y, u, 27, 9, 9);
                                class_329.method_25302(matrices, x + 1, y, u, 27, 9, 9);
                                class_329.method_25302(matrices, x, y - 1, u, 27, 9, 9);
                                class_329.method_25302(matrices, x, y + 1, u, 27, 9, 9);
                            } else {
                                RenderSystem.setShaderColor(r, g, b, pulse * alpha);
                                class_329.method_25302(matrices, x, y, u, 27, 9, 9);
                            }
                        }
                    }
                }
            }
        }

        // Resets the colour so that later HUD elements are not drawn tinted or faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
