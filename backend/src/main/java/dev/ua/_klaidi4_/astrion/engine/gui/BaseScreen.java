package dev.ua._klaidi4_.astrion.engine.gui;

import dev.ua._klaidi4_.astrion.engine.api.Screen;

/**
 * A Screen with nothing to do for the events a subclass leaves alone, and an update step that the
 * host runs before each render.
 */
public abstract class BaseScreen implements Screen {

    /**
     * Last size from init, in logical units; zero before init.
     */
    protected int width;
    protected int height;

    /**
     * Subclasses overriding this should call super so width and height stay set.
     */
    @Override
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Per-frame update before render; delta in seconds.
     */
    public void onUpdate(float delta, int mouseX, int mouseY) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onMouseClick(int mouseX, int mouseY, int button) {
    }

    @Override
    public void onMouseRelease(int mouseX, int mouseY, int button) {
    }

    @Override
    public void onMouseDrag(int mouseX, int mouseY, int button, double deltaX, double deltaY) {
    }

    @Override
    public void onScroll(int mouseX, int mouseY, double amount) {
    }

    @Override
    public void onKeyPress(int keyCode, int scanCode, int modifiers) {
    }

    @Override
    public void onCharTyped(char chr) {
    }

    /**
     * By default the game keeps running while the screen is open.
     */
    @Override
    public boolean shouldPauseGame() {
        return false;
    }
}
