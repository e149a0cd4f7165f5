// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A player entity. */
public abstract class class_1657 extends class_1309 {
}
