package dev.ua._klaidi4_.astrion.client.module.impl.hud.arrowcounter;

import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

public class ArrowCounterSettings {
    /**
     * The side new arrow kinds are added on; the box stays anchored on the opposite side.
     */
    public final ModeSetting expandDirection;

    public ArrowCounterSettings(ArrowCounterModule module) {
        // "Right" is the default, and the UI compares these exact strings.
        expandDirection = module.addSetting(new ModeSetting("Expand Direction", "Right", "Right", "Left", "Up", "Down"));
    }
}
