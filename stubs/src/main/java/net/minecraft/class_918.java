// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/**
 * The item renderer: items (16x16) and their overlay labels are recorded in DrawLog. Like the game's
 * shader, it draws with the model-view matrix last applied (RenderSystem.applyModelViewMatrix), not
 * with the stack as it stands.
 */
public class class_918 {
    public void method_4023(class_4587 m, class_1799 stack, int x, int y) {
        DrawLog.add("item", stack.method_7909().id + " x" + stack.method_7947(), m, x, y, 16, 16, -1);
    }

    public void method_27953(class_4587 m, class_1799 stack, int x, int y) {
        method_4023(m, stack, x, y);
    }

    /** The label is the count when it is above one. */
    public void method_4025(class_4587 m, class_327 font, class_1799 stack, int x, int y) {
        // The game labels any count but one, and also draws the durability bar and cooldown shade.
        method_4022(m, font, stack, x, y, stack.method_7947() > 1 ? String.valueOf(stack.method_7947()) : "");
    }

    public void method_4022(class_4587 m, class_327 font, class_1799 stack, int x, int y, String label) {
        DrawLog.add("overlay", label, m, x, y, 16, 16, -1);
    }
}
