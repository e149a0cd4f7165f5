package dev.ua._klaidi4_.astrion.client.module.impl.hud.hunger;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

public class HungerOverlaySettings {
    /**
     * "Second Row" puts the saturation icons one row above the food bar, "Outline" rims them in
     * the colour, "Overlay" tints them over the food icons, "Classic" tints them fully opaque.
     */
    public final ModeSetting style;
    public final BooleanSetting saturation;
    /**
     * A pulsing preview of the food and saturation the held food would give.
     */
    public final BooleanSetting preview;
    /**
     * Only the RGB part is used; the style picks the alpha.
     */
    public final ColorSetting satColor;

    public HungerOverlaySettings(HungerOverlayModule module) {
        // The default "Classic" is also getStyle's fallback when no instance exists, so keep the
        // two equal.
        style = module.addSetting(new ModeSetting("Style", "Classic", "Classic", "Second Row", "Outline", "Overlay"));
        saturation = module.addSetting(new BooleanSetting("Saturation", true));
        preview = module.addSetting(new BooleanSetting("Food Preview", true));
        // Same value as the fallback in getSatColor.
        satColor = module.addSetting(new ColorSetting("Saturation Color", 0xFFFFD700));
    }
}
