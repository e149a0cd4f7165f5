package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffwarning;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs.BuffsSettings;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1291;

/**
 * Owns the module's settings. The per-effect switches are kept in selectedEffects and are not
 * passed to addSetting.
 */
public class BuffWarningSettings {
    /**
     * "Vanilla" draws the times with the game's font; any other style draws a themed panel.
     */
    public final ModeSetting style;
    /**
     * Seconds left at which an effect starts to be shown.
     */
    public final NumberSetting warningTime;
    /**
     * Edited in the custom tab (BuffWarningSettingsUI); every effect starts selected.
     */
    public final Map<class_1291, BooleanSetting> selectedEffects = new LinkedHashMap<>();
    /**
     * Blink tints an effect red and Pulse scales its icon. Both apply only in an effect's last 100
     * ticks.
     */
    public final ModeSetting animationType;

    public BuffWarningSettings(BuffWarningModule module) {
        style = module.addSetting(new ModeSetting("Style", "Custom", "Custom", "Vanilla"));
        // BuffWarningUI multiplies this value by 20 to compare it with tick durations.
        warningTime = module.addSetting(new NumberSetting("Warning Time", 10, 1, 60, 1));
        animationType = module.addSetting(new ModeSetting("Animation", "Blink", "None", "Blink", "Pulse", "Both"));
        // LinkedHashMap keeps the order of BuffsSettings.effects(), which becomes the row order in
        // the Effects tab.
        for (class_1291 effect : BuffsSettings.effects()) {
            selectedEffects.put(effect, new BooleanSetting(effect.method_5567(), true));
        }
    }
}
