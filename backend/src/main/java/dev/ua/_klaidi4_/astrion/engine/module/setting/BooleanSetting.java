/*
 * A true or false setting whose toggle writes the flipped value back through setValue.
 */
package dev.ua._klaidi4_.astrion.engine.module.setting;

public class BooleanSetting extends Setting<Boolean> {

    public BooleanSetting(String name, boolean defaultValue) {
        super(name, defaultValue);
    }

    public void toggle() {
        setValue(!getValue());
    }
}
