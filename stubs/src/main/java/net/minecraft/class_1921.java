// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A render layer drawing one texture. */
public record class_1921(class_2960 texture) {
    public static class_1921 method_24469(class_2960 texture) {
        return new class_1921(texture);
    }
}
