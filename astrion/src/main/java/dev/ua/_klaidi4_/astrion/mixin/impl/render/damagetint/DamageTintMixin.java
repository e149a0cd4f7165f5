/*
 * Draws a full-window tint after class_329's method_1753 finishes, as long as DamageTintModule is
 * active and the player's field_6235 counter is above zero. Opacity is the remaining share of that
 * counter, smoothed by tickDelta and scaled by the configured intensity, while the RGB comes from
 * the module's color. The "Vignette" style stretches the vignette texture tinted with that color
 * over the window; any other style draws a flat colored quad.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.render.damagetint;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.module.impl.render.damagetint.DamageTintModule;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class DamageTintMixin {

    /**
     * The texture id is built once and reused on every frame.
     */
    private static final class_2960 VIGNETTE_TEXTURE = new class_2960("minecraft", "textures/misc/vignette.png");

    /**
     * TAIL places the handler at the end of the method, so the tint is drawn over everything the
     * method drew before it.
     */
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void astrion$onRenderDamageTint(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (!DamageTintModule.isActive())
            return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.field_6235 <= 0)
            return;

        // A non-positive field_6254 falls back to 10, which keeps the division below from dividing
        // by zero.
        float maxHurt = mc.field_1724.field_6254 > 0 ? mc.field_1724.field_6254 : 10.0f;
        // Subtracting tickDelta makes the fade smooth between ticks; for example, field_6235 = 8,
        // tickDelta 0.5 and max 10 give 0.75.
        float hurtPct = Math.max(0f, (mc.field_1724.field_6235 - tickDelta) / maxHurt);

        if (hurtPct <= 0)
            return;

        // Alpha fades out with the remaining hurt time, scaled by the configured intensity
        float fAlpha = hurtPct * DamageTintModule.getIntensity();
        // For example, hurtPct 0.75 with intensity 0.5 gives fAlpha 0.375, which becomes alpha 95
        // after truncation.
        int alpha = (int) (fAlpha * 255);
        // This skips frames below 6/255, about fAlpha 0.0235, where the tint would hardly show.
        if (alpha <= 5)
            return;

        int color = DamageTintModule.getColor();

        // Only the RGB bytes are used; the top byte of the color is ignored, and the opacity comes
        // from the alpha computed above.
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        int width = mc.method_22683().method_4486();
        int height = mc.method_22683().method_4502();

        // With the depth test off and depth writes off, the quad is neither hidden by earlier
        // depth values nor blocks later draws. The color is alpha-blended, and destination alpha
        // is set to the source alpha.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.SRC_ALPHA,
                GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
                GlStateManager.class_4535.ONE,
                GlStateManager.class_4534.ZERO
        );

        Matrix4f matrix = matrices.method_23760().method_23761();
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();

        if ("Vignette".equals(DamageTintModule.getStyle())) {
            RenderSystem.setShader(class_757::method_34543);
            RenderSystem.setShaderTexture(0, VIGNETTE_TEXTURE);
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1575);

            // The full texture is stretched across the window.
            float u0 = 0f, v0 = 0f, u1 = 1f, v1 = 1f;

            // All four corners sit at z 400, so the quad covers the window from one corner to the
            // opposite one.
            buffer.method_22918(matrix, 0, height, 400).method_22913(u0, v1).method_1336(red, green, blue, alpha).method_1344();
            buffer.method_22918(matrix, width, height, 400).method_22913(u1, v1).method_1336(red, green, blue, alpha).method_1344();
            buffer.method_22918(matrix, width, 0, 400).method_22913(u1, v0).method_1336(red, green, blue, alpha).method_1344();
            buffer.method_22918(matrix, 0, 0, 400).method_22913(u0, v0).method_1336(red, green, blue, alpha).method_1344();

            tessellator.method_1350();
        } else {
            RenderSystem.setShader(class_757::method_34540);
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

            buffer.method_22918(matrix, 0, height, 400).method_1336(red, green, blue, alpha).method_1344();
            buffer.method_22918(matrix, width, height, 400).method_1336(red, green, blue, alpha).method_1344();
            buffer.method_22918(matrix, width, 0, 400).method_1336(red, green, blue, alpha).method_1344();
            buffer.method_22918(matrix, 0, 0, 400).method_1336(red, green, blue, alpha).method_1344();

            tessellator.method_1350();
        }

        // Sets the blend function back to the default and restores blend, depth-mask and
        // depth-test state to enabled or disabled fixed values.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }
}
