// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A key binding (the game's type has no name in the mod). */
public class KeyBinding {
    /** Not a game name: whether the key is held. */
    public boolean pressed;

    public boolean method_1434() {
        return pressed;
    }
}
