package dev.ua._klaidi4_.astrion.engine.event.impl;

/**
 * Posted after the HUD frame has ended, for the pass that draws items with the game's renderer.
 */
public class RenderHudItemsEvent {

    /**
     * Carries no Renderer, since the engine frame has already ended when this is posted.
     */
    public final float delta;
    public final int screenWidth;
    public final int screenHeight;

    public RenderHudItemsEvent(float delta, int screenWidth, int screenHeight) {
        this.delta = delta;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
