// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An inventory slot. */
public class class_1735 {
    public class_1799 stack;

    public class_1735(class_1799 stack) {
        this.stack = stack;
    }

    public boolean method_7681() {
        return !stack.method_7960();
    }

    public class_1799 method_7677() {
        return stack;
    }
}
