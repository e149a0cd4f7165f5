// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The items the mod names: previews for the armour HUD, the arrow placeholder, the counted totem. */
public final class class_1802 {
    public static final Item field_22022 = new Item("sword", "Sword", 1000, null);
    public static final Item field_22027 = new Item("helmet", "Helmet", 400, null);
    public static final Item field_22028 = new Item("chestplate", "Chestplate", 500, null);
    public static final Item field_22029 = new Item("leggings", "Leggings", 450, null);
    public static final Item field_22030 = new Item("boots", "Boots", 350, null);
    public static final Item field_8255 = new Item("shield", "Shield", 300, null);
    public static final Item field_8107 = new class_1744("arrow", "Arrow");
    public static final Item field_8288 = new Item("totem_of_undying", "Totem of Undying", 0, null);
    public static final Item field_8634 = new Item("ender_pearl", "Ender Pearl", 0, null);
    public static final Item field_8233 = new Item("chorus_fruit", "Chorus Fruit", 0, null);
    public static final Item field_39057 = new Item("goat_horn", "Goat Horn", 0, null);
    public static final Item field_8463 = new Item("golden_apple", "Golden Apple", 0, null);
}
