/*
 * Exposes the tab list settings as static getters that the player-list mixin and HUD hooks call at
 * render time. Only isActive checks the enabled state. The other getters read their setting even
 * while the module is off and return fixed values while instance is null. For every setting
 * declared in TabListSettings, that fallback equals the setting's declared default, so the list
 * looks the same before and after the module is built.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;

/**
 * Restyles the player list; PlayerListHudMixin and the HUD hooks read everything through the
 * static accessors, which give the settings' defaults while no instance exists.
 */
public class TabListModule extends Module {
    public static TabListModule instance;

    final TabListSettings settings = new TabListSettings(this);

    public TabListModule() {
        super("TabList", "desc.hud.tablist", Categories.HUD, "\uf0c0");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    /**
     * Whether the HUD, chat and crosshair give way while the player-list key is held.
     */
    public static boolean isHideHud() {
        // The instance == null || form means that, with no module yet, the HUD still gives way,
        // which matches the setting's true default.
        return instance == null || instance.settings.hideHud.getValue();
    }

    public static boolean isShowHeads() {
        return instance == null || instance.settings.showHeads.getValue();
    }

    public static String getRenderMode() {
        return instance != null ? instance.settings.renderMode.getValue() : "Custom";
    }

    public static boolean isCustomAppearance() {
        // The && form makes a missing module read as false, so the appearance overrides stay off
        // until an instance exists.
        return instance != null && instance.settings.customAppearance.getValue();
    }

    public static boolean useCustomColors() {
        return instance != null && instance.settings.useCustomColors.getValue();
    }

    /**
     * Colours are packed ARGB ints with alpha in the top byte, and this fallback is returned
     * unchanged.
     */
    public static int getCustomBgColor() {
        return instance != null ? instance.settings.customBgColor.getValue() : 0xCC101018;
    }

    public static int getCustomBorderColor() {
        return instance != null ? instance.settings.customBorderColor.getValue() : 0xFF7C5CFF;
    }

    /**
     * The number setting is narrowed with intValue, which truncates, so a fractional value rounds
     * toward zero, for example 200.7 becomes 200.
     */
    public static int getBgAlpha() {
        return instance != null ? instance.settings.bgAlpha.getValue().intValue() : 200;
    }

    public static boolean isShowBorder() {
        return instance == null || instance.settings.showBorder.getValue();
    }

    public static float getBorderThickness() {
        return instance != null ? instance.settings.borderThickness.getValue() : 1f;
    }

    public static float getRounding() {
        return instance != null ? instance.settings.rounding.getValue() : 6f;
    }

    /**
     * These are header lines drawn outside the rounded background, and 0 keeps all of them inside.
     */
    public static int getSeparateLines() {
        return instance != null ? instance.settings.separateLines.getValue().intValue() : 0;
    }

    public static int getSeparateFooterLines() {
        return instance != null ? instance.settings.separateFooterLines.getValue().intValue() : 0;
    }

    public static String getPingMode() {
        return instance != null ? instance.settings.pingMode.getValue() : "Numbers";
    }

    /**
     * With these defaults, only the local player's entry is covered until Apply To Others is
     * turned on.
     */
    public static boolean isApplyToSelf() {
        return instance == null || instance.settings.applyToSelf.getValue();
    }

    public static boolean isApplyToOthers() {
        return instance != null && instance.settings.applyToOthers.getValue();
    }

    public static String getNameColorMode() {
        return instance != null ? instance.settings.nameColorMode.getValue() : "Default";
    }

    public static int getCustomNameColor() {
        return instance != null ? instance.settings.customNameColor.getValue() : 0xFF55FFFF;
    }

    public static float getRainbowSpeed() {
        return instance != null ? instance.settings.rainbowSpeed.getValue() : 1f;
    }

    public static boolean isHideHeader() {
        return instance != null && instance.settings.hideHeader.getValue();
    }

    public static boolean isHideFooter() {
        return instance != null && instance.settings.hideFooter.getValue();
    }
}
