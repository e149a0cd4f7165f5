// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The text renderer: a fixed advance of 6 per character, "§x" codes take no room; draws go to DrawLog. */
public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') i++;
            else width += 6;
        }
        return width;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public void method_1720(class_4587 m, String text, float x, float y, int color) {
        DrawLog.add("text", text, m, x, y, method_1727(text), field_2000, color);
    }

    /**
     * Logged just as method_1720 is, so shadowed and plain draws are alike here.
     */
    public void method_1729(class_4587 m, String text, float x, float y, int color) {
        DrawLog.add("text", text, m, x, y, method_1727(text), field_2000, color);
    }

    public void method_30881(class_4587 m, class_2561 text, float x, float y, int color) {
        method_1720(m, text.getString(), x, y, color);
    }

    public void method_30883(class_4587 m, class_2561 text, float x, float y, int color) {
        method_1720(m, text.getString(), x, y, color);
    }
}
