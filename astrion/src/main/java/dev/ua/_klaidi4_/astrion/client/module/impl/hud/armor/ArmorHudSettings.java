/*
 * Builds the armor HUD's settings: each is created with its default and passed through the
 * module's addSetting, and the value that call returns is kept in a public field for the rest of
 * the module to read. ArmorHudModule creates this object in its first field initializer, so all of
 * these settings are added before the slot elements' scale settings.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.armor;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

public class ArmorHudSettings {
    /**
     * The six show toggles all default to true, so every hand and armor slot is listed until the
     * user turns one off.
     */
    public final BooleanSetting showMainHand;
    public final BooleanSetting showHelmet;
    public final BooleanSetting showChestplate;
    public final BooleanSetting showLeggings;
    public final BooleanSetting showBoots;
    public final BooleanSetting showOffHand;
    public final ModeSetting style;
    public final ModeSetting layout;
    /**
     * On: one box for all slots; off: each slot is its own element the HUD editor places.
     */
    public final BooleanSetting merged;
    /**
     * Any mode other than "None" and "Percentage" shows "remaining/max".
     */
    public final ModeSetting format;
    public final BooleanSetting colored;
    public final ModeSetting textPos;

    public ArmorHudSettings(ArmorHudModule module) {
        showMainHand = module.addSetting(new BooleanSetting("Show Main Hand", true));
        showHelmet = module.addSetting(new BooleanSetting("Show Helmet", true));
        showChestplate = module.addSetting(new BooleanSetting("Show Chestplate", true));
        showLeggings = module.addSetting(new BooleanSetting("Show Leggings", true));
        showBoots = module.addSetting(new BooleanSetting("Show Boots", true));
        showOffHand = module.addSetting(new BooleanSetting("Show Off Hand", true));
        // Each ModeSetting takes its name, then its default, then the modes it offers; "Custom"
        // appears twice because it is both the default and the first option.
        style = module.addSetting(new ModeSetting("Style", "Custom", "Custom", "Vanilla"));
        layout = module.addSetting(new ModeSetting("Layout", "Vertical", "Vertical", "Horizontal"));
        merged = module.addSetting(new BooleanSetting("Merged", true));
        // "Value" is the default, which by the rule on this field shows "remaining/max".
        format = module.addSetting(new ModeSetting("Format", "Value", "Value", "Percentage", "None"));
        colored = module.addSetting(new BooleanSetting("Colored", true));
        // Four text positions are offered, with "Right" as the default.
        textPos = module.addSetting(new ModeSetting("Text Position", "Right", "Right", "Left", "Top", "Bottom"));
    }
}
