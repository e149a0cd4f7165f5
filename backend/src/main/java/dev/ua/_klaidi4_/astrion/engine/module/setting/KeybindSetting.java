package dev.ua._klaidi4_.astrion.engine.module.setting;

/**
 * A GLFW key code; -1 means unbound.
 */
public class KeybindSetting extends Setting<Integer> {

    /**
     * Stored as given, with no range check, -1 included.
     */
    public KeybindSetting(String name, int defaultKey) {
        super(name, defaultKey);
    }
}
