// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A sound to play. */
public record class_1109(SoundEvent event, float pitch) {
    public static class_1109 method_47978(SoundEvent event, float pitch) {
        return new class_1109(event, pitch);
    }
}
