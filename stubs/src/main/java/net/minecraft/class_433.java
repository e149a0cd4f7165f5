// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A screen during which the mod's HUD hooks bail out. */
public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43473());
    }
}
