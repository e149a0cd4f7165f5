// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A sprite: its atlas texture and its name. */
public record class_1058(class_2960 atlas, String name) {
    public class_2960 method_45852() {
        return atlas;
    }
}
