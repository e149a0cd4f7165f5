// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The chat HUD: visible lines and scroll offset. */
public class class_338 {
    private int field_2066;
    private final List<class_303> field_2064 = new ArrayList<>();

    /** Only shadowed by the mod, never called; the stand-in keeps nothing behind it. */
    public int method_1811() {
        return 0;
    }

    /** Only shadowed by the mod, never called; the stand-in keeps nothing behind it. */
    public double method_1814() {
        return 0;
    }

    /** Chat render (injection target). */
    public void method_1805(class_4587 matrices, int currentTick, int mouseX, int mouseY) {
    }

    /** Adds a line at the front and keeps at most 100 (the constant the mod's @ModifyConstant names). */
    public void method_1815(class_2561 message, class_7469 signature, int ticks, class_7591 indicator, boolean refresh) {
        // The game skips storing the full line when refresh is true.
        field_2064.add(0, new class_303(message));
        while (field_2064.size() > 100) field_2064.remove(100);
    }
}
