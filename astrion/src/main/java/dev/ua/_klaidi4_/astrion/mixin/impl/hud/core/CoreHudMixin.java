/*
 * Controls the HUD render of class_329 (method_1753) and draws the engine's own HUD on top of it.
 * The HEAD hook cancels the whole render under class_433, under CustomCooldownEditorScreen, or
 * under a wrapped engine screen that is not the HUD editor. The TAIL hook checks the same screens
 * again, skips further cases, then measures frame time and the logical screen size. It sets up GL
 * state and opens a renderer frame, posts RenderHudEvent and draws notifications, then closes the
 * frame and restores the state. It posts RenderHudItemsEvent last. astrion$lastFrameTime carries
 * timing from one frame to the next.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.hud.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown.CustomCooldownEditorScreen;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud.HideHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist.TabListModule;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Platform;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.api.Screen;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.screen.EngineScreenWrapper;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class CoreHudMixin {

    /**
     * Time of the previous HUD frame, for the frame seconds the HUD's animations advance by.
     */
    @Unique
    private long astrion$lastFrameTime = System.nanoTime();

    /**
     * Cancelling at HEAD means the method never reaches its end, so the TAIL hook below is skipped
     * for that frame as well.
     */
    @Inject(method = "method_1753", at = @At("HEAD"), cancellable = true)
    private void astrion$onRenderHudHead(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 instanceof class_433) {
            ci.cancel();
            return;
        }
        // Wrapped engine screens suppress the game HUD, except the HUD editor, which keeps it
        // drawn.
        if (mc.field_1755 instanceof EngineScreenWrapper) {
            if (!astrion$isHudEditor(mc.field_1755)) {
                ci.cancel();
                return;
            }
        }
        if (mc.field_1755 instanceof CustomCooldownEditorScreen) {
            ci.cancel();
            return;
        }
    }

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void astrion$onRenderHud(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        // Until the engine and its render context are both ready, nothing is drawn and
        // astrion$lastFrameTime is not advanced.
        if (!AstrionEngine.getInstance().isInitialized() || !RenderAPI.isContextInitialized()) {
            return;
        }

        class_310 mc = class_310.method_1551();

        // These early returns leave the frame timer untouched, so the first frame drawn afterwards
        // sees a long gap that is clamped to 0.1 s.
        if (mc.field_1690.field_1842 || mc.field_1755 instanceof class_433) {
            return;
        }

        if (mc.field_1690.field_1907.method_1434() && TabListModule.isActive() && TabListModule.isHideHud()) {
            return;
        }

        boolean isHudEditor = astrion$isHudEditor(mc.field_1755);

        if (mc.field_1755 instanceof EngineScreenWrapper && !isHudEditor) {
            return;
        }
        
        if (mc.field_1755 instanceof CustomCooldownEditorScreen) {
            return;
        }

        // Seconds since the last HUD frame, clamped to 1..100 ms as EngineScreenWrapper does.
        long now = System.nanoTime();
        // A 16.7 ms gap gives 0.0167; a 2 s stall is clamped to 0.1 so animations don't jump, and
        // a near-zero gap is raised to 0.001.
        float frameSeconds = Math.max(0.001f, Math.min(0.1f, (now - astrion$lastFrameTime) / 1_000_000_000f));
        astrion$lastFrameTime = now;

        Renderer hudRenderer = AstrionEngine.getInstance().getRenderer();
        Platform platform = AstrionEngine.getInstance().getPlatform();
        float cScale = platform.getScaleFactor();
        
        int fw = mc.method_22683().method_4489();
        int fh = mc.method_22683().method_4506();
        // The framebuffer size is divided by the platform scale and truncated: 1920x1080 at scale
        // 2 gives 960x540, and at scale 1.5 it gives 1280x720.
        int logicalW = (int) (fw / cScale);
        int logicalH = (int) (fh / cScale);
        
        // This push is paired with the pop near the end; no return lies between them, so the
        // model-view stack stays balanced.
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        
        RenderSystem.enableBlend();
        // Colour blends by source alpha, while alpha uses ONE/ZERO, so the framebuffer's alpha
        // takes the drawn alpha.
        RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA,
                GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA, GlStateManager.class_4535.ONE,
                GlStateManager.class_4534.ZERO);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        
        // The engine frame starts with empty depth and stencil buffers rather than values left by
        // earlier drawing.
        RenderAPI.clear(GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
        
        hudRenderer.beginFrame(logicalW, logicalH, cScale);
        
        // In the HUD editor, both the engine HUD event and notifications render even when
        // HideHudModule would hide them.
        if (isHudEditor || !HideHudModule.shouldHideAstrion()) {
            AstrionEngine.getInstance().getEventBus().post(new RenderHudEvent(hudRenderer, frameSeconds, logicalW, logicalH));
        }

        if (isHudEditor || !HideHudModule.shouldHideNotifications()) {
            AstrionEngine.getInstance().getNotificationManager().render(hudRenderer, logicalW, logicalH, frameSeconds);
        }
        
        // endFrame closes the frame opened by beginFrame before the GL state is reset below.
        hudRenderer.endFrame();
        
        // Reset state to ensure vanilla render is fine
        RenderAPI.disable(GL11.GL_SCISSOR_TEST);
        RenderAPI.disable(GL11.GL_STENCIL_TEST);
        // Texture unit 0 is made active and unbound, blending returns to plain source-alpha and is
        // disabled, and the shader colour goes back to white.
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(0);
        RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA,
                GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        // Pops the model-view push made before beginFrame.
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();

        // Posted only after GL state and the matrix are restored, and it carries the game's
        // tickDelta rather than frameSeconds.
        if (isHudEditor || !HideHudModule.shouldHideAstrion()) {
            AstrionEngine.getInstance().getEventBus().post(new RenderHudItemsEvent(tickDelta, logicalW, logicalH));
        }
    }
    
    /**
     * Matches by name. A screen is the editor if its class name or toString contains
     * HudEditorScreen, or, for an EngineScreenWrapper, if the wrapped screen's class name does;
     * null gives false.
     */
    @Unique
    private boolean astrion$isHudEditor(class_437 screen) {
        if (screen == null) return false;
        if (screen.getClass().getName().contains("HudEditorScreen") || screen.toString().contains("HudEditorScreen")) {
            return true;
        }
        if (screen instanceof EngineScreenWrapper) {
            Screen wrapped = ((EngineScreenWrapper) screen).getWrappedScreen();
            if (wrapped != null && wrapped.getClass().getName().contains("HudEditorScreen")) {
                return true;
            }
        }
        return false;
    }
}
