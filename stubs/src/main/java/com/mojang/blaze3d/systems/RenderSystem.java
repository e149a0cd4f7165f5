// Stand-in for the host's Blaze3D (Minecraft 1.19.4): only what the mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.ShaderProgram;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import org.joml.Matrix4f;

/** Keeps the render state the mod sets (readable through the public fields); makes no GL calls. */
public final class RenderSystem {
    public static final float[] shaderColor = {1, 1, 1, 1};
    public static boolean blend, depthTest, cull, depthMask = true;
    public static float lineWidth = 1;
    public static ShaderProgram shader;
    /** Per unit: a class_2960 id or an Integer texture id. */
    public static final Object[] shaderTextures = new Object[12];
    public static int activeTexture, boundTexture;
    /** srcColor, dstColor, srcAlpha, dstAlpha. */
    public static final Enum<?>[] blendFunc = new Enum<?>[4];
    /** The model-view matrix as last applied from the stack. */
    public static final Matrix4f modelViewMatrix = new Matrix4f();
    public static final Matrix4f projectionMatrix = new Matrix4f();
    private static final Matrix4f savedProjection = new Matrix4f();
    private static final class_4587 modelViewStack = new class_4587();

    private RenderSystem() {}

    public static class_4587 getModelViewStack() {
        return modelViewStack;
    }

    public static void applyModelViewMatrix() {
        modelViewMatrix.set(modelViewStack.method_23760().method_23761());
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
    }

    public static void blendFunc(GlStateManager.class_4535 src, GlStateManager.class_4534 dst) {
        blendFuncSeparate(src, dst, src, dst);
    }

    public static void blendFuncSeparate(GlStateManager.class_4535 srcColor, GlStateManager.class_4534 dstColor,
                                         GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {
        blendFunc[0] = srcColor;
        blendFunc[1] = dstColor;
        blendFunc[2] = srcAlpha;
        blendFunc[3] = dstAlpha;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    /**
     * Calls the supplier at once on any thread. Minecraft's RenderSystem instead records the call
     * for the render thread when it is made on another thread.
     */
    public static void setShader(Supplier<ShaderProgram> supplier) {
        shader = supplier.get();
    }

    public static void setShaderTexture(int unit, class_2960 id) {
        shaderTextures[unit] = id;
    }

    public static void setShaderTexture(int unit, int textureId) {
        shaderTextures[unit] = textureId;
    }

    public static void activeTexture(int unit) {
        activeTexture = unit;
    }

    public static void bindTexture(int texture) {
        boundTexture = texture;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void lineWidth(float width) {
        lineWidth = width;
    }

    /** Texture parameters are GL state only; nothing is kept. */
    public static void texParameter(int target, int name, int value) {
    }

    public static void backupProjectionMatrix() {
        savedProjection.set(projectionMatrix);
    }

    public static void restoreProjectionMatrix() {
        projectionMatrix.set(savedProjection);
    }

    public static void setProjectionMatrix(Matrix4f matrix) {
        projectionMatrix.set(matrix);
    }
}
