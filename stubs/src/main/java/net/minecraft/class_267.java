// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** One score: holder name and value. */
public class class_267 {
    private final String holder;
    int score;

    class_267(String holder) {
        this.holder = holder;
    }

    public String method_1129() {
        return holder;
    }

    public int method_1126() {
        return score;
    }
}
