// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An arrow item. */
public class class_1744 extends class_1792 {
    public class_1744(String id, String name) {
        super(id, name, 0, null);
    }
}
