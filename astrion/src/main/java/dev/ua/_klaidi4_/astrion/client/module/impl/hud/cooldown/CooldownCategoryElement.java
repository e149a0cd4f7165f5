package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

/**
 * One category's box when the cooldown HUD is not merged. "Global" defers to the module's own
 * textPos and showName settings.
 */
public class CooldownCategoryElement extends HudElement {

    /**
     * Any value other than "Global" overrides the module's setting for this element only. Both
     * drawing passes resolve it the same way.
     */
    public final ModeSetting textPos = new ModeSetting("Text Position", "Global", "Global", "Right", "Left", "Top", "Bottom", "Inside");
    public final ModeSetting showName = new ModeSetting("Show Name", "Global", "Global", "Yes", "No");

    public CooldownCategoryElement(String name) {
        super(name);
    }
}
