/*
 * Adds only the Integer value type to Setting; channels are packed as in Color.rgba.
 */
package dev.ua._klaidi4_.astrion.engine.module.setting;

/**
 * An ARGB colour.
 */
public class ColorSetting extends Setting<Integer> {

    public ColorSetting(String name, int defaultValue) {
        super(name, defaultValue);
    }
}
