package dev.ua._klaidi4_.astrion.engine.module.setting;

import java.util.List;

/**
 * One value out of a fixed list of modes.
 */
public class ModeSetting extends Setting<String> {

    private final List<String> modes;

    public ModeSetting(String name, String defaultValue, String... modes) {
        super(name, defaultValue);
        this.modes = List.of(modes);
    }

    /**
     * Moves to the next mode, wrapping after the last.
     */
    public void cycle() {
        // A value not in the list gives indexOf -1, so the first mode follows. Example: with modes
        // A, B, C and value C, (2 + 1) % 3 = 0 gives A.
        setValue(modes.get((modes.indexOf(getValue()) + 1) % modes.size()));
    }
}
