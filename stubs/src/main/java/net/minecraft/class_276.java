// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A framebuffer; bind and delete are recorded in DrawLog as "framebuffer". */
public abstract class class_276 {
    private static int nextTexture = 1;
    public int field_1482;
    public int field_1481;
    private final int colorTexture = nextTexture++;

    protected class_276(int width, int height) {
        field_1482 = width;
        field_1481 = height;
    }

    public void method_1238() {
        DrawLog.note("framebuffer", "delete " + colorTexture);
    }

    /**
     * Ignores setViewport, which in the game also sets the viewport.
     */
    public void method_1235(boolean setViewport) {
        DrawLog.note("framebuffer", "bind " + colorTexture);
    }

    public int method_30277() {
        return colorTexture;
    }
}
