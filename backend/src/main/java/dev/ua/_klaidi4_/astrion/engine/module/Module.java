package dev.ua._klaidi4_.astrion.engine.module;

import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.module.setting.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature the user can switch on and configure. The category is the translation key of the
 * click GUI section it is listed under.
 */
public abstract class Module {

    private final String name;
    private final String descriptionKey;
    private final String category;
    private final String icon;
    private final List<Setting<?>> settings = new ArrayList<>();
    /**
     * Modules start disabled unless a subclass calls setDefaultEnabled.
     */
    private boolean enabled;
    /**
     * GLFW key that toggles the module; -1 means none.
     */
    private int keyCode = -1;

    protected Module(String name, String descriptionKey, String category, String icon) {
        this.name = name;
        this.descriptionKey = descriptionKey;
        this.category = category;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public String getCategory() {
        return category;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * A module that is not toggleable has no switch, so it always counts as enabled.
     */
    public boolean isEnabled() {
        return enabled || !isToggleable();
    }

    public void setEnabled(boolean enabled) {
        // This stores the flag even for a module that is not toggleable, but isEnabled still
        // returns true for such a module.
        this.enabled = enabled;
    }

    public void toggle() {
        // For a module that is not toggleable this does nothing, and the stored flag stays as it
        // was.
        if (isToggleable()) enabled = !enabled;
    }

    public void setDefaultEnabled(boolean enabled) {
        // Has the same effect as setEnabled.
        this.enabled = enabled;
    }

    public boolean isToggleable() {
        return true;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public List<Setting<?>> getSettings() {
        // The live list, in the order addSetting was called.
        return settings;
    }

    /**
     * Lists the setting in this module's settings and returns it, so settings classes can write
     * {@code flag = module.addSetting(new BooleanSetting(...))}.
     */
    public <S extends Setting<?>> S addSetting(S setting) {
        // There is no check for duplicates: a setting added twice is listed twice.
        settings.add(setting);
        return setting;
    }

    /**
     * Runs once per client tick, enabled or not; modules check isEnabled themselves.
     */
    public void onTick() {
    }

    /**
     * A custom settings panel shown under getCustomUITab; null when the module has none.
     */
    public Component getSettingsUI(float width) {
        return null;
    }

    public String getCustomUITab() {
        return null;
    }
}
