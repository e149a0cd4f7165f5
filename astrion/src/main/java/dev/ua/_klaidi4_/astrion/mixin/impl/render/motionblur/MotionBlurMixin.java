/*
 * After each call to method_3192 on class_757, keeps trails of earlier frames by blending a
 * retained copy of previous output, accumFbo, back over the current frame. Each frame the main
 * buffer becomes a mix of itself and accumFbo. The mixed result is then copied into accumFbo, so
 * older frames fade out geometrically. accumFbo is created, or recreated on a size change, only
 * after the main size has held steady for 200 ms. It is dropped when the module is off. drawQuad
 * does all of the full-screen drawing.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.render.motionblur;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.module.impl.render.motionblur.MotionBlurModule;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;

import net.minecraft.class_276;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_6367;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class MotionBlurMixin {
    
    /**
     * Holds the blended output of the previous frame; its size must match the main buffer before
     * any blending happens.
     */
    private class_276 accumFbo;
    /**
     * -1 matches no real size, so the first enabled frame always starts the resize wait.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    /**
     * Time at which lastWidth and lastHeight last changed, in milliseconds.
     */
    private long lastResizeTime = 0;
    
    @Inject(method = "method_3192(FJZ)V", at = @At("TAIL"))
    private void astrion$onRender(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        if (MotionBlurModule.instance == null || !MotionBlurModule.instance.isEnabled()) {
            // Calls method_1238 on the buffer and drops the reference, so a later re-enable starts
            // from a fresh copy instead of a stale image.
            if (accumFbo != null) {
                accumFbo.method_1238();
                accumFbo = null;
            }
            return;
        }

        // Capped at 0.95 so the current frame always contributes at least 5%; with 0.95, a frame's
        // share after 10 more frames is 0.05 × 0.95^10, about 3%.
        float amount = Math.min(MotionBlurModule.getAmount(), 0.95f);
        if (amount <= 0.0f) return;
        
        class_310 mc = class_310.method_1551();
        class_276 mainFbo = mc.method_1522();
        int width = mainFbo.field_1482;
        int height = mainFbo.field_1481;
        
        if (accumFbo == null || accumFbo.field_1482 != width || accumFbo.field_1481 != height) {
            // Wait for the size to stay unchanged for a moment before (re)creating the buffer
            if (lastWidth != width || lastHeight != height) {
                lastWidth = width;
                lastHeight = height;
                lastResizeTime = System.currentTimeMillis();
                return;
            }
            // Example: the window becomes 1920×1080 at t=0; frames until t=200 ms return here, and
            // the first frame after that creates the buffer.
            if (System.currentTimeMillis() - lastResizeTime < 200) {
                return;
            }
            if (accumFbo != null) {
                accumFbo.method_1238();
            }
            // The new buffer is seeded with a plain copy of the current frame and no blending
            // happens this frame, so the first blend has real history rather than empty content.
            accumFbo = new class_6367(width, height, false, class_310.field_1703);

            accumFbo.method_1235(false);
            RenderAPI.blendColor(1.0f, 1.0f, 1.0f, 1.0f);
            // ONE/ZERO overwrites the destination, making this draw a straight copy.
            RenderAPI.blendFuncSeparate(GL11.GL_ONE, GL11.GL_ZERO, GL11.GL_ONE, GL11.GL_ZERO);
            RenderSystem.disableCull();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.setShaderTexture(0, mainFbo.method_30277());
            drawQuad(width, height);
            mainFbo.method_1235(false);

            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            return;
        }

        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.enableBlend();

        RenderAPI.blendColor(1.0f, 1.0f, 1.0f, amount);
        // The constant alpha is amount, so color = amount·accum + (1−amount)·main. For example,
        // with amount 0.5, a main pixel of 1.0 over history 0.0 becomes 0.5; the alpha channel
        // takes accum's alpha unchanged.
        RenderAPI.blendFuncSeparate(
            GL14.GL_CONSTANT_ALPHA, GL14.GL_ONE_MINUS_CONSTANT_ALPHA,
            GL11.GL_ONE, GL11.GL_ZERO
        );

        mainFbo.method_1235(false);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, accumFbo.method_30277());
        drawQuad(width, height);

        // Writes the blended main image back into accumFbo, so next frame's history already
        // includes this frame's blur.
        accumFbo.method_1235(false);
        RenderAPI.blendColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderAPI.blendFuncSeparate(
            GL11.GL_ONE, GL11.GL_ZERO,
            GL11.GL_ONE, GL11.GL_ZERO
        );

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, mainFbo.method_30277());
        drawQuad(width, height);

        mainFbo.method_1235(false);
        // The blend constant is zeroed before the default blend function returns, so later draws
        // do not inherit amount.
        RenderAPI.blendColor(0.0f, 0.0f, 0.0f, 0.0f);
        RenderSystem.defaultBlendFunc();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
    }
    
    /**
     * Draws a textured rectangle covering width×height pixels with the currently set texture. It
     * temporarily replaces the projection and model-view matrices and restores both afterwards.
     */
    private void drawQuad(int width, int height) {
        RenderSystem.backupProjectionMatrix();
        // Maps x 0..width and y top-down, so pixel coordinates address the screen directly. Depth
        // runs from 1000 to 3000.
        Matrix4f orthoProjection = new Matrix4f().setOrtho(0.0f, width, height, 0.0f, 1000.0f, 3000.0f);
        RenderSystem.setProjectionMatrix(orthoProjection);
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.getModelViewStack().method_34426();
        // Pushing z=0 vertices to −2000 places them at depth 2000, inside the 1000..3000 range set
        // above.
        RenderSystem.getModelViewStack().method_46416(0.0F, 0.0F, -2000.0F);
        RenderSystem.applyModelViewMatrix();
        
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        
        RenderSystem.setShader(class_757::method_34543);
        
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        // Texture v is 0 at the bottom screen edge and 1 at the top, so the sampled image is not
        // flipped vertically.
        buffer.method_22912(0.0, height, 0.0).method_22913(0.0f, 0.0f).method_1336(255, 255, 255, 255).method_1344();
        buffer.method_22912(width, height, 0.0).method_22913(1.0f, 0.0f).method_1336(255, 255, 255, 255).method_1344();
        buffer.method_22912(width, 0.0, 0.0).method_22913(1.0f, 1.0f).method_1336(255, 255, 255, 255).method_1344();
        buffer.method_22912(0.0, 0.0, 0.0).method_22913(0.0f, 1.0f).method_1336(255, 255, 255, 255).method_1344();
        
        tessellator.method_1350();
        
        // Pops the entry pushed at the start so the model-view stack stays balanced for the rest
        // of the frame.
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.restoreProjectionMatrix();
    }
}
