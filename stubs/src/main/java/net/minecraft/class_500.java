// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The multiplayer screen. */
public class class_500 extends class_437 {
    public class_500(class_437 parent) {
        super(class_2561.method_43473());
    }
}
