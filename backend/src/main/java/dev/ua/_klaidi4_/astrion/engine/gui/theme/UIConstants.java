package dev.ua._klaidi4_.astrion.engine.gui.theme;

/**
 * Sizes shared by the engine's panels.
 */
public class UIConstants {

    /**
     * Corner radius of a themed panel when a module does not set its own.
     */
    public float cardRadius = 8f;
}
