package dev.ua._klaidi4_.astrion.platform;

import dev.ua._klaidi4_.astrion.engine.api.Platform;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Screen;
import dev.ua._klaidi4_.astrion.screen.EngineScreenWrapper;

import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;

/**
 * The engine's view of the game client.
 */
public class FabricPlatform implements Platform {

    /**
     * The window's GUI scale, so the engine HUD lines up with the game's own HUD.
     */
    @Override
    public float getScaleFactor() {
        // The window's double is narrowed to the float the Platform interface returns.
        return (float) class_310.method_1551().method_22683().method_4495();
    }

    /**
     * Scale of engine screens and the custom title menu, whatever the GUI scale: it fits their
     * 1280x720 layout into the framebuffer, so 1920x1080 gives 1.5 and 1280x720 gives 1. Their
     * units therefore differ from the HUD's, which the HUD editor converts between.
     */
    public float getCustomScale() {
        var window = class_310.method_1551().method_22683();
        // Taking the minimum keeps the whole 1280x720 layout on screen. For example, 2560x1080
        // gives min(2.0, 1.5) = 1.5.
        return Math.min(window.method_4489() / 1280f, window.method_4506() / 720f);
    }

    /**
     * The vertex array is bound first because the element buffer binding belongs to it.
     */
    @Override
    public void restoreRenderState(int vao, int arrayBuffer, int elementBuffer, int program, int texture2D, int activeTexture) {
        RenderAPI.bindVertexArray(vao);
        RenderAPI.bindBuffer(GL15.GL_ARRAY_BUFFER, arrayBuffer);
        RenderAPI.bindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, elementBuffer);
        RenderAPI.useProgram(program);
        // The unit is selected first, so texture2D is bound to activeTexture rather than to
        // whichever unit was active before.
        RenderAPI.activeTexture(activeTexture);
        RenderAPI.bindTexture(GL11.GL_TEXTURE_2D, texture2D);
    }

    /**
     * An unbound key (-1) is never down.
     */
    @Override
    public boolean isKeyDown(int keyCode) {
        return keyCode >= 0 && RenderAPI.isKeyDown(class_310.method_1551().method_22683().method_4490(), keyCode);
    }

    @Override
    public void openScreen(Screen screen) {
        // Every call makes a new wrapper, so nothing carries over from an earlier opening of the
        // same screen.
        class_310.method_1551().method_1507(new EngineScreenWrapper(screen));
    }
}
