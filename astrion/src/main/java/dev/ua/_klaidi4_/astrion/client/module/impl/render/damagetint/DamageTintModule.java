package dev.ua._klaidi4_.astrion.client.module.impl.render.damagetint;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * Tints the screen while the player's hurt timer runs; DamageTintMixin draws it.
 */
public class DamageTintModule extends Module {
    /**
     * Assigned in the constructor; while null, isActive() is false and the other getters return
     * the setting defaults.
     */
    public static DamageTintModule instance;

    public final ModeSetting style = addSetting(new ModeSetting("Style", "Vignette", "Vignette", "Flat"));
    /**
     * Opacity at the moment of the hit, 0..1; it fades with the hurt timer.
     */
    public final NumberSetting intensity = addSetting(new NumberSetting("Intensity", 0.6, 0, 1, 0.05));
    /**
     * Only the RGB bytes are used.
     */
    public final ColorSetting color = addSetting(new ColorSetting("Color", 0xFFFF0000));

    public DamageTintModule() {
        super("DamageTint", "desc.damagetint", Categories.RENDER, "\uf21e");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    public static float getIntensity() {
        // 0.6 mirrors the Intensity default, so a hit starts at 60% opacity.
        return instance != null ? instance.intensity.getValue() : 0.6f;
    }

    public static int getColor() {
        return instance != null ? instance.color.getValue() : 0xFFFF0000;
    }

    /**
     * Returns the mode name, "Vignette" or "Flat".
     */
    public static String getStyle() {
        return instance != null ? instance.style.getValue() : "Vignette";
    }
}
