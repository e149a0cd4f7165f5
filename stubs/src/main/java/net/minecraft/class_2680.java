// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A block state with its outline shape. */
public class class_2680 {
    private final class_265 outline;

    public class_2680(class_265 outline) {
        this.outline = outline;
    }

    /**
     * Ignores all arguments; the game's shape may depend on them.
     */
    public class_265 method_26172(World world, class_2338 pos, class_3726 context) {
        return outline;
    }
}
