package dev.ua._klaidi4_.astrion.engine.graphics;

/**
 * ARGB colour helpers.
 */
public final class Color {

    private Color() {
    }

    public static int rgba(int r, int g, int b, int a) {
        // Each channel is masked to 8 bits, so 256 wraps to 0; rgba(255, 0, 0, 128) is 0x80FF0000.
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }

    /**
     * Same RGB with the alpha replaced; alpha is clamped to 0..255.
     */
    public static int withAlpha(int argb, int alpha) {
        // The old alpha is dropped before the new one is set.
        return Math.max(0, Math.min(255, alpha)) << 24 | argb & 0xFFFFFF;
    }

    public static int transparent(int argb) {
        return withAlpha(argb, 0);
    }

    /**
     * Blends each channel, alpha included: t = 0 gives from, 1 gives to.
     */
    public static int lerp(int from, int to, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int fromChannel = from >>> shift & 0xFF;
            int toChannel = to >>> shift & 0xFF;
            // Expects t in 0..1 so each result fits its 8 bits. lerp(0xFF000000, 0xFFFFFFFF, 0.5f)
            // gives 0xFF808080, as 127.5 rounds to 128.
            result |= Math.round(fromChannel + (toChannel - fromChannel) * t) << shift;
        }
        return result;
    }
}
