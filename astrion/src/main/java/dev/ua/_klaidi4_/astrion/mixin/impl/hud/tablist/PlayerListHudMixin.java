/*
 * Restyles the player list overlay. In "Custom" render mode the background fills inside
 * method_1919 are not drawn but measured. Their combined bounds are saved when the method ends and
 * become the area of a rounded themed panel painted at the start of the next call, so the panel
 * trails the layout by one render. Other redirects force the head checks to the module setting,
 * recolor player names and blank the header or footer, and method_1923 is replaced by a colored
 * millisecond readout in "Numbers" ping mode.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.hud.tablist;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist.TabListModule;
import dev.ua._klaidi4_.astrion.client.utils.GLShapes;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_355.class)
public class PlayerListHudMixin {

    @Shadow
    private class_2561 field_2153;
    @Shadow
    private class_2561 field_2154;

    /**
     * Bounds measured in the previous call of method_1919. They are all zero at first, which fails
     * the max > min test, so no panel is drawn before one full pass.
     */
    private int prevMinX = 0, prevMinY = 0, prevMaxX = 0, prevMaxY = 0;
    /**
     * Running bounds for the current call, reset at its start; if no fill is captured, max stays
     * below min and the next panel is skipped.
     */
    private int curMinX = 99999, curMinY = 99999, curMaxX = -99999, curMaxY = -99999;

    /**
     * With the module active, this check and the method_1542 check below both answer with
     * isShowHeads, whatever the original calls would return; when the module is inactive, the
     * original call runs.
     */
    @Redirect(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2535;method_10771()Z"))
    private boolean astrion$forceShowHeadsEncrypted(class_2535 connection) {
        if (TabListModule.isActive()) return TabListModule.isShowHeads();
        return connection.method_10771();
    }

    @Redirect(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1542()Z"))
    private boolean astrion$forceShowHeadsSingle(class_310 client) {
        if (TabListModule.isActive()) return TabListModule.isShowHeads();
        return client.method_1542();
    }

    @Inject(method = "method_1919", at = @At("HEAD"))
    private void astrion$onRenderHead(class_4587 matrices, int width, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        curMinX = 99999;
        curMinY = 99999;
        curMaxX = -99999;
        curMaxY = -99999;

        if (TabListModule.isActive() && "Custom".equals(TabListModule.getRenderMode()) && prevMaxX > prevMinX && prevMaxY > prevMinY) {
            ThemePalette theme = AstrionEngine.getInstance().getTheme();
            int bg;
            int border;
            boolean drawBorders;
            float thickness;
            float radius;

            // Custom appearance takes colors either from fixed module values or from theme colors
            // with the module alpha, plus the module's border and rounding settings; otherwise
            // theme defaults and the UI card radius are used.
            if (TabListModule.isCustomAppearance()) {
                if (TabListModule.useCustomColors()) {
                    bg = TabListModule.getCustomBgColor();
                    border = TabListModule.getCustomBorderColor();
                } else {
                    bg = Color.withAlpha(theme.bgPanel, TabListModule.getBgAlpha());
                    border = theme.getBorderColor(prevMinX, prevMinY, Color.withAlpha(theme.accent, 255));
                }
                drawBorders = TabListModule.isShowBorder();
                thickness = TabListModule.getBorderThickness();
                radius = TabListModule.getRounding();
            } else {
                bg = theme.bgPanel;
                drawBorders = theme.drawBorders;
                thickness = theme.borderThickness;
                border = theme.getBorderColor(prevMinX, prevMinY, Color.withAlpha(theme.accent, theme.hudBorderAlpha));
                radius = AstrionEngine.getInstance().getUIConstants().cardRadius;
            }

            float x = prevMinX;
            float y = prevMinY;
            float w = prevMaxX - prevMinX;
            float h = prevMaxY - prevMinY;

            // Header and footer rows are kept out of the panel, at 9 units per line plus 2.
            // Example: bounds 100,20 to 300,180 with 2 header lines start the panel at y 40 with
            // height 140, and 1 footer line trims 11 more, leaving 129.
            int sepLines = TabListModule.getSeparateLines();
            int sepFooterLines = TabListModule.getSeparateFooterLines();
            float currentY = y;
            float remainingH = h;

            RenderSystem.enableBlend();

            if (sepLines > 0 && this.field_2153 != null && !TabListModule.isHideHeader()) {
                float sepHeight = sepLines * 9f + 2f;
                currentY += sepHeight;
                remainingH -= sepHeight;
            }
            // Footer lines reduce only the height, so they trim the bottom of the panel.
            if (sepFooterLines > 0 && this.field_2154 != null && !TabListModule.isHideFooter()) {
                float footerHeight = sepFooterLines * 9f + 2f;
                remainingH -= footerHeight;
            }

            // Large separator counts can use up the whole height, and then neither the fill nor
            // the border is drawn.
            if (remainingH > 0) {
                GLShapes.drawRoundedRectSafe(matrices.method_23760().method_23761(), x, currentY, w, remainingH, radius, bg);

                if (drawBorders) {
                    GLShapes.drawRoundedBorderSafe(matrices.method_23760().method_23761(), x, currentY, w, remainingH, radius, thickness, border);
                }
            }
        }
    }

    /**
     * Publishing the bounds only at the end means the HEAD code always reads the complete
     * rectangle from the last call, not a partial one.
     */
    @Inject(method = "method_1919", at = @At("TAIL"))
    private void astrion$onRenderTail(class_4587 matrices, int width, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        prevMinX = curMinX;
        prevMinY = curMinY;
        prevMaxX = curMaxX;
        prevMaxY = curMaxY;
    }

    /**
     * In Custom mode every background fill here is swallowed and only widens the running bounds;
     * for example, fills (10,5)-(110,14) and (10,15)-(110,24) give bounds 10,5 to 110,24. Other
     * modes draw through class_332.method_25294 as before.
     */
    @Redirect(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_355;method_25294(Lnet/minecraft/class_4587;IIIII)V"))
    private void astrion$captureBackgroundBounds(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        if (TabListModule.isActive() && "Custom".equals(TabListModule.getRenderMode())) {
            curMinX = Math.min(curMinX, Math.min(x1, x2));
            curMinY = Math.min(curMinY, Math.min(y1, y2));
            curMaxX = Math.max(curMaxX, Math.max(x1, x2));
            curMaxY = Math.max(curMaxY, Math.max(y1, y2));
        } else {
            class_332.method_25294(matrices, x1, y1, x2, y2, color);
        }
    }

    /**
     * Cancelling skips the original method_1923 body only in Custom mode with Numbers ping.
     */
    @Inject(method = "method_1923", at = @At("HEAD"), cancellable = true)
    private void astrion$renderPingNumbers(class_4587 matrices, int width, int x, int y, class_640 entry, CallbackInfo ci) {
        if (TabListModule.isActive() && "Custom".equals(TabListModule.getRenderMode()) && "Numbers".equals(TabListModule.getPingMode())) {
            class_310 mc = class_310.method_1551();
            int ping = entry.method_2959();
            String text = ping + " ms";

            // Later thresholds overwrite earlier ones: ping 150 ends on 0xFFFFFF55 and 250 on
            // 0xFFFFAA00, while anything below 100, negative values included, keeps this first
            // value.
            int color = 0xFF55FF55;

            if (ping >= 100) color = 0xFFFFFF55;
            if (ping >= 200) color = 0xFFFFAA00;
            if (ping >= 300) color = 0xFFFF5555;

            matrices.method_22903();
            matrices.method_46416(0, 0, 100);
            // The draw x is x + width - 2 minus method_1727(text); with x 10, width 100 and a
            // result of 30, the text starts at 78.
            mc.field_1772.method_1720(matrices, text, x + width - 2 - mc.field_1772.method_1727(text), y, color);
            matrices.method_22909();

            ci.cancel();
        }
    }

    @Redirect(
            method = "method_1919",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_355;method_1918(Lnet/minecraft/class_640;)Lnet/minecraft/class_2561;")
    )
    private class_2561 astrion$modifyTabNameColor(class_355 instance, class_640 entry) {
        class_2561 originalName = instance.method_1918(entry);

        // Entries without a profile or a profile name come back untouched, even before the module
        // check.
        if (entry == null || entry.method_2966() == null || entry.method_2966().getName() == null) return originalName;

        class_310 mc = class_310.method_1551();
        // isSelf is false when field_1724 is null; otherwise it compares the entry's profile id
        // with method_5667().
        boolean isSelf = mc.field_1724 != null && entry.method_2966().getId().equals(mc.field_1724.method_5667());

        if (!TabListModule.isActive()) return originalName;

        // Self and other players have separate switches, and a false switch or the "Default" mode
        // leaves targetColor null.
        boolean applyColor = (isSelf && TabListModule.isApplyToSelf()) || (!isSelf && TabListModule.isApplyToOthers());
        String colorMode = TabListModule.getNameColorMode();
        class_5251 targetColor = null;

        if (applyColor && !"Default".equals(colorMode)) {
            if ("Custom".equals(colorMode)) {
                targetColor = class_5251.method_27717(TabListModule.getCustomNameColor() & 0xFFFFFF);
            } else if ("Rainbow".equals(colorMode)) {
                float speed = TabListModule.getRainbowSpeed();
                // One hue cycle takes 2000 ms divided by speed. Example: at 1000 ms with speed 1,
                // the hue is 0.5; speed 0.5 takes 4000 ms for the whole spectrum.
                float hue = (float) (System.currentTimeMillis() * (double) speed % 2000.0 / 2000.0);
                targetColor = class_5251.method_27717(java.awt.Color.HSBtoRGB(hue, 1.0f, 1.0f) & 0xFFFFFF);
            }
        }

        class_5250 result;

        if (targetColor != null) {
            String rawName = entry.method_2966().getName();
            result = applyColorToName(originalName, rawName, targetColor);
        } else {
            // Without a target color, the original is appended to an empty literal, which gives a
            // class_5250 that the padding below can be added to.
            result = class_2561.method_43470("").method_10852(originalName);
        }

        // Custom mode with Numbers ping appends ten spaces to every name, lengthening the name
        // text.
        if ("Custom".equals(TabListModule.getRenderMode()) && "Numbers".equals(TabListModule.getPingMode())) {
            result.method_10852(class_2561.method_43470("          "));
        }

        return result;
    }

    /**
     * Rebuilds original node by node: each node keeps its style, and the text in it matching
     * rawName gets newColor. Children are processed the same way recursively and appended in their
     * original order.
     */
    private class_5250 applyColorToName(class_2561 original, String rawName, class_5251 newColor) {
        class_5250 copy = original.method_27661();
        // Siblings are cleared so that getString gives only this node's own text, and the children
        // are re-added from original after their own recoloring.
        copy.method_10855().clear();

        String nodeText = copy.getString();

        if (nodeText != null && !nodeText.isEmpty()) {
            if (nodeText.equals(rawName)) {
                copy = class_2561.method_43470(nodeText).method_10862(original.method_10866().method_27703(newColor));
            } else if (nodeText.contains(rawName)) {
                int idx = nodeText.indexOf(rawName);
                String before = nodeText.substring(0, idx);
                String after = nodeText.substring(idx + rawName.length());

                // An empty node with the original style holds the pieces as siblings; each piece
                // keeps the original style, and only the name piece gets newColor.
                copy = class_2561.method_43473().method_10862(original.method_10866());
                if (!before.isEmpty()) copy.method_10852(class_2561.method_43470(before).method_10862(original.method_10866()));

                copy.method_10852(class_2561.method_43470(rawName).method_10862(original.method_10866().method_27703(newColor)));

                if (!after.isEmpty()) copy.method_10852(class_2561.method_43470(after).method_10862(original.method_10866()));
            }
        }

        for (class_2561 sibling : original.method_10855()) {
            copy.method_10852(applyColorToName(sibling, rawName, newColor));
        }
        return copy;
    }

    @Redirect(
            method = "method_1919",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_355;field_2153:Lnet/minecraft/class_2561;")
    )
    private class_2561 astrion$hideHeader(class_355 instance) {
        // Null is returned in place of the header field for reads inside the render method. The
        // HEAD background code reads the field directly, so it checks the hide setting itself.
        if (TabListModule.isActive() && TabListModule.isHideHeader()) return null;
        return this.field_2153;
    }

    @Redirect(
            method = "method_1919",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_355;field_2154:Lnet/minecraft/class_2561;")
    )
    private class_2561 astrion$hideFooter(class_355 instance) {
        if (TabListModule.isActive() && TabListModule.isHideFooter()) return null;
        return this.field_2154;
    }
}
