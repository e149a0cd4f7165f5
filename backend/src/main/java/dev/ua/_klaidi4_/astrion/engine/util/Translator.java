package dev.ua._klaidi4_.astrion.engine.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

/**
 * Translates keys with the mod's language file, read once from the classpath. Keys the mod does
 * not have (such as the game's own effect names) go to the fallback the mod's entrypoint hands
 * in, which returns null when it has no translation either; then the key itself is returned.
 */
public final class Translator {

    private static final String LANG_FILE = "assets/astrion/lang/en_us.json";
    private static Map<String, String> entries;
    /**
     * Until setFallback is called, unknown keys come back unchanged.
     */
    private static Function<String, String> fallback = key -> null;

    private Translator() {
    }

    public static void setFallback(Function<String, String> translate) {
        fallback = translate;
    }

    public static String get(String key) {
        String own = entries().get(key);
        // The mod's own entries take precedence over the fallback.
        if (own != null) return own;
        String other = fallback.apply(key);
        return other != null ? other : key;
    }

    public static boolean has(String key) {
        // Also asks the fallback, so a key only it knows counts as present.
        return entries().containsKey(key) || fallback.apply(key) != null;
    }

    /**
     * Lazy loading behind the class lock, so concurrent first calls read the file only once. Every
     * later call still takes the lock.
     */
    private static synchronized Map<String, String> entries() {
        if (entries == null) {
            try (InputStream in = Translator.class.getClassLoader().getResourceAsStream(LANG_FILE)) {
                // A missing file gives an empty map, so only the fallback and the keys themselves
                // are used.
                entries = in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
            } catch (Exception e) {
                AstrionLogger.engineError("Could not read " + LANG_FILE, e);
                // After a read or parse failure the empty map is kept, so the file is not read
                // again.
                entries = Map.of();
            }
        }
        return entries;
    }
}
