// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The world-selection screen. */
public class class_526 extends class_437 {
    public class_526(class_437 parent) {
        super(class_2561.method_43473());
    }
}
