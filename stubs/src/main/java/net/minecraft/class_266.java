// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A scoreboard objective. */
public class class_266 {
    private final class_269 scoreboard;
    private final class_2561 title;

    public class_266(class_269 scoreboard, class_2561 title) {
        this.scoreboard = scoreboard;
        this.title = title;
    }

    public class_269 method_1117() {
        return scoreboard;
    }

    public class_2561 method_1114() {
        return title;
    }
}
