package dev.ua._klaidi4_.astrion.engine.animation;

/**
 * A value that eases to its target over a fixed duration as update(delta) adds up the seconds.
 * A new target restarts the ease from wherever the value is now.
 */
public class Tween {

    private final float duration;
    private final Easing.Function easing;
    private float value;
    private float from;
    private float target;
    private float elapsed;

    public Tween(float start, float duration, Easing.Function easing) {
        this.value = start;
        this.from = start;
        this.target = start;
        this.duration = duration;
        this.easing = easing;
        // Starting as finished keeps update at t = 1, so value holds at start until animateTo.
        this.elapsed = duration;
    }

    public void animateTo(float target) {
        // Repeating the current target neither restarts the ease nor resets from.
        if (target == this.target) return;
        this.from = value;
        this.target = target;
        this.elapsed = 0;
    }

    public void update(float delta) {
        // Elapsed is capped at duration, so t never passes 1.
        elapsed = Math.min(duration, elapsed + delta);
        // A zero duration jumps straight to target.
        float t = duration > 0 ? elapsed / duration : 1;
        // Example: 0 to 10 over 0.2 s with easeOutCubic, after 0.1 s t = 0.5 and value = 8.75.
        value = from + (target - from) * easing.apply(t);
    }

    public float getValue() {
        return value;
    }
}
