// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The inventory screen; method_2486 (draw an entity) is an injection target. */
public class class_490 extends class_465 {
    public class_490() {
        super(class_2561.method_43473());
    }

    public static void method_2486(class_4587 matrices, int x, int y, int size, float mouseX, float mouseY, class_1309 entity) {
    }
}
