/*
 * Registers the cooldown HUD's eight settings on the module at construction and keeps a handle to
 * each for CooldownHudUI to read. In every ModeSetting, the argument after the name appears again
 * as the first option in the list that follows it.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

/**
 * The mode values are the strings CooldownHudUI compares with; a value it does not name falls to
 * its default branch (all entries, time text, a column).
 */
public class CooldownSettings {

    public final ModeSetting displayMode;
    public final ModeSetting style;
    public final BooleanSetting merged;
    public final BooleanSetting showName;
    public final ModeSetting timerFormat;
    public final BooleanSetting darkenItem;
    public final ModeSetting layoutDir;
    public final ModeSetting textPos;

    /**
     * Each addSetting call adds its setting to the module in the order written here, and its
     * result is kept in the matching final field.
     */
    public CooldownSettings(CooldownHudModule module) {
        displayMode = module.addSetting(new ModeSetting("Display Mode", "All", "All", "Vanilla", "Custom"));
        style = module.addSetting(new ModeSetting("Style", "Custom", "Custom", "Vanilla"));
        merged = module.addSetting(new BooleanSetting("Merged", true));
        showName = module.addSetting(new BooleanSetting("Show Name", true));
        timerFormat = module.addSetting(new ModeSetting("Timer Format", "Time", "Time", "Percentage", "None"));
        darkenItem = module.addSetting(new BooleanSetting("Darken Item", true));
        // Down is the column layout that the class comment names as the fallback, so an unknown
        // direction looks the same as the default.
        layoutDir = module.addSetting(new ModeSetting("Layout Direction", "Down", "Down", "Right", "Left"));
        textPos = module.addSetting(new ModeSetting("Text Position", "Right", "Right", "Left", "Top", "Bottom", "Inside"));
    }
}
