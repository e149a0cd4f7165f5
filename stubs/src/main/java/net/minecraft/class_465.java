// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A screen with slots: the hovered slot and its tooltip pass (an injection target). */
public abstract class class_465 extends class_437 {
    protected class_1735 field_2787;

    protected class_465(class_2561 title) {
        super(title);
    }

    public void method_2380(class_4587 matrices, int x, int y) {
    }
}
