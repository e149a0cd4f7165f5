// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A world view (a handler parameter type only). */
public interface class_4538 {
}
