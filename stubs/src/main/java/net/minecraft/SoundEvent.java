// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A sound event (the game's type has no name in the mod). */
public record SoundEvent(class_2960 id) {
}
