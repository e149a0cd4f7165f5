package dev.ua._klaidi4_.astrion.client.module.impl.render.blockoutline;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

/**
 * Replaces the outline of the targeted block with a translucent fill and coloured edges, drawn by
 * BlockOutlineWorldMixin.
 */
public class BlockOutlineModule extends Module {
    /**
     * While null, every getter falls back to the same default as its setting in
     * BlockOutlineSettings.
     */
    public static BlockOutlineModule instance;

    /**
     * True once the module has drawn this frame's outline; the world render hook clears it at the
     * start of every frame.
     */
    public static boolean rendering;

    final BlockOutlineSettings settings = new BlockOutlineSettings(this);

    public BlockOutlineModule() {
        super("BlockOutline", "desc.blockoutline", Categories.RENDER, "\uf1b2");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    public static boolean isFillEnabled() {
        // True with no instance, unlike isActive(), matching the Fill default.
        return instance == null || instance.settings.fill.getValue();
    }

    public static int getFillColor() {
        return instance != null ? instance.settings.fillColor.getValue() : 0xFF7C5CFF;
    }

    /**
     * A 0..1 fraction.
     */
    public static float getFillAlpha() {
        return instance != null ? instance.settings.fillAlpha.getValue() : 0.25f;
    }

    public static boolean isOutlineEnabled() {
        return instance == null || instance.settings.outline.getValue();
    }

    /**
     * The outline channels are 0..1 fractions of the Outline Color's bytes, so a full channel is
     * exactly 1 and never lands in the mixin's 0..255 branch.
     */
    public static float getOutlineRed() {
        return channel(16);
    }

    public static float getOutlineGreen() {
        return channel(8);
    }

    public static float getOutlineBlue() {
        return channel(0);
    }

    public static float getOutlineAlpha() {
        return channel(24);
    }

    private static float channel(int shift) {
        // For 0xFF7C5CFF, shift 16 gives 0x7C, 124/255 ≈ 0.486; shift 24 gives 255, so exactly
        // 1.0.
        int color = instance != null ? instance.settings.outlineColor.getValue() : 0xFF7C5CFF;
        // The mask matters for shift 24: >> keeps the sign, so an opaque colour would otherwise
        // turn negative.
        return ((color >> shift) & 0xFF) / 255f;
    }

    public static float getLineWidth() {
        return instance != null ? instance.settings.lineWidth.getValue() : 2f;
    }
}
