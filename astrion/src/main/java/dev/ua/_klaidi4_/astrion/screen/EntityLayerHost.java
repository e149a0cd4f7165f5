package dev.ua._klaidi4_.astrion.screen;

/**
 * An engine screen that also draws game entities, after its NanoVG frame and with the game's
 * render state restored.
 */
public interface EntityLayerHost {

    /**
     * The mouse coordinates are in logical units, and deltaSeconds lies between 0.001 and 0.1.
     */
    void renderEntityLayer(int mouseX, int mouseY, float deltaSeconds);
}
