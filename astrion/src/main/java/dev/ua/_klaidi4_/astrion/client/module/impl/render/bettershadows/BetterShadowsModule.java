/*
 * Holds four shadow settings and exposes them through static getters that the entity shadow mixin
 * reads. isActive gates the whole effect, while the other getters ignore the enabled state. While
 * no instance exists, those getters return size 1, colour 0xFF000000, alpha 128 and players-only
 * off, which equal the declared defaults.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.bettershadows;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * Resizes and recolours entity shadows; EntityShadowMixin applies the values while the module is
 * on.
 */
public class BetterShadowsModule extends Module {
    public static BetterShadowsModule instance;

    /**
     * Multiplies the game's shadow radius; 0 removes shadows.
     */
    public final NumberSetting size = addSetting(new NumberSetting("Size", 1, 0, 3, 0.05));
    /**
     * Only the RGB bytes tint the shadow; its opacity is the Alpha setting.
     */
    public final ColorSetting color = addSetting(new ColorSetting("Color", 0xFF000000));
    /**
     * Alpha runs from 0 to 255 in whole steps, and the default of 128 gives about half opacity
     * (128 / 255 ≈ 0.50).
     */
    public final NumberSetting alpha = addSetting(new NumberSetting("Alpha", 128, 0, 255, 1));
    public final BooleanSetting onlyPlayers = addSetting(new BooleanSetting("Only Players", false));

    public BetterShadowsModule() {
        super("BetterShadows", "desc.bettershadows", Categories.RENDER, "\uf186");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    public static boolean isOnlyPlayers() {
        return instance != null && instance.onlyPlayers.getValue();
    }

    /**
     * The multiplier moves in 0.05 steps between 0 and 3, so at 1.5 a shadow of radius r is drawn
     * at 1.5r.
     */
    public static float getSizeMultiplier() {
        return instance != null ? instance.size.getValue() : 1f;
    }

    public static int getColor() {
        return instance != null ? instance.color.getValue() : 0xFF000000;
    }

    /**
     * 0..255.
     */
    public static int getAlpha() {
        return instance != null ? instance.alpha.getValue().intValue() : 128;
    }
}
