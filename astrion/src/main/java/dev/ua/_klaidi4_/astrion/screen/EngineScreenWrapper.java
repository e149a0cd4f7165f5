/*
 * Hosts an engine Screen inside a class_437 so it can be opened as a normal screen. Both init and
 * render turn the window's fw/fh into logical size by dividing by the custom scale. Each render
 * measures its own frame delta and sets up GL state. It then runs the engine renderer frame and
 * restores state for the remaining rendering. Mouse input is mapped into the same logical space,
 * and the engine screen gets mouse and key events; every one of these handlers returns true.
 */
package dev.ua._klaidi4_.astrion.screen;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.api.Screen;
import dev.ua._klaidi4_.astrion.engine.gui.BaseScreen;
import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;
import dev.ua._klaidi4_.astrion.platform.FabricPlatform;

import lombok.Getter;

import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * Wrapper that renders an engine Screen over the Minecraft GUI.
 */
public class EngineScreenWrapper extends class_437 {

    @Getter
    private final Screen wrappedScreen;
    private final Renderer renderer;
    /**
     * System.nanoTime of the last render or init, used to measure the real frame delta
     * independently of tickDelta.
     */
    private long lastRenderTime;

    public EngineScreenWrapper(Screen engineScreen) {
        super(class_2561.method_43470(""));
        this.wrappedScreen = engineScreen;
        this.lastRenderTime = System.nanoTime();
        this.renderer = AstrionEngine.getInstance().getRenderer();
        AstrionLogger.modDebug("Opened screen wrapper for: " + engineScreen.getClass().getSimpleName());
    }

    private float getCustomScale() {
        return ((FabricPlatform) AstrionEngine.getInstance().getPlatform()).getCustomScale();
    }

    @Override
    protected void method_25426() {
        int fw = this.field_22787.method_22683().method_4489();
        int fh = this.field_22787.method_22683().method_4506();
        float cScale = getCustomScale();
        // Example: fw 1920 with cScale 1.5 gives a logical width of 1280; the cast truncates.
        this.wrappedScreen.init((int)(fw / cScale), (int)(fh / cScale));
        // Resetting the clock here keeps the time spent before opening or resizing out of the
        // first frame's delta.
        this.lastRenderTime = System.nanoTime();
        AstrionLogger.modDebug("EngineScreenWrapper initialized with scale: " + cScale);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float tickDelta) {
        // With no context, nothing renders this frame, not even the base class; lastRenderTime is
        // also left unchanged.
        if (!RenderAPI.isContextInitialized()) return;

        long totalStart = System.nanoTime();
        long now = System.nanoTime();
        float realDelta = (now - this.lastRenderTime) / 1_000_000_000f;
        this.lastRenderTime = now;
        
        // Clamped to 0.001–0.1 s, so a two-second stall yields 0.1 and two back-to-back calls
        // never yield zero.
        if (realDelta > 0.1f) realDelta = 0.1f;
        if (realDelta < 0.001f) realDelta = 0.001f;

        int fw = this.field_22787.method_22683().method_4489();
        int fh = this.field_22787.method_22683().method_4506();
        float cScale = getCustomScale();

        // This push is paired with the pop after rendering; dropping either side would leave the
        // model-view stack unbalanced.
        RenderSystem.getModelViewStack().method_22903();
        RenderSystem.applyModelViewMatrix();
        
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
            GlStateManager.class_4535.SRC_ALPHA,
            GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
            GlStateManager.class_4535.ONE,
            GlStateManager.class_4534.ZERO
        );
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        // Depth and stencil are cleared so earlier content cannot clip or mask the engine's
        // drawing.
        RenderAPI.clear(GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);

        int logicalW = (int)(fw / cScale);
        int logicalH = (int)(fh / cScale);

        long nvgStart = System.nanoTime();
        renderer.beginFrame(logicalW, logicalH, cScale);
        
