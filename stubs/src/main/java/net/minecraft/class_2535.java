// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The network connection. */
public class class_2535 {
    /** Not a game name: what method_10771 reports. */
    public boolean encrypted;

    public boolean method_10771() {
        return encrypted;
    }
}
