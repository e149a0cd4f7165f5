// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** The texture manager (the game's type has no name in the mod). */
public class TextureManager {
    public final Map<class_2960, class_1043> textures = new LinkedHashMap<>();

    /** Registers a dynamic texture as "minecraft:dynamic/<prefix>_<n>". */
    public class_2960 method_4617(String prefix, class_1043 texture) {
        // Counts all textures here, not per prefix as the game's counter does.
        class_2960 id = new class_2960("dynamic/" + prefix + "_" + (textures.size() + 1));
        textures.put(id, texture);
        return id;
    }
}
