// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Fluid tags. */
public final class class_3486 {
    public static final class_2960 field_15517 = new class_2960("water");
}
