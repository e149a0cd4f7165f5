// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An item; creating one registers it in class_7923.field_41178. */
public class class_1792 {
    /** The empty item: stacks of it are empty, and unknown registry ids give it. */
    public static final class_1792 AIR = new class_1792("air", "Air", 0, null);
    public final class_2960 id;
    public final String name;
    public final int maxDamage;
    public final FoodComponent food;

    public class_1792(String id, String name, int maxDamage, FoodComponent food) {
        this.id = new class_2960(id);
        this.name = name;
        this.maxDamage = maxDamage;
        this.food = food;
        // Registers itself on construction, unlike the game, which registers items separately.
        class_7923.field_41178.register(this);
    }

    public boolean method_19263() {
        return food != null;
    }

    public FoodComponent method_19264() {
        return food;
    }
}
