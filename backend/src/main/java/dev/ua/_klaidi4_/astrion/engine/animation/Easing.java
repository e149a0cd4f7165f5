package dev.ua._klaidi4_.astrion.engine.animation;

/**
 * Easing curves mapping progress 0..1 to eased progress 0..1.
 */
public final class Easing {

    @FunctionalInterface
    public interface Function {
        /**
         * t is progress in 0..1; other values go through the formula unclamped.
         */
        float apply(float t);
    }

    private Easing() {
    }

    /**
     * Fast start, slow finish.
     */
    public static float easeOutCubic(float t) {
        // Example: t = 0.5 gives inv 0.5 and 1 - 0.125 = 0.875.
        float inv = 1 - t;
        return 1 - inv * inv * inv;
    }
}
