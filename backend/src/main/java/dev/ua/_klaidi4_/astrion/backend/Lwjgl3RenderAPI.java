/*
 * Implements the engine's IRenderAPI mostly by passing each call straight to the matching LWJGL
 * OpenGL or GLFW function, with no state of its own. Two methods do more: the image file dialog
 * builds and frees native filter strings around a tiny file dialogs call, and the context methods
 * guard creation and teardown of the NanoVG context held by NVGContext so repeated calls do
 * nothing.
 */
package dev.ua._klaidi4_.astrion.backend;

import dev.ua._klaidi4_.astrion.engine.api.IRenderAPI;

import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class Lwjgl3RenderAPI implements IRenderAPI {

    @Override
    public void clear(int mask) {
        GL11.glClear(mask);
    }

    @Override
    public void bindVertexArray(int array) {
        GL30.glBindVertexArray(array);
    }

    @Override
    public void bindBuffer(int target, int buffer) {
        GL15.glBindBuffer(target, buffer);
    }

    @Override
    public void useProgram(int program) {
        GL20.glUseProgram(program);
    }

    @Override
    public void enable(int target) {
        GL11.glEnable(target);
    }

    @Override
    public void disable(int target) {
        GL11.glDisable(target);
    }

    @Override
    public void scissor(int x, int y, int width, int height) {
        GL11.glScissor(x, y, width, height);
    }

    @Override
    public void disableVertexAttribArray(int index) {
        GL20.glDisableVertexAttribArray(index);
    }

    @Override
    public void activeTexture(int texture) {
        GL13.glActiveTexture(texture);
    }

    @Override
    public void bindTexture(int target, int texture) {
        GL11.glBindTexture(target, texture);
    }

    /**
     * Fixed-function alpha testing, like color4f and shadeModel below, only takes effect in a
     * compatibility-profile OpenGL context.
     */
    @Override
    public void alphaFunc(int func, float ref) {
        GL11.glAlphaFunc(func, ref);
    }

    @Override
    public void blendFunc(int sfactor, int dfactor) {
        GL11.glBlendFunc(sfactor, dfactor);
    }

    @Override
    public void blendFuncSeparate(int sfactorRGB, int dfactorRGB, int sfactorAlpha, int dfactorAlpha) {
        GL14.glBlendFuncSeparate(sfactorRGB, dfactorRGB, sfactorAlpha, dfactorAlpha);
    }

    @Override
    public void blendColor(float red, float green, float blue, float alpha) {
        GL14.glBlendColor(red, green, blue, alpha);
    }

    @Override
    public void color4f(float red, float green, float blue, float alpha) {
        GL11.glColor4f(red, green, blue, alpha);
    }

    @Override
    public void depthMask(boolean flag) {
        GL11.glDepthMask(flag);
    }

    @Override
    public void shadeModel(int mode) {
        GL11.glShadeModel(mode);
    }

    @Override
    public void hint(int target, int mode) {
        GL11.glHint(target, mode);
    }

    @Override
    public int genVertexArrays() {
        return GL30.glGenVertexArrays();
    }

    @Override
    public boolean isKeyDown(long windowHandle, int keyCode) {
        // glfwGetKey reports only press or release, so this stays true for as long as the key is
        // held.
        return GLFW.glfwGetKey(windowHandle, keyCode) == GLFW.GLFW_PRESS;
    }

    @Override
    public String openImageFileDialog(String title, String defaultPath) {
        // The buffer holds three native pointers; flip sets the limit to 3 so the dialog sees
        // exactly those patterns.
        PointerBuffer filters = BufferUtils.createPointerBuffer(3);
        filters.put(MemoryUtil.memUTF8("*.png"));
        filters.put(MemoryUtil.memUTF8("*.jpg"));
        filters.put(MemoryUtil.memUTF8("*.gif"));
        filters.flip();

        String path = TinyFileDialogs.tinyfd_openFileDialog(title, defaultPath, filters, "Images (*.png, *.jpg, *.gif)", false);
        // The three patterns were allocated off the heap by memUTF8; the dialog no longer needs them.
        for (int i = 0; i < 3; i++) MemoryUtil.nmemFree(filters.get(i));
        return path;
    }

    @Override
    public void initContext() {
        // Guarded so a second call does not create another context over an existing one.
        if (!NVGContext.isInitialized()) {
            NVGContext.init();
        }
    }

    @Override
    public void destroyContext() {
        // Guarded so destroying twice, or before init, does nothing.
        if (NVGContext.isInitialized()) {
            NVGContext.destroy();
        }
    }

    @Override
    public boolean isContextInitialized() {
        return NVGContext.isInitialized();
    }

    @Override
    public int getInteger(int pname) {
        return GL11.glGetInteger(pname);
    }
}
