/*
 * Changes how class_898's method_23166 and method_23162 draw an entity's shadow, based on
 * BetterShadowsModule settings. A head injection first decides whether to draw at all. It skips
 * entities whose method_5767 returns true and, while the module is active, skips non-class_1657
 * entities in players-only mode or any shadow whose size multiplier is near zero. While the module
 * is active, the radius parameter is scaled, the layer passed to getBuffer is swapped for a lazily
 * built white radial-gradient texture, and every colour call in method_23162 is redirected to the
 * module's colour and alpha. The only shared state is the static cached layer, built once on first
 * successful use.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.render.bettershadows;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.module.impl.render.bettershadows.BetterShadowsModule;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4538;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public class EntityShadowMixin {
    
    /**
     * Shared by every call. It stays null until a build succeeds, and a failed attempt leaves it
     * null so the next call tries again.
     */
    private static class_1921 astrion$whiteShadowLayer = null;
    
    /**
     * Returns null when the client, its method_1531 result or the texture image is unavailable;
     * the layer hook then keeps the original layer.
     */
    private static class_1921 astrion$getWhiteShadowLayer() {
        if (astrion$whiteShadowLayer == null) {
            final class_310 client = class_310.method_1551();
            if (client == null || client.method_1531() == null) {
                return null;
            }
            
            final class_1043 texture = new class_1043(64, 64, false);
            class_1011 image = texture.method_4525();
            
            if (image != null) {
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        // Maps each pixel to the range -1..1 around the centre 31.5, so the 64
                        // pixels are symmetric; corner pixels have dist above 1 and stay fully
                        // transparent.
                        double dx = (x - 31.5) / 31.5;
                        double dy = (y - 31.5) / 31.5;
                        double dist = Math.sqrt(dx * dx + dy * dy);

                        int alpha = 0;
                        if (dist < 1.0) {
                            double fade = 1.0 - dist;
                            // The 1.5 factor capped at 1 keeps the inner third of the circle fully
                            // opaque, then fades linearly. For example, dist 0.5 gives fade 0.75
                            // and alpha 191, and dist 0.9 gives 0.15 and alpha 38.
                            fade = Math.min(1.0, fade * 1.5);
                            alpha = (int)(fade * 255);
                            alpha = Math.max(0, Math.min(255, alpha));
                        }

                        // Every byte but the top one is 0xFF, so the pixel is white whatever the
                        // channel order and only alpha varies; the tint comes from the colour
                        // redirect below.
                        int abgr = (alpha << 24) | 0xFF0000 | 0xFF00 | 0xFF;
                        image.method_4305(x, y, abgr);
                    }
                }

                texture.method_4524();
                texture.method_23207();

                // These GL parameters apply to whichever texture is bound at this point.
                RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
                
                final class_2960 id = client.method_1531().method_4617("astrion_white_shadow", texture);
                astrion$whiteShadowLayer = class_1921.method_24469(id);
            }
        }
        return astrion$whiteShadowLayer;
    }
    
    @Inject(method = "method_23166", at = @At("HEAD"), cancellable = true)
    private static void astrion$onRenderShadow(
        final class_4587 matrices, 
        final class_4597 vertexConsumers,
        final class_1297 entity,
        final float opacity, 
        final float tickDelta, 
        final class_4538 world, 
        final float radius, 
        final CallbackInfo ci
    ) {
        // This check runs before the module check, so these entities lose their shadow even with
        // the module off.
        if (entity.method_5767()) {
            ci.cancel();
            return;
        }
        
        if (BetterShadowsModule.isActive()) {
            if (BetterShadowsModule.isOnlyPlayers() && !(entity instanceof class_1657)) {
                ci.cancel();
            } else if (BetterShadowsModule.getSizeMultiplier() <= 0.001f) {
                ci.cancel();
            }
        }
    }
    
    /**
     * ordinal 2 with argsOnly selects the third float parameter, the radius after opacity and
     * tickDelta. For example, radius 0.5 with multiplier 1.5 becomes 0.75.
     */
    @ModifyVariable(method = "method_23166", at = @At("HEAD"), ordinal = 2, argsOnly = true)
    private static float astrion$modifyRadius(final float radius) {
        if (BetterShadowsModule.isActive()) {
            return radius * BetterShadowsModule.getSizeMultiplier();
        }
        return radius;
    }
    
    @ModifyArg(
        method = "method_23166",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4597;getBuffer(Lnet/minecraft/class_1921;)Lnet/minecraft/class_4588;"),
        index = 0
    )
    private static class_1921 astrion$modifyShadowLayer(final class_1921 layer) {
        // If the gradient layer cannot be built yet, the original layer is used for this frame.
        if (BetterShadowsModule.isActive()) {
            final class_1921 whiteLayer = astrion$getWhiteShadowLayer();
            if (whiteLayer != null) {
                return whiteLayer;
            }
        }
        return layer;
    }
    
    @Redirect(
        method = "method_23162",
        at = @At(
            value = "INVOKE", 
            target = "Lnet/minecraft/class_4588;method_22915(FFFF)Lnet/minecraft/class_4588;"
        )
    )
    private static class_4588 astrion$modifyShadowColor(
        final class_4588 instance, 
        final float red, 
        final float green, 
        final float blue, 
        final float alpha
    ) {
        if (BetterShadowsModule.isActive()) {
            final int color = BetterShadowsModule.getColor();
            // The module colour is read as 0xRRGGBB, and any top byte is ignored.
            final float r = ((color >> 16) & 0xFF) / 255f;
            final float g = ((color >> 8) & 0xFF) / 255f;
            final float b = (color & 0xFF) / 255f;
            
            // Doubling and clamping the incoming alpha means any value at or above 0.5 yields the
            // full module alpha. For example, incoming 0.25 with module alpha 128 gives 0.5 ×
            // 0.502 ≈ 0.251.
            float fadeRatio = Math.max(0f, Math.min(1f, alpha * 2.0f));
            float targetAlpha = BetterShadowsModule.getAlpha() / 255f;
            float newAlpha = targetAlpha * fadeRatio;
            newAlpha = Math.max(0, Math.min(1, newAlpha));
            
            return instance.method_22915(r, g, b, newAlpha);
        }
        // When the module is inactive, the original colour arguments pass through unchanged.
        return instance.method_22915(red, green, blue, alpha);
    }
}