        double mcScale = this.field_22787.method_22683().method_4495();
        // Mouse input arrives in Minecraft's scaled units; multiplying by mcScale and dividing by
        // cScale gives logical units. For example, 300 × 2 / 1.5 = 400.
        int customMouseX = (int) Math.round(mouseX * mcScale / cScale);
        int customMouseY = (int) Math.round(mouseY * mcScale / cScale);

        if (wrappedScreen instanceof BaseScreen) {
            ((BaseScreen) wrappedScreen).onUpdate(realDelta, customMouseX, customMouseY);
        }

        wrappedScreen.render(renderer, customMouseX, customMouseY, realDelta);
        AstrionEngine.getInstance().getNotificationManager().render(renderer, logicalW, logicalH, realDelta);
        // beginFrame, the update, the screen's render and the notifications must all happen before
        // endFrame, with the same logical size and scale.
        renderer.endFrame();
        AstrionLogger.engineProfile("EngineScreenWrapper#NanoVG_Render", nvgStart);

        // Scissor and stencil are turned off and texture unit 0 is unbound, so later drawing does
        // not inherit the engine renderer's state.
        RenderAPI.disable(GL11.GL_SCISSOR_TEST);
        RenderAPI.disable(GL11.GL_STENCIL_TEST);
        
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(0);
        
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.blendFunc(
            GlStateManager.class_4535.SRC_ALPHA,
            GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA
        );
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShader(class_757::method_34540);
        
        RenderSystem.getModelViewStack().method_22909();
        RenderSystem.applyModelViewMatrix();
        
        // The entity layer runs after the GL state is restored and the stack is popped. A failure
        // is logged instead of thrown, so the base class still renders.
        if (wrappedScreen instanceof EntityLayerHost) {
            try {
                ((EntityLayerHost) wrappedScreen).renderEntityLayer(customMouseX, customMouseY, realDelta);
            } catch (Throwable t) {
                AstrionLogger.engineError("EntityLayerHost render failed", t);
            }
        }

        // Base class rendering runs last, on top of the engine layer.
        super.method_25394(matrices, mouseX, mouseY, tickDelta);
        
        AstrionLogger.engineProfile("EngineScreenWrapper#Total_Render", totalStart);
    }

    @Override
    public void method_25419() {
        // The engine screen is notified before the base class closes.
        wrappedScreen.onClose();
        super.method_25419();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double mcScale = this.field_22787.method_22683().method_4495();
        float cScale = getCustomScale();
        int customMouseX = (int) Math.round(mouseX * mcScale / cScale);
        int customMouseY = (int) Math.round(mouseY * mcScale / cScale);
        
        wrappedScreen.onMouseClick(customMouseX, customMouseY, button);
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        double mcScale = this.field_22787.method_22683().method_4495();
        float cScale = getCustomScale();
        int customMouseX = (int) Math.round(mouseX * mcScale / cScale);
        int customMouseY = (int) Math.round(mouseY * mcScale / cScale);
        
        wrappedScreen.onMouseRelease(customMouseX, customMouseY, button);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        double mcScale = this.field_22787.method_22683().method_4495();
        float cScale = getCustomScale();
        int customMouseX = (int) Math.round(mouseX * mcScale / cScale);
        int customMouseY = (int) Math.round(mouseY * mcScale / cScale);
        
        // The drag deltas get the same mcScale/cScale conversion as the position but are left
        // unrounded.
        wrappedScreen.onMouseDrag(customMouseX, customMouseY, button, deltaX * mcScale / cScale, deltaY * mcScale / cScale);
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        double mcScale = this.field_22787.method_22683().method_4495();
        float cScale = getCustomScale();
        int customMouseX = (int) Math.round(mouseX * mcScale / cScale);
        int customMouseY = (int) Math.round(mouseY * mcScale / cScale);
        
        wrappedScreen.onScroll(customMouseX, customMouseY, amount);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        wrappedScreen.onKeyPress(keyCode, scanCode, modifiers);
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Only the character is forwarded; modifiers are dropped.
        wrappedScreen.onCharTyped(chr);
        return true;
    }

    @Override
    public boolean method_25421() {
        return wrappedScreen.shouldPauseGame();
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
