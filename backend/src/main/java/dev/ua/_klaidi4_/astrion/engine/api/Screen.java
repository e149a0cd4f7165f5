package dev.ua._klaidi4_.astrion.engine.api;

/**
 * An engine screen. Every coordinate is in logical units (framebuffer pixels / the platform's
 * custom scale) and every delta is in seconds.
 */
public interface Screen {

    void init(int width, int height);

    void render(Renderer renderer, int mouseX, int mouseY, float delta);

    void onClose();

    /**
     * Mouse positions arrive as whole logical units.
     */
    void onMouseClick(int mouseX, int mouseY, int button);

    void onMouseRelease(int mouseX, int mouseY, int button);

    void onMouseDrag(int mouseX, int mouseY, int button, double deltaX, double deltaY);

    void onScroll(int mouseX, int mouseY, double amount);

    void onKeyPress(int keyCode, int scanCode, int modifiers);

    void onCharTyped(char chr);

    /**
     * true asks the host to pause the game while this screen is shown.
     */
    boolean shouldPauseGame();
}
