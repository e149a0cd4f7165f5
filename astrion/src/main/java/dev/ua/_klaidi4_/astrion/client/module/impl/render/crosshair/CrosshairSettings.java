/*
 * Registers the crosshair's seven settings with the module, in the order shown, and keeps them as
 * fields for CrosshairModule's static getters.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.crosshair;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * Sizes are in GUI pixels, as CrosshairHudMixin draws in the scaled HUD space.
 */
public class CrosshairSettings {
    public final ModeSetting shape;
    public final NumberSetting size;
    public final NumberSetting thickness;
    public final NumberSetting gap;
    public final ColorSetting color;
    public final BooleanSetting dot;
    public final BooleanSetting outline;

    public CrosshairSettings(CrosshairModule module) {
        // The string after the name is the default, and the rest are the six choices. getShape
        // returns one of these strings, so any code comparing against a name must follow a rename.
        shape = module.addSetting(new ModeSetting("Shape", "Cross", "Cross", "Square", "Circle", "Arrow", "T-Shape", "Triangle"));
        // The arguments are name, default, minimum, maximum and step, so Size defaults to 4 within
        // 1 to 20 in steps of 0.5.
        size = module.addSetting(new NumberSetting("Size", 4, 1, 20, 0.5));
        thickness = module.addSetting(new NumberSetting("Thickness", 1, 0.5, 6, 0.5));
        gap = module.addSetting(new NumberSetting("Gap", 2, 0, 10, 0.5));
        color = module.addSetting(new ColorSetting("Color", 0xFFFFFFFF));
        dot = module.addSetting(new BooleanSetting("Dot", false));
        outline = module.addSetting(new BooleanSetting("Outline", true));
    }
}
