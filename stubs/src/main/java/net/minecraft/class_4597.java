// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Vertex consumers per render layer. */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
