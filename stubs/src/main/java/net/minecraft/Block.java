// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A block (the game's type has no name in the mod). */
public class Block {
}
