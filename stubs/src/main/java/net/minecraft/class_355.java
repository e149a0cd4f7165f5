// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The player-list HUD: header, footer and the row name text. */
public class class_355 extends class_332 {
    private class_2561 field_2153;
    private class_2561 field_2154;

    /** The row name: the profile name. */
    public class_2561 method_1918(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().getName());
    }

    /** List render (injection target). */
    public void method_1919(class_4587 matrices, int width, class_269 scoreboard, class_266 objective) {
    }

    /** Ping draw (injection target). */
    public void method_1923(class_4587 matrices, int width, int x, int y, class_640 entry) {
    }
}
