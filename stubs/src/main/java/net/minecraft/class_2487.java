// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * An NBT compound. Values are Byte, Short, Integer, Long, Float, Double, String, class_2499 or
 * class_2487 (type ids 1-6, 8, 9, 10); toString is SNBT that class_2522 parses back.
 */
public class class_2487 {
    final Map<String, Object> map = new LinkedHashMap<>();

    public boolean method_10573(String key, int type) {
        // Type 99 matches no value here; the game takes it as any number.
        return class_2522.type(map.get(key)) == type;
    }

    /** The list under key if its elements have the given type, else an empty list. */
    public class_2499 method_10554(String key, int type) {
        if (map.get(key) instanceof class_2499 l && (l.items.isEmpty() || class_2522.type(l.items.get(0)) == type)) return l;
        return new class_2499();
    }

    public byte method_10571(String key) {
        return map.get(key) instanceof Number n ? n.byteValue() : 0;
    }

    @Override
    public String toString() {
        return map.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : class_2522.quote(e.getKey()))
                        + ":" + class_2522.write(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
