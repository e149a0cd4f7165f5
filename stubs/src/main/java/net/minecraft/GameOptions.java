// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The game options (the game's type has no name in the mod). */
public class GameOptions {
    /** The mod skips most of its HUD while this is set. */
    public boolean field_1842;
    public boolean field_1866;
    /** The player-list key. */
    public final KeyBinding field_1907 = new KeyBinding();
    private final SimpleOption<Double> chatLineSpacing = new SimpleOption<>(0.0);

    /** Black with the given opacity as alpha. */
    public int method_19345(float opacity) {
        return Math.round(opacity * 255) << 24;
    }

    /** Chat line spacing. */
    public SimpleOption<Double> method_42546() {
        return chatLineSpacing;
    }
}
