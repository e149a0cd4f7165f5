/*
 * Holds the crosshair settings and exposes them through static getters, so drawing code can read
 * them without a module reference. The constructor stores the newest module in a static field, and
 * until one exists every getter returns a fixed fallback.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.crosshair;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

/**
 * Replaces the crosshair with one of six shapes; CrosshairHudMixin draws it from these values.
 */
public class CrosshairModule extends Module {
    public static CrosshairModule instance;

    final CrosshairSettings settings = new CrosshairSettings(this);

    public CrosshairModule() {
        super("Crosshair", "desc.crosshair", Categories.RENDER, "\uf05b");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    /**
     * Each fallback equals its setting's default, so the crosshair looks the same before and after
     * the module is built.
     */
    public static String getShape() {
        return instance != null ? instance.settings.shape.getValue() : "Cross";
    }

    public static float getSize() {
        return instance != null ? instance.settings.size.getValue() : 4f;
    }

    public static float getThickness() {
        return instance != null ? instance.settings.thickness.getValue() : 1f;
    }

    public static float getGap() {
        return instance != null ? instance.settings.gap.getValue() : 2f;
    }

    /**
     * ARGB.
     */
    public static int getColor() {
        return instance != null ? instance.settings.color.getValue() : 0xFFFFFFFF;
    }

    public static boolean hasDot() {
        return instance != null && instance.settings.dot.getValue();
    }

    public static boolean hasOutline() {
        // The fallback here is true, matching Outline's default, while hasDot falls back to false.
        return instance == null || instance.settings.outline.getValue();
    }
}
