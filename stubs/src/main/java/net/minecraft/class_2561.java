// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.List;

/** A text: its own string, siblings appended after it, and a style. */
public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** The plain string: own text, then each sibling's string. */
    String getString();

    class_5250 method_27661();

    List<class_2561> method_10855();

    Style method_10866();
}
