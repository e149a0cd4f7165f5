// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A clickable widget. Its box, label and visibility are plain (non-game) public fields. */
public abstract class class_339 implements class_364 {
    public int x, y, width, height;
    public boolean visible = true;
    public final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    /** A click on the widget; a plain widget does nothing. */
    public void method_25348(double mouseX, double mouseY) {
    }
}
