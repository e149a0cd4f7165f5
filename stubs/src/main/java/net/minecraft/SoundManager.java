// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The sound manager (the game's type has no name in the mod): plays nothing, records "sound" in DrawLog. */
public class SoundManager {
    public void method_4873(class_1109 sound) {
        DrawLog.note("sound", sound.event().id() + " " + sound.pitch());
    }
}
