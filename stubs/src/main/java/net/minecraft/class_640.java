// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** A player-list entry. */
public record class_640(GameProfile profile, int latency) {
    public int method_2959() {
        return latency;
    }

    public GameProfile method_2966() {
        return profile;
    }
}
