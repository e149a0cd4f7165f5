// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The items the mod names: previews for the armour HUD, the arrow placeholder, the counted totem. */
public final class class_1802 {
    public static final class_1792 field_22022 = new class_1792("sword", "Sword", 1000, null);
    public static final class_1792 field_22027 = new class_1792("helmet", "Helmet", 400, null);
    public static final class_1792 field_22028 = new class_1792("chestplate", "Chestplate", 500, null);
    public static final class_1792 field_22029 = new class_1792("leggings", "Leggings", 450, null);
    public static final class_1792 field_22030 = new class_1792("boots", "Boots", 350, null);
    public static final class_1792 field_8255 = new class_1792("shield", "Shield", 300, null);
    public static final class_1792 field_8107 = new class_1744("arrow", "Arrow");
    public static final class_1792 field_8288 = new class_1792("totem_of_undying", "Totem of Undying", 0, null);
    public static final class_1792 field_8634 = new class_1792("ender_pearl", "Ender Pearl", 0, null);
    public static final class_1792 field_8233 = new class_1792("chorus_fruit", "Chorus Fruit", 0, null);
    public static final class_1792 field_39057 = new class_1792("goat_horn", "Goat Horn", 0, null);
    /**
     * Given no food here, though the game's golden apple is food.
     */
    public static final class_1792 field_8463 = new class_1792("golden_apple", "Golden Apple", 0, null);
}
