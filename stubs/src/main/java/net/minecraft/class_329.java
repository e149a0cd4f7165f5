// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The in-game HUD. The render passes are injection targets and draw nothing of the game. */
public class class_329 extends class_332 {
    private int field_2011;
    private int field_2029;

    /** Whole-HUD render: keeps the scaled window size, which the status-bar hooks read. */
    public void method_1753(class_4587 matrices, float tickDelta) {
        Window w = class_310.method_1551().method_22683();
        field_2011 = w.method_4486();
        field_2029 = w.method_4502();
    }

    public void method_1765(class_4587 matrices) {
    }

    public void method_1760(class_4587 matrices) {
    }

    public void method_1757(class_4587 matrices, class_266 objective) {
    }

    public void method_1759(float tickDelta, class_4587 matrices) {
    }

    public void method_1741(class_4587 matrices) {
    }

    public void method_1754(class_4587 matrices, int x) {
    }

    public void method_1752(class_1316 mount, class_4587 matrices, int x) {
    }

    public void method_1736(class_4587 matrices) {
    }
}
