// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** The item registry (the game's type has no name in the mod). */
public class ItemRegistry {
    private final Map<class_2960, class_1792> items = new LinkedHashMap<>();

    void register(class_1792 item) {
        items.put(item.id, item);
    }

    public class_1792 method_10223(class_2960 id) {
        return items.getOrDefault(id, class_1792.AIR);
    }

    public class_2960 method_10221(class_1792 item) {
        return item.id;
    }
}
