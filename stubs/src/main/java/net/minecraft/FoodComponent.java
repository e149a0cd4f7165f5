// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** What an item restores when eaten (the game's type has no name in the mod). */
public record FoodComponent(int hunger, float saturationModifier) {
    public int method_19230() {
        return hunger;
    }

    public float method_19231() {
        return saturationModifier;
    }
}
