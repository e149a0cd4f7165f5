// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Status-effect sprites: one per effect type in one atlas. */
public class class_4074 {
    private static final class_2960 ATLAS = new class_2960("textures/atlas/mob_effects.png");

    public class_1058 method_18663(class_1291 effect) {
        return new class_1058(ATLAS, effect.method_5567());
    }
}
