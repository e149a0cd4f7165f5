// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An item stack: item, count, damage and NBT. */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1792.AIR, 0);
    private final class_1792 item;
    private final int count;
    /**
     * Unlike the game, which keeps damage in the NBT "Damage" tag and clamps it at zero, this stub
     * keeps it as a separate field that method_7915 never sets.
     */
    private int damage;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item == null ? class_1792.AIR : item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1792.AIR || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public int method_7936() {
        return item.maxDamage;
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        this.damage = damage;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        if (nbt != null) copy.nbt = class_2522.method_10718(nbt.toString());
        return copy;
    }

    /**
     * Unlike the game, ignores any custom display name.
     */
    public class_2561 method_7964() {
        return class_2561.method_43470(item.name);
    }

    public boolean method_7985() {
        return nbt != null;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2487 method_7941(String key) {
        return nbt != null && nbt.map.get(key) instanceof class_2487 c ? c : null;
    }

    /** From a compound with "id" (item id), "Count" (a number) and an optional "tag" compound. */
    public static class_1799 method_7915(class_2487 tag) {
        Object id = tag.map.get("id");
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(String.valueOf(id))), tag.method_10571("Count"));
        if (tag.map.get("tag") instanceof class_2487 c) stack.nbt = c;
        return stack;
    }

    /** Same item. */
    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.item == b.item;
    }

    /** Same NBT. */
    public static boolean method_7975(class_1799 a, class_1799 b) {
        return String.valueOf(a.nbt).equals(String.valueOf(b.nbt));
    }
}
