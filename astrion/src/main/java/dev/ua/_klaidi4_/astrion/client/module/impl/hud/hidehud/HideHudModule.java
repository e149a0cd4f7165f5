package dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

/**
 * Hides parts of the HUD, each behind its own switch. The mixins ask the static queries below
 * before drawing a part, so every query is false while the module is off or not yet built.
 */
public class HideHudModule extends Module {
    /**
     * Holds the most recently constructed module.
     */
    public static HideHudModule instance;

    final HideHudSettings settings = new HideHudSettings(this);

    public HideHudModule() {
        super("HideHud", "desc.hud.hidehud", Categories.HUD, "\uf070");
        setDefaultEnabled(false);
        setKeyCode(-1);
        // Field initialisers run before this body, so settings exist by the time the static
        // queries can see the instance.
        instance = this;
    }

    /**
     * Every query below checks this first, so none reads settings through a null instance.
     */
    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    /**
     * Also hides the crosshair, which sits with the hotbar in the same switch.
     */
    public static boolean shouldHideHotbar() {
        return isActive() && instance.settings.hotbar.getValue();
    }

    public static boolean shouldHideStats() {
        return isActive() && instance.settings.stats.getValue();
    }

    public static boolean shouldHideXp() {
        return isActive() && instance.settings.xp.getValue();
    }

    public static boolean shouldHideEffects() {
        return isActive() && instance.settings.effects.getValue();
    }

    public static boolean shouldHideScoreboard() {
        return isActive() && instance.settings.scoreboard.getValue();
    }

    public static boolean shouldHideAstrion() {
        return isActive() && instance.settings.astrion.getValue();
    }

    public static boolean shouldHideNotifications() {
        return isActive() && instance.settings.notifications.getValue();
    }
}
