// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An image of ABGR pixels, row by row. */
public class class_1011 {
    public final int width;
    public final int height;
    public final int[] pixels;

    public class_1011(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public void method_4305(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }
}
