// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** GUI item lighting switches: GL state only, nothing to keep. */
public final class class_308 {
    public static void method_24211() {
    }

    public static void method_24210() {
    }
}
