// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Sound events. */
public final class class_3417 {
    public static final SoundEvent field_15015 = new SoundEvent(new class_2960("ui.button.click"));
}
