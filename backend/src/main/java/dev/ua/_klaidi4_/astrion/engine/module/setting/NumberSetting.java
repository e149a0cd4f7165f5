package dev.ua._klaidi4_.astrion.engine.module.setting;

/**
 * A number between min and max, moved in steps of step. Values are Float so callers can both
 * assign getValue() to a float and call floatValue() or intValue() on it.
 */
public class NumberSetting extends Setting<Float> {

    private final float min;
    private final float max;
    private final float step;

    public NumberSetting(String name, double defaultValue, double min, double max, double step) {
        super(name, (float) defaultValue);
        this.min = (float) min;
        this.max = (float) max;
        this.step = (float) step;
    }

    /**
     * Clamps to min..max and snaps to the nearest step counted from min.
     */
    @Override
    public void setValue(Float value) {
        float v = Math.max(min, Math.min(max, value));
        // Example with min 0.5 and step 0.5: 1.3 gives round(1.6) = 2, so 1.5. The outer min is
        // needed when the range is not a whole number of steps: with max 1 and step 0.4, 1 would
        // snap to 1.2. With step 0 or less the value is only clamped.
        if (step > 0) v = Math.min(max, min + Math.round((v - min) / step) * step);
        super.setValue(v);
    }

    public void setDefaultValue(double defaultValue) {
        // Bypasses the clamp and snap of setValue.
        super.setDefaultValue((float) defaultValue);
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
