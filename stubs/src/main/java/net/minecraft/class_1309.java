// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A living entity. */
public abstract class class_1309 extends class_1297 {
}
