// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/**
 * The player inventory (the game's type has no name in the mod): 36 main slots (0-8 the hotbar),
 * 4 armour slots (0 boots .. 3 helmet), the off hand and the selected hotbar slot (field_7545).
 * Its slot indexes run over all three, as the game's do: 0-35 main, 36-39 armour, 40 the off hand.
 */
public class PlayerInventory {
    public final class_1799[] main = new class_1799[36];
    public final class_1799[] armor = new class_1799[4];
    public class_1799 offHand = class_1799.field_8037;
    public int field_7545;

    public PlayerInventory() {
        java.util.Arrays.fill(main, class_1799.field_8037);
        java.util.Arrays.fill(armor, class_1799.field_8037);
    }

    public class_1799 method_7372(int slot) {
        return armor[slot];
    }

    public int method_5439() {
        return main.length + armor.length + 1;
    }

    public class_1799 method_5438(int slot) {
        return slot < main.length ? main[slot] : slot < main.length + armor.length ? armor[slot - main.length] : offHand;
    }
}
