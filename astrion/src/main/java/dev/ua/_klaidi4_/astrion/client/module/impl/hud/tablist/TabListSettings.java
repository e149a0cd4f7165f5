/*
 * Declares the tab list's own settings on top of the shared appearance set and adds each one to
 * the module in the order written. super(module) runs first, so whatever the parent constructor
 * adds comes before these settings in the module's list.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist;

import dev.ua._klaidi4_.astrion.engine.module.setting.AppearanceSettings;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * The appearance settings are the same set, names and defaults as a HUD module's, so the rounded
 * tab list matches the other panels.
 */
public class TabListSettings extends AppearanceSettings {
    public final ModeSetting renderMode;
    public final BooleanSetting hideHud;
    public final BooleanSetting showHeads;
    public final ModeSetting pingMode;
    public final BooleanSetting hideHeader;
    public final BooleanSetting hideFooter;
    /**
     * Header or footer lines kept outside the rounded background, 9 px each plus a 2 px gap.
     */
    public final NumberSetting separateLines;
    /**
     * This uses the same unit and spacing as separateLines, but counts footer lines instead of
     * header lines.
     */
    public final NumberSetting separateFooterLines;
    public final ModeSetting nameColorMode;
    /**
     * applyToSelf and applyToOthers select whose names the name colour mode affects; TabListModule
     * returns true and false for them when there is no instance.
     */
    public final BooleanSetting applyToSelf;
    public final BooleanSetting applyToOthers;
    public final ColorSetting customNameColor;
    /**
     * Rainbow cycles per two seconds.
     */
    public final NumberSetting rainbowSpeed;

    public TabListSettings(TabListModule module) {
        super(module);
        renderMode = module.addSetting(new ModeSetting("Render Mode", "Custom", "Custom", "Vanilla"));
        hideHud = module.addSetting(new BooleanSetting("Hide HUD While Open", true));
        showHeads = module.addSetting(new BooleanSetting("Show Heads", true));
        pingMode = module.addSetting(new ModeSetting("Ping", "Numbers", "Numbers", "Bars"));
        hideHeader = module.addSetting(new BooleanSetting("Hide Header", false));
        hideFooter = module.addSetting(new BooleanSetting("Hide Footer", false));
        // Both separation counts run from 0 to 10 in whole steps, so at most ten header lines and
        // ten footer lines can sit outside the background.
        separateLines = module.addSetting(new NumberSetting("Separate Header Lines", 0, 0, 10, 1));
        separateFooterLines = module.addSetting(new NumberSetting("Separate Footer Lines", 0, 0, 10, 1));
        nameColorMode = module.addSetting(new ModeSetting("Name Color", "Default", "Default", "Custom", "Rainbow"));
        applyToSelf = module.addSetting(new BooleanSetting("Apply To Self", true));
        applyToOthers = module.addSetting(new BooleanSetting("Apply To Others", false));
        customNameColor = module.addSetting(new ColorSetting("Custom Name Color", 0xFF55FFFF));
        // The range is 0.1 to 5 in steps of 0.1. At the default of 1, one rainbow cycle takes two
        // seconds, and at 5 it takes 2 / 5 = 0.4 s.
        rainbowSpeed = module.addSetting(new NumberSetting("Rainbow Speed", 1, 0.1, 5, 0.1));
    }
}
