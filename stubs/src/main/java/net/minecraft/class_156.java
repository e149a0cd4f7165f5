// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Utilities: the OS helper records the URLs it is asked to open. */
public final class class_156 {
    /** Not a game name: URLs opened through method_668().method_670, in order. */
    public static final List<String> OPENED_URLS = new ArrayList<>();
    private static final OperatingSystem OS = new OperatingSystem();

    public static OperatingSystem method_668() {
        return OS;
    }

    public static final class OperatingSystem {
        /**
         * Only records the URL, unlike the game, which opens it.
         */
        public void method_670(String url) {
            OPENED_URLS.add(url);
        }
    }
}
