// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Registries. */
public final class class_7923 {
    public static final ItemRegistry field_41178 = new ItemRegistry();
}
