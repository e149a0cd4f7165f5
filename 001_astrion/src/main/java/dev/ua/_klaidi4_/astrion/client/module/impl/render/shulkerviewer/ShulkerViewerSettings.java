package dev.ua._klaidi4_.astrion.client.module.impl.render.shulkerviewer;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.Setting;

/**
 * "Custom" draws a themed rounded panel, "Vanilla" the game's shulker box texture. The appearance
 * settings are the same set, names and defaults as a HUD module's, so the panel matches the HUD.
 */
public class ShulkerViewerSettings {
    public final ModeSetting style;
    public final NumberSetting rounding;
    public final BooleanSetting customAppearance;
    public final BooleanSetting useCustomColors;
    public final ColorSetting customBgColor;
    public final ColorSetting customBorderColor;
    public final NumberSetting bgAlpha;
    public final BooleanSetting showBorder;
    public final NumberSetting borderThickness;

    public ShulkerViewerSettings(ShulkerViewerModule module) {
        style = module.addSetting(new ModeSetting("Style", "Custom", "Custom", "Vanilla"));
        rounding = module.addSetting(new NumberSetting("Rounding", 6, 0, 20, 0.5));
        customAppearance = module.addSetting(new BooleanSetting("Custom Appearance", false));
        useCustomColors = module.addSetting(new BooleanSetting("Custom Colors", false));
        customBgColor = module.addSetting(new ColorSetting("Background", 0xCC101018));
        customBorderColor = module.addSetting(new ColorSetting("Border Color", 0xFF7C5CFF));
        bgAlpha = module.addSetting(new NumberSetting("Background Alpha", 200, 0, 255, 1));
        showBorder = module.addSetting(new BooleanSetting("Show Border", true));
        borderThickness = module.addSetting(new NumberSetting("Border Thickness", 1, 0.5, 4, 0.5));
        for (Setting<?> s : new Setting<?>[]{rounding, customAppearance, useCustomColors, customBgColor,
                customBorderColor, bgAlpha, showBorder, borderThickness}) {
            s.setGroup("group.appearance");
        }
    }
}
