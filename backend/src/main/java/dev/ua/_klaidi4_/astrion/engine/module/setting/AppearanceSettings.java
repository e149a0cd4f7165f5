package dev.ua._klaidi4_.astrion.engine.module.setting;

import dev.ua._klaidi4_.astrion.engine.module.Module;

/**
 * The look of a themed panel, the same set, names and defaults wherever a panel can be restyled:
 * with custom appearance on, the panel takes these colours, alpha, border and radius instead of
 * the theme's. The settings join the module's list under the appearance group.
 */
public class AppearanceSettings {

    public final NumberSetting rounding;
    public final BooleanSetting customAppearance;
    public final BooleanSetting useCustomColors;
    public final ColorSetting customBgColor;
    public final ColorSetting customBorderColor;
    public final NumberSetting bgAlpha;
    public final BooleanSetting showBorder;
    public final NumberSetting borderThickness;

    public AppearanceSettings(Module module) {
        // Each addSetting appends in turn, so the order of these lines is the order the module's
        // list shows them. Rounding runs from 0 to 20 in steps of 0.5.
        rounding = module.addSetting(new NumberSetting("Rounding", 6, 0, 20, 0.5));
        customAppearance = module.addSetting(new BooleanSetting("Custom Appearance", false));
        useCustomColors = module.addSetting(new BooleanSetting("Custom Colors", false));
        customBgColor = module.addSetting(new ColorSetting("Background", 0xCC101018));
        // The default is the same value as the theme's default accent.
        customBorderColor = module.addSetting(new ColorSetting("Border Color", 0xFF7C5CFF));
        // Replaces the alpha of the theme panel only while custom colours are off.
        bgAlpha = module.addSetting(new NumberSetting("Background Alpha", 200, 0, 255, 1));
        showBorder = module.addSetting(new BooleanSetting("Show Border", true));
        borderThickness = module.addSetting(new NumberSetting("Border Thickness", 1, 0.5, 4, 0.5));
        // Must come after every field is assigned, since setGroup reads all eight of them.
        setGroup("group.appearance");
    }

    public void setGroup(String key) {
        // Every field belongs in this array; a field left out keeps its old group.
        for (Setting<?> s : new Setting<?>[] {rounding, customAppearance, useCustomColors, customBgColor,
                customBorderColor, bgAlpha, showBorder, borderThickness}) {
            s.setGroup(key);
        }
    }
}
