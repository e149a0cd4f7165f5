/*
 * Draws the active status effects as a scaled HUD box, one row per effect with an optional icon,
 * name and remaining time, and reports the box size back to its module. renderBuffs filters and
 * measures the effects first. It then adds a header size stored by setHeaderOffset, places the
 * result with the module's getPixelX and getPixelY, draws each row on the matrix stack, and ends
 * by calling module.updateBounds. lastMcWidth and lastMcHeight keep the last laid-out size in
 * unscaled GUI units and drop to zero when no effect is left to show. formatDuration turns an
 * effect's tick count into text in one of three formats.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1058;
import net.minecraft.class_1291;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4074;
import net.minecraft.class_4587;
import net.minecraft.class_757;

class BuffsUI {
    private final BuffsModule module;
    private final BuffsSettings settings;

    /**
     * Last laid-out size in unscaled GUI units, header included; both are set to zero when no
     * effect survives the filter.
     */
    public float lastMcWidth = 100;
    public float lastMcHeight = 50;
    /**
     * Header size in the platform's scale as passed to setHeaderOffset; renderBuffs multiplies it
     * by cScale / mcScale to bring it into GUI units.
     */
    private float headerW = 0;
    private float headerH = 0;

    public BuffsUI(BuffsModule module, BuffsSettings settings) {
        this.module = module;
        this.settings = settings;
    }

    public void setHeaderOffset(float w, float h) {
        this.headerW = w;
        this.headerH = h;
    }

    public void renderBuffs(class_4587 matrices, List<class_1293> effects) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        class_4074 spriteManager = mc.method_18505();

        boolean isCustom = "Custom".equals(settings.style.getValue());
        boolean showIcon = settings.showIcon.getValue();
        boolean showName = settings.showName.getValue();
        boolean showDuration = settings.showDuration.getValue();
        boolean showInfinite = settings.showInfinite.getValue();
        int durationColor = settings.durationColor.getValue();
        String colorMode = settings.nameColorMode.getValue();

        // Durations above 32104 ticks are treated like infinite effects
        effects.removeIf(e -> !showInfinite && (e.method_48559() || e.method_5584() > 32104));

        if (effects.isEmpty()) {
            // Returns before module.updateBounds is reached, so the module's bounds are not
            // updated on this call.
            lastMcWidth = 0;
            lastMcHeight = 0;
            return;
        }

        int padding = isCustom ? 6 : 2;
        int iconSize = 18;
        int gap = 6;

        int iconHeight = showIcon ? iconSize : 0;
        // Example: with a line height of 9 and both name and time shown, textHeight is 9 + 2 + 9 =
        // 20, so itemHeight becomes max(18, 20) = 20.
        int textHeight = (showName ? font.field_2000 : 0) + (showName && showDuration ? 2 : 0) + (showDuration ? font.field_2000 : 0);
        int itemHeight = Math.max(iconHeight, textHeight);

        int maxWidth = 0;
        for (class_1293 effect : effects) {
            int w = 0;
            if (showIcon) w += iconSize + gap;
            int textW = 0;

            if (showName) {
                String name = Translator.get(effect.method_5579().method_5567());
                // The value of method_5578 is shown plus one, so 1 appends " 2" and 0 appends
                // nothing.
                if (effect.method_5578() > 0) name += " " + (effect.method_5578() + 1);
                textW = Math.max(textW, font.method_1727(name));
            }
            if (showDuration) {
                String dur = formatDuration(effect, settings.timeFormat.getValue());
                textW = Math.max(textW, font.method_1727(dur));
            }
            w += textW;
            maxWidth = Math.max(maxWidth, w);
        }

        int boxWidth = maxWidth + padding * 2;
        // Rows plus the gaps between them plus padding on both sides: three 20-high rows in Custom
        // style give 20*3 + 6*2 + 6*2 = 84.
        int boxHeight = itemHeight * effects.size() + gap * (effects.size() - 1) + padding * 2;

        // With every part hidden the box collapses to zero, though a header can still give the
        // stored size a width and height.
        if (!showIcon && !showName && !showDuration) {
            boxWidth = 0;
            boxHeight = 0;
        }

        float scale = module.scale.getValue().floatValue();
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();
        float mcScale = (float) mc.method_22683().method_4495();
        // Multiplying a platform-scale length by this ratio gives GUI units, and dividing by it
        // converts back.
        float correction = cScale / mcScale;

        float totalWidthScaled = boxWidth * scale;
        float totalHeightScaled = boxHeight * scale;
        float headerWMcScaled = headerW * correction;
        float headerHMcScaled = headerH * correction;

        // The header sits on top of the box and can be wider than it, so the widths take the
        // maximum while the heights add.
        float renderWidthScaled = Math.max(totalWidthScaled, headerWMcScaled);
        float renderHeightScaled = totalHeightScaled + headerHMcScaled;

        float renderWidth = renderWidthScaled / scale;
        lastMcWidth = renderWidth;
        lastMcHeight = renderHeightScaled / scale;

        float pixelX = module.getPixelX(screenWidth, renderWidthScaled);
        float pixelY = module.getPixelY(screenHeight, renderHeightScaled);

        // Divided by scale because the translation below runs after the stack is scaled, so it
        // lands back on pixelX, pixelY on screen.
        float x = pixelX / scale;
        float y = pixelY / scale;

        matrices.method_22903();
        matrices.method_22905(scale, scale, 1.0f);
        matrices.method_46416(x, y, 0);

        // Moves the rows down past the header, again divided by scale to cancel the scale already
        // applied.
        matrices.method_46416(0, headerHMcScaled / scale, 0);

        // Centres the box horizontally when the header makes the render width larger than the box.
        float startX = (renderWidth - boxWidth) / 2f;
        int currentY = padding;

        for (class_1293 effect : effects) {
            int currentX = (int)(startX + padding);
            class_1291 type = effect.method_5579();

            int activeNameColor;
            if ("Vanilla".equals(colorMode)) {
                // ORing with 0xFF000000 forces full alpha on the type's color, so the name is
                // never drawn transparent.
                activeNameColor = type.method_5556() | 0xFF000000;
            } else if ("Global".equals(colorMode)) {
                activeNameColor = settings.globalNameColor.getValue();
            } else {
                ColorSetting cSet = settings.individualColors.get(type);
                // Per-effect mode falls back to the type's opaque color when no ColorSetting
                // exists for that type.
                activeNameColor = (cSet != null) ? cSet.getValue() : (type.method_5556() | 0xFF000000);
            }

            if (showIcon) {
                class_1058 sprite = spriteManager.method_18663(type);
                RenderSystem.setShader(class_757::method_34542);
                RenderSystem.setShaderTexture(0, sprite.method_45852());

                // Icon flickers during the last 200 ticks
                if (effect.method_5584() <= 200 && !effect.method_48559()) {
                    // Example: at 100 ticks |sin(10)| is about 0.54, so the icon draws at that
                    // alpha; the 0.2 floor keeps it from fading out completely.
                    float alpha = Math.max(0.2f, (float) Math.abs(Math.sin(effect.method_5584() * 0.1f)));
                    RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
                } else {
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                }

                class_332.method_25298(matrices, currentX, currentY + (itemHeight - iconSize) / 2, 0, iconSize, iconSize, sprite);
                // Restores the shader color so the flicker alpha does not carry over to the text
                // or later draws.
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

                currentX += iconSize + gap;
            }

            int rowY = currentY;
            int nameBlockHeight = (showName ? font.field_2000 : 0) + (showName && showDuration ? 2 : 0);
            int durBlockHeight = showDuration ? font.field_2000 : 0;

            // Centres the name and time block vertically in the row when the icon is taller than
            // the text.
            int textStartY = rowY + (itemHeight - (nameBlockHeight + durBlockHeight)) / 2;

            if (showName) {
                String name = Translator.get(type.method_5567());
                if (effect.method_5578() > 0) name += " " + (effect.method_5578() + 1);
                font.method_1720(matrices, name, currentX, textStartY, activeNameColor);
                textStartY += font.field_2000 + 2;
            }

            if (showDuration) {
                String dur = formatDuration(effect, settings.timeFormat.getValue());
                font.method_1720(matrices, dur, currentX, textStartY, durationColor);
            }

            currentY += itemHeight + gap;
        }

        matrices.method_22909();

        // Bounds go back in the platform's scale, so each GUI-unit value is divided by correction.
        module.updateBounds(pixelX / correction, pixelY / correction, renderWidthScaled / correction, renderHeightScaled / correction);
    }

    private String formatDuration(class_1293 effect, String format) {
        // Infinite effects and those beyond 32104 ticks show a fixed placeholder instead of a
        // time, matching the filter in renderBuffs.
        if (effect.method_48559() || effect.method_5584() > 32104) return "**:**";
        int ticks = effect.method_5584();

        if ("Vanilla".equals(format)) {
            return class_1292.method_5577(effect, 1.0f).getString();
        }

        String sec = Translator.get("ui.time.sec");
        String min = Translator.get("ui.time.min");
        String hour = Translator.get("ui.time.hour");
        boolean useComma = "true".equals(Translator.get("ui.time.decimal_comma"));

        if ("Decimal".equals(format)) {
            float secs = ticks / 20f;
            // Locale.US fixes the decimal point so it can be swapped for a comma when the
            // translation asks for one; example: 150 ticks gives "7.5" followed by the seconds
            // suffix and a dot.
            String formatted = String.format(Locale.US, "%.1f", secs);
            if (useComma) formatted = formatted.replace('.', ',');
            return formatted + sec + ".";
        } else {
            // Example: 1500 ticks is 75 seconds, so minutes becomes 1 and remSeconds 15, which
            // selects the minutes-and-seconds form.
            int secs = ticks / 20;
            int minutes = secs / 60;
            int remSeconds = secs % 60;
            int hours = minutes / 60;
            minutes = minutes % 60;

            if (hours > 0) {
                return String.format("%d%s %d%s %d%s", hours, hour, minutes, min, remSeconds, sec);
            } else if (minutes > 0) {
                return String.format("%d%s %d%s", minutes, min, remSeconds, sec);
            } else {
                return String.format("%d%s", remSeconds, sec);
            }
        }
    }
}
