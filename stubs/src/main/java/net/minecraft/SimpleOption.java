// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An option value (the game's type has no name in the mod). */
public class SimpleOption<T> {
    public T value;

    public SimpleOption(T value) {
        this.value = value;
    }

    public T method_41753() {
        return value;
    }
}
