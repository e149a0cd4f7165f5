// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The tessellator: draw records "draw" (text = mode and vertex count) in DrawLog. */
public class class_289 {
    private static final class_289 INSTANCE = new class_289();
    private final class_287 builder = new class_287();

    public static class_289 method_1348() {
        return INSTANCE;
    }

    public class_287 method_1349() {
        return builder;
    }

    public void method_1350() {
        DrawLog.note("draw", builder.mode() + " " + builder.count);
        builder.count = 0;
    }
}
