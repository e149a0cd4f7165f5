// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A resource id "namespace:path"; a single string without ':' means namespace "minecraft". */
public record class_2960(String namespace, String path) {
    public class_2960(String id) {
        // No character check here; the game throws on invalid ids.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
