// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The shulker-box block. */
public class class_2480 extends Block {
}
