// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen: client, size, widgets, and input/render hooks that do nothing unless said below. */
public class class_437 extends class_332 {
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    protected class_918 field_22788;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    /** Init at a size: takes the client's renderers, drops the old widgets, calls method_25426. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22788 = client.method_1480();
        field_22793 = client.field_1772;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
    }

    /** Presses the visible button under the cursor. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 w : children) {
            // Any mouse button presses here; the game's widgets take only the left button.
            if (w.visible && w instanceof class_4185 b && mouseX >= w.x && mouseY >= w.y
                    && mouseX < w.x + w.width && mouseY < w.y + w.height) {
                b.press();
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /** Escape (GLFW key 256) closes the screen when method_25422 allows it. */
    public boolean method_25404(int key, int scancode, int modifiers) {
        if (key == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(char c, int modifiers) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    /** Tooltip lines of a stack: its name. */
    protected List<class_2561> method_25408(class_1799 stack) {
        // The game's tooltip also lists lore, enchantments and advanced info; here it is only the
        // name.
        return List.of(stack.method_7964());
    }

    /** Records a "tooltip" entry (lines joined by newlines) in DrawLog. */
    protected void method_30901(class_4587 matrices, List<class_2561> lines, int x, int y) {
        StringBuilder b = new StringBuilder();
        for (class_2561 line : lines) b.append(b.length() > 0 ? "\n" : "").append(line.getString());
        DrawLog.add("tooltip", b.toString(), matrices, x, y, 0, 0, -1);
    }

    protected List<? extends class_364> method_25396() {
        return children;
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }
}
