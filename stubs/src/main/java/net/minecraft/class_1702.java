// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The hunger manager. */
public class class_1702 {
    public int foodLevel = 20;
    public float saturation = 5;

    public float method_7589() {
        return saturation;
    }

    public int method_7586() {
        return foodLevel;
    }
}
