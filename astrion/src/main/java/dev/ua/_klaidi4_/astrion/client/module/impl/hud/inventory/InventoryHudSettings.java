package dev.ua._klaidi4_.astrion.client.module.impl.hud.inventory;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

public class InventoryHudSettings {
    /**
     * "Vanilla" draws the game's inventory texture behind the items, "Custom" a themed panel.
     */
    public final ModeSetting style;
    /**
     * Only read in the "Custom" style, which has no slot frames of its own.
     */
    public final BooleanSetting showSlotBackground;

    public InventoryHudSettings(InventoryHudModule module) {
        // The UI compares against the literal "Custom", so "Vanilla" and any other value take the
        // texture path and padding 2.
        style = module.addSetting(new ModeSetting("Style", "Vanilla", "Vanilla", "Custom"));
        showSlotBackground = module.addSetting(new BooleanSetting("Slot Background", true));
    }
}
