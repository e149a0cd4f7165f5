package dev.ua._klaidi4_.astrion.engine.module.setting;

/**
 * A named, user-editable value of a module. setDefaultValue sets the current value without the
 * checks of setValue, because modules call it in their constructors to set their own defaults.
 */
public abstract class Setting<T> {

    private final String name;
    private T value;
    /**
     * Translation key of the group the settings screen lists this setting under; null for the
     * module's main settings.
     */
    private String group;

    protected Setting(String name, T defaultValue) {
        this.name = name;
        // The default becomes the current value; no separate copy of it is kept.
        this.value = defaultValue;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setDefaultValue(T defaultValue) {
        this.value = defaultValue;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        // A null group puts the setting back among the module's main settings.
        this.group = group;
    }
}
