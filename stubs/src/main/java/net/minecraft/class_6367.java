// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A plain framebuffer. */
public class class_6367 extends class_276 {
    public class_6367(int width, int height, boolean useDepth, boolean mac) {
        super(width, height);
    }
}
