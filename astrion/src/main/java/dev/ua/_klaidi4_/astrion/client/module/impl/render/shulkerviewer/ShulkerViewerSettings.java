package dev.ua._klaidi4_.astrion.client.module.impl.render.shulkerviewer;

import dev.ua._klaidi4_.astrion.engine.module.setting.AppearanceSettings;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

/**
 * "Custom" draws a themed rounded panel, "Vanilla" the game's shulker box texture. The appearance
 * settings are the same set, names and defaults as a HUD module's, so the panel matches the HUD.
 */
public class ShulkerViewerSettings extends AppearanceSettings {
    public final ModeSetting style;

    public ShulkerViewerSettings(ShulkerViewerModule module) {
        super(module);
        // "Custom" is both the default and the exact value ShulkerViewerUI compares against to
        // pick the themed panel.
        style = module.addSetting(new ModeSetting("Style", "Custom", "Custom", "Vanilla"));
    }
}
