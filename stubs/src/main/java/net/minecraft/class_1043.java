// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A texture around an image. */
public class class_1043 {
    private final class_1011 image;

    public class_1043(int width, int height, boolean clear) {
        image = new class_1011(width, height);
    }

    public class_1011 method_4525() {
        return image;
    }

    /** Upload to the GPU: nothing to do here. */
    public void method_4524() {
    }

    /** Called after the upload: nothing to do here. */
    public void method_23207() {
    }
}
