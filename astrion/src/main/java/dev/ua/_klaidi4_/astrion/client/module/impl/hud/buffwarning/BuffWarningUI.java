/*
 * Picks which status effects to warn about and lays them out as a row of up to four icons, each
 * with its remaining seconds below it. getWarningEffects builds the list, or sample effects while
 * the HUD editor is open, and getBounds turns the list length into a box size. render only records
 * that size, with the header added, in lastMcWidth and lastMcHeight for the module. In custom
 * styles drawCustomText draws the time labels through the engine Renderer in screen pixels.
 * renderItems draws the icons, and in the Vanilla style also the labels, on a matrix stack with
 * blink and pulse effects. Header sizes come from setHeaderOffset already multiplied by the module
 * scale.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffwarning;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4074;
import net.minecraft.class_4587;
import net.minecraft.class_757;

class BuffWarningUI {
    private final BuffWarningModule module;
    /**
     * Last box size in unscaled units, header included; the module treats zero in both as nothing
     * to draw.
     */
    public float lastMcWidth = 60;
    public float lastMcHeight = 40;
    private float headerH = 0;
    private float headerW = 0;

    public void setHeaderOffset(float w, float h) {
        this.headerW = w;
        this.headerH = h;
    }

    public BuffWarningUI(BuffWarningModule module) {
        this.module = module;
    }

    private List<class_1293> getWarningEffects() {
        class_310 mc = class_310.method_1551();
        List<class_1293> warningEffects = new ArrayList<>();
        // With no player and the editor closed the list stays empty; with the editor open the
        // samples are used even without a player.
        if (mc.field_1724 == null && !HudEditorScreen.isOpen) {
            return warningEffects;
        }

        // Threshold converted from the setting's seconds to ticks; 10 seconds gives 200.
        int thresholdTicks = (int) (module.settings.warningTime.getValue() * 20);

        if (HudEditorScreen.isOpen) {
            // Sample effects shown while editing the HUD layout
            warningEffects.add(new class_1293(class_1294.field_5910, 180, 0));
            warningEffects.add(new class_1293(class_1294.field_5918, 80, 0));
        } else {
            for (class_1293 effect : mc.field_1724.method_6026()) {
                // Infinite effects never count, and only effects at or under the threshold pass.
                if (effect.method_48559() || effect.method_5584() > thresholdTicks) continue;

                // An effect passes only if a setting exists for its type and is switched on; types
                // with no entry are skipped.
                if (module.settings.selectedEffects.get(effect.method_5579()) != null && module.settings.selectedEffects.get(effect.method_5579()).getValue()) {
                    warningEffects.add(effect);
                }
            }
        }
        // Sorted ascending by remaining ticks, so the effects closest to expiring come first and
        // are the ones kept when only four are drawn.
        warningEffects.sort((e1, e2) -> Integer.compare(e1.method_5584(), e2.method_5584()));
        return warningEffects;
    }

    private float[] getBounds(List<class_1293> effects) {
        if (effects.isEmpty()) return new float[]{0, 0};
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        boolean isCustom = !"Vanilla".equals(module.settings.style.getValue());
        int padding = isCustom ? 6 : 2;
        int gap = 12;
        int iconSize = 24;
        int textGap = 2;

        int iconLineHeight = iconSize + textGap;
        int textLineHeight = isCustom ? 8 : font.field_2000;
        int contentHeight = iconLineHeight + textLineHeight;
        // No more than four icons in a row, so extra effects add no width.
        int maxEffects = Math.min(effects.size(), 4);
        // Example: three effects in a custom style give 24*3 + 12*2 = 96 plus 12 padding, a width
        // of 108, and a height of 24 + 2 + 8 + 12 = 46.
        int contentWidth = (iconSize * maxEffects) + (gap * (maxEffects - 1));

        return new float[]{contentWidth + (padding * 2f), contentHeight + (padding * 2f)};
    }

    public void render(class_4587 matrices, Renderer renderer, float screenWidth, float screenHeight) {
        List<class_1293> warningEffects = getWarningEffects();
        if (warningEffects.isEmpty()) {
            // While the editor is open, the previous size is kept.
            if (!HudEditorScreen.isOpen) {
                lastMcWidth = 0;
                lastMcHeight = 0;
            }
            return;
        }

        float[] bounds = getBounds(warningEffects);
        // Sized with the header as renderItems() sizes it, so the background drawn from this size
        // holds the icons and times below the header.
        float scale = module.scale.getValue().floatValue();
        // Header sizes arrive multiplied by scale, so dividing brings them into the same units as
        // the bounds.
        lastMcWidth = Math.max(bounds[0], headerW / scale);
        lastMcHeight = bounds[1] + headerH / scale;
    }

    public void drawCustomText(Renderer renderer, float pixelX, float pixelY, float scale, float headerH, ThemePalette theme, float correction) {
        List<class_1293> warningEffects = getWarningEffects();
        if (warningEffects.isEmpty()) return;

        int padding = 6;
        int gap = 12;
        int iconSize = 24;
        int textGap = 2;

        // Same centring as renderItems: content width plus padding is taken from the stored width,
        // and the result is nonzero only when the header is wider.
        float startX = (lastMcWidth - ((iconSize * Math.min(warningEffects.size(), 4)) + (gap * (Math.min(warningEffects.size(), 4) - 1))) - (padding * 2f)) / 2f;
        int currentY = padding;

        // The header height arrives already scaled.
        float baseY = pixelY + headerH;

        String animStyle = module.settings.animationType.getValue();
        boolean doBlink = animStyle.equals("Blink") || animStyle.equals("Both");

        int maxEffects = Math.min(warningEffects.size(), 4);
        for (int i = 0; i < maxEffects; i++) {
            class_1293 effect = warningEffects.get(i);

            // Rounded up, so 81 ticks (4.05 seconds) shows as 5 and the label reads 0 only at zero
            // ticks.
            int seconds = (int) Math.ceil(effect.method_5584() / 20.0f);
            String timeStr = seconds + Translator.get("ui.time.sec");

            int currentX = (int)(startX + padding) + i * (iconSize + gap);

            // Blinking starts at 100 ticks or fewer and is off in the editor, so the sample
            // effects stay steady.
            boolean isBlinkingTime = effect.method_5584() <= 100 && !HudEditorScreen.isOpen;
            // (ticks / 4) % 2 switches every four ticks: ticks 96 to 99 give 24, which is even, so
            // the warning color; ticks 92 to 95 give 23, so white.
            int textColor = (isBlinkingTime && doBlink && (effect.method_5584() / 4) % 2 == 0) ? 0xFFFF5555 : 0xFFFFFFFF;

            float textWidth = renderer.getTextWidth(timeStr, 11f * scale, theme.fontBold);
            // Layout units times scale give screen pixels, and subtracting half the text width
            // centres the label under its icon.
            float textX = pixelX + ((currentX + iconSize / 2f) * scale) - (textWidth / 2f);
            // Places the label just below the icon, below the header offset already added to
            // baseY.
            float textY = baseY + ((currentY + iconSize + textGap) * scale);

            renderer.drawTextAligned(timeStr, textX, textY, textWidth, 8f * scale, 11f * scale, textColor, theme.fontBold, Renderer.TextAlign.LEFT, Renderer.TextAlign.TOP);
        }
    }

    public void renderItems(class_4587 matrices, float screenWidth, float screenHeight) {
        List<class_1293> warningEffects = getWarningEffects();
        if (warningEffects.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        float scale = module.scale.getValue().floatValue();

        float[] bounds = getBounds(warningEffects);
        float boxWidth = bounds[0];
        float boxHeight = bounds[1];

        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        float mcScale = (float) mc.method_22683().method_4495();
        float correction = cScale / mcScale;

        float headerWUnscaled = headerW / scale;
        float headerHUnscaled = headerH / scale;

        float renderWidth = Math.max(boxWidth, headerWUnscaled);
        float renderHeight = boxHeight + headerHUnscaled;

        lastMcWidth = renderWidth;
        lastMcHeight = renderHeight;

        float nvgW = renderWidth * scale;
        float nvgH = renderHeight * scale;
        float pixelX = module.getPixelX(screenWidth, nvgW);
        float pixelY = module.getPixelY(screenHeight, nvgH);

        matrices.method_22903();
        // The position is translated before scaling, so multiplying by correction turns the pixel
        // position into GUI units; the two scales that follow map layout units the same way.
        matrices.method_46416(pixelX * correction, pixelY * correction, 0);
        matrices.method_22905(correction, correction, 1.0f);
        matrices.method_22905(scale, scale, 1.0f);

        // After both scales, headerH / scale moves down by headerH times correction in GUI units,
        // which matches the header's height on screen.
        matrices.method_46416(0, headerH / scale, 0f);

        boolean isCustom = !"Vanilla".equals(module.settings.style.getValue());
        int padding = isCustom ? 6 : 2;
        int gap = 12;
        int iconSize = 24;
        int textGap = 2;

        float startX = (renderWidth - boxWidth) / 2f;
        int currentY = padding;
        int currentX = 0;

        String animStyle = module.settings.animationType.getValue();
        boolean doBlink = animStyle.equals("Blink") || animStyle.equals("Both");
        boolean doPulse = animStyle.equals("Pulse") || animStyle.equals("Both");

        class_327 font = mc.field_1772;
        class_4074 spriteManager = mc.method_18505();

        int maxEffects = Math.min(warningEffects.size(), 4);
        for (int i = 0; i < maxEffects; i++) {
            class_1293 effect = warningEffects.get(i);

            int seconds = (int) Math.ceil(effect.method_5584() / 20.0f);
            String timeStr = seconds + Translator.get("ui.time.sec");

            currentX = (int)(startX + padding) + i * (iconSize + gap);

            // Each icon gets its own push so its row offset and pulse transform do not reach the
            // next icon.
            matrices.method_22903();
            matrices.method_46416(0, currentY, 0);

            boolean isBlinkingTime = effect.method_5584() <= 100 && !HudEditorScreen.isOpen;
            // Resets the color first so a tint left over from another draw does not apply.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

            if (isBlinkingTime) {
                if (doBlink && (effect.method_5584() / 4) % 2 == 0) {
                    RenderSystem.setShaderColor(1f, 0.4f, 0.4f, 0.8f);
                }
                if (doPulse) {
                    // Scale the icon around its own center
                    float scalePulse = 1.0f + (float)Math.sin(effect.method_5584() * 0.4f) * 0.15f;
                    matrices.method_46416(currentX + iconSize / 2f, iconSize / 2f, 0f);
                    matrices.method_22905(scalePulse, scalePulse, 1.0f);
                    matrices.method_46416(-(currentX + iconSize / 2f), -(iconSize / 2f), 0f);
                }
            }

            class_1058 sprite = spriteManager.method_18663(effect.method_5579());
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderTexture(0, sprite.method_45852());
            RenderSystem.enableBlend();

            class_332.method_25298(matrices, currentX, 0, 0, iconSize, iconSize, sprite);
            // Restores full color so the label and later draws are not tinted.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

            // Custom styles draw their labels through drawCustomText, so only the Vanilla style
            // draws text here.
            if (!isCustom) {
                int textColor = (isBlinkingTime && doBlink && (effect.method_5584() / 4) % 2 == 0) ? 0xFFFF5555 : 0xFFFFFFFF;
                float textWidth = font.method_1727(timeStr);
                float textX = currentX + (iconSize - textWidth) / 2f;
                float textY = iconSize + textGap;

                matrices.method_22903();
                // Moves the label forward in depth so it draws in front of the icon.
                matrices.method_46416(0, 0, 100f);
                font.method_1720(matrices, timeStr, textX, textY, textColor);
                matrices.method_22909();
            }

            matrices.method_22909();
        }

        matrices.method_22909();
    }
}
