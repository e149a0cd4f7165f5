package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/**
 * The items the game itself puts on cooldown, one category each, plus the user's custom
 * cooldowns and OTHER for items a server puts on cooldown. CUSTOM is first because the merged
 * list joins the categories in this order and custom entries are meant to lead it. The dummy
 * item is the sample the HUD editor shows for an empty category.
 */
public enum CooldownCategory {
    CUSTOM(class_1802.field_8463),
    ENDER_PEARL(class_1802.field_8634),
    CHORUS_FRUIT(class_1802.field_8233),
    SHIELD(class_1802.field_8255),
    GOAT_HORN(class_1802.field_39057),
    OTHER(class_1802.field_22022);

    public final class_1792 dummyItem;

    CooldownCategory(class_1792 dummyItem) {
        this.dummyItem = dummyItem;
    }

    /**
     * The custom flag wins over the item, so a custom cooldown on an ender pearl is put in CUSTOM.
     * Only the four item categories are matched, by reference against their dummy item. Any other
     * item falls to OTHER.
     */
    public static CooldownCategory classify(class_1799 stack, boolean isCustom) {
        if (isCustom) return CUSTOM;
        for (CooldownCategory cat : values()) {
            if (cat != CUSTOM && cat != OTHER && stack.method_7909() == cat.dummyItem) return cat;
        }
        return OTHER;
    }
}
