// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An element of a screen: the type of the screen's child list. */
public interface class_364 {
}
