// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The options screen. */
public class class_429 extends class_437 {
    public class_429(class_437 parent, GameOptions options) {
        super(class_2561.method_43473());
    }
}
