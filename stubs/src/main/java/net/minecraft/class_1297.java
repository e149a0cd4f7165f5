// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An entity. */
public abstract class class_1297 {
    public World field_6002;
    /** Not a game name: what method_5767 reports (true: the entity gets no shadow). */
    public boolean invisible;

    public boolean method_5767() {
        return invisible;
    }
}
