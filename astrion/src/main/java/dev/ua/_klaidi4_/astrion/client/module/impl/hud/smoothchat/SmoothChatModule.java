package dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothchat;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * Slides the chat up smoothly and keeps a longer history; the animation itself lives in
 * ChatHudMixin, which reads the two values here.
 */
public class SmoothChatModule extends Module {
    /**
     * Set in the constructor; the most recently built instance replaces any earlier one.
     */
    public static SmoothChatModule instance;

    /**
     * Rate of the exponential approach, per second: 10 closes about 15% of the gap per 60 fps
     * frame.
     */
    public final NumberSetting speed = addSetting(new NumberSetting("Speed", 10, 1, 30, 0.5));
    /**
     * Replaces the game's 100-message history.
     */
    public final NumberSetting historyLimit = addSetting(new NumberSetting("History Limit", 500, 100, 2000, 50));

    public SmoothChatModule() {
        super("SmoothChat", "desc.hud.smoothchat", Categories.HUD, "\uf075");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    /**
     * False before any instance exists, so callers need no null check of their own.
     */
    public static boolean isActive() {
        return instance != null && instance.isEnabled();
    }

    public float getSmoothSpeed() {
        return speed.getValue();
    }

    public int getHistoryLimit() {
        // The setting moves in steps of 50 between 100 and 2000; intValue drops any fraction.
        return historyLimit.getValue().intValue();
    }
}
