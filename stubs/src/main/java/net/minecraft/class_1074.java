// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The game's translations: a key-to-format table the host fills (TRANSLATIONS is not a game name). */
public final class class_1074 {
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static boolean method_4663(String key) {
        return TRANSLATIONS.containsKey(key);
    }

    /** The translation formatted with args, or the key itself when there is none. */
    public static String method_4662(String key, Object... args) {
        String format = TRANSLATIONS.get(key);
        return format == null ? key : String.format(format, args);
    }
}
