// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The lightmap (a handler parameter type only). */
public class class_765 {
}
