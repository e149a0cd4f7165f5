package dev.ua._klaidi4_.astrion.engine.event.impl;

import dev.ua._klaidi4_.astrion.engine.api.Renderer;

/**
 * Posted inside the engine's HUD frame; sizes are logical HUD units, delta is frame seconds.
 */
public class RenderHudEvent {

    /**
     * Draw with this renderer only during the post, while the HUD frame is open.
     */
    public final Renderer renderer;
    /**
     * Seconds since the last frame, the unit Tween.update takes.
     */
    public final float delta;
    public final int screenWidth;
    public final int screenHeight;

    public RenderHudEvent(Renderer renderer, float delta, int screenWidth, int screenHeight) {
        this.renderer = renderer;
        this.delta = delta;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
