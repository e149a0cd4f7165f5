package dev.ua._klaidi4_.astrion.engine.api.module;

import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * Something drawn on the HUD that the HUD editor can drag. posX and posY are percentages of the
 * free space: 0 puts the element at the left or top edge, 100 flush right or bottom.
 */
public class HudElement {

    private final String name;
    /**
     * Percentages of free space; see getPixelX.
     */
    public final NumberSetting posX = new NumberSetting("X", 0, 0, 100, 0);
    public final NumberSetting posY = new NumberSetting("Y", 0, 0, 100, 0);
    public final NumberSetting scale = new NumberSetting("Scale", 1.0, 0.5, 2.0, 0.05);
    private float boundsX, boundsY, boundsW, boundsH;

    public HudElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public NumberSetting getScale() {
        return scale;
    }

    /**
     * Works in whatever unit screenW and w share.
     */
    public float getPixelX(float screenW, float w) {
        // Example: screenW 400, w 100, posX 50 gives (400 - 100) * 0.5 = 150.
        return (screenW - w) * posX.getValue() / 100f;
    }

    public float getPixelY(float screenH, float h) {
        return (screenH - h) * posY.getValue() / 100f;
    }

    /**
     * Records the hit box the HUD editor drags, in HUD units; all zeros leaves nothing to hit.
     */
    public void updateBounds(float x, float y, float w, float h) {
        boundsX = x;
        boundsY = y;
        boundsW = w;
        boundsH = h;
    }

    public boolean contains(float x, float y) {
        // Edges count as inside; zero width or height never hits.
        return boundsW > 0 && boundsH > 0 && x >= boundsX && x <= boundsX + boundsW && y >= boundsY && y <= boundsY + boundsH;
    }

    public float getBoundsX() {
        return boundsX;
    }

    public float getBoundsY() {
        return boundsY;
    }

    public float getBoundsW() {
        return boundsW;
    }

    public float getBoundsH() {
        return boundsH;
    }

    /**
     * Places the element so its bounds start at x, y on a screen of the given size, the inverse
     * of getPixelX/getPixelY. The percentages are kept within 0..100, so the element stays on
     * screen.
     */
    public void moveTo(float x, float y, float screenW, float screenH) {
        // Free space uses the size last given to updateBounds.
        float freeW = screenW - boundsW;
        float freeH = screenH - boundsH;
        // With no free space the position falls to 0. Example: x 150 on 400 with width 100 gives
        // 150 / 300 * 100 = 50.
        posX.setValue(freeW > 0 ? x / freeW * 100f : 0f);
        posY.setValue(freeH > 0 ? y / freeH * 100f : 0f);
        // Bounds come from the stored percentage, not from x and y, so they match what getPixelX
        // yields for that value.
        boundsX = getPixelX(screenW, boundsW);
        boundsY = getPixelY(screenH, boundsH);
    }
}
