// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/**
 * The game window (the game's type has no name in the mod): GLFW handle, framebuffer size and GUI
 * scale, set by the host (example or test); the scaled size is the framebuffer size over the
 * scale, rounded up.
 */
public class Window {
    private long handle;
    private int framebufferWidth, framebufferHeight;
    private double scaleFactor = 1;

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public void setFramebufferSize(int width, int height) {
        framebufferWidth = width;
        framebufferHeight = height;
    }

    public void setScaleFactor(double scale) {
        scaleFactor = scale;
    }

    public long method_4490() {
        return handle;
    }

    public int method_4489() {
        return framebufferWidth;
    }

    public int method_4506() {
        return framebufferHeight;
    }

    public double method_4495() {
        return scaleFactor;
    }

    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }
}
