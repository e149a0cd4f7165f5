package dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;

/**
 * Every part starts hidden, so switching the module on clears the whole HUD; single parts are
 * brought back by turning their switch off.
 */
public class HideHudSettings {
    public final BooleanSetting hotbar;
    public final BooleanSetting stats;
    public final BooleanSetting xp;
    public final BooleanSetting effects;
    public final BooleanSetting scoreboard;
    public final BooleanSetting astrion;
    public final BooleanSetting notifications;

    public HideHudSettings(HideHudModule module) {
        // The queries return these values unchanged, so a default of false here would show that
        // part instead of hiding it.
        hotbar = module.addSetting(new BooleanSetting("Hotbar And Crosshair", true));
        stats = module.addSetting(new BooleanSetting("Status Bars", true));
        xp = module.addSetting(new BooleanSetting("XP And Jump Bar", true));
        effects = module.addSetting(new BooleanSetting("Effects", true));
        scoreboard = module.addSetting(new BooleanSetting("Scoreboard", true));
        astrion = module.addSetting(new BooleanSetting("Astrion HUD", true));
        notifications = module.addSetting(new BooleanSetting("Notifications", true));
    }
}
