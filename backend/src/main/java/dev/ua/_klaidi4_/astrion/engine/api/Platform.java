package dev.ua._klaidi4_.astrion.engine.api;

/**
 * What the engine needs from the program hosting it.
 */
public interface Platform {

    /**
     * The engine HUD's scale: logical HUD size = framebuffer size / this factor.
     */
    float getScaleFactor();

    /**
     * Re-binds the GL state saved before an engine frame, after NanoVG issued its draws.
     */
    void restoreRenderState(int vao, int arrayBuffer, int elementBuffer, int program, int texture2D, int activeTexture);

    /**
     * Asks the host for a key's state; unlike IRenderAPI.isKeyDown it takes no window handle.
     */
    boolean isKeyDown(int keyCode);

    /**
     * Hands the screen to the host to show.
     */
    void openScreen(Screen screen);
}
