package dev.ua._klaidi4_.astrion.backend;

import org.lwjgl.nanovg.NanoVGGL3;

/**
 * The one NanoVG context, on the GL 3 context current when init runs. 0 means none.
 */
public final class NVGContext {

    private static long vg;

    private NVGContext() {
    }

    public static void init() {
        // Created on whichever GL context is current; later drawing needs that same context
        // current.
        vg = NanoVGGL3.nvgCreate(NanoVGGL3.NVG_ANTIALIAS | NanoVGGL3.NVG_STENCIL_STROKES);
        // On failure vg stays 0, so isInitialized reports false.
        if (vg == 0) throw new IllegalStateException("NanoVG could not create its context");
    }

    public static void destroy() {
        // The context is deleted before the font buffers are freed, because it reads those buffers
        // until it is deleted.
        NanoVGGL3.nvgDelete(vg);
        vg = 0;
        FontManager.clear();
    }

    public static long get() {
        return vg;
    }

    public static boolean isInitialized() {
        return vg != 0;
    }
}
