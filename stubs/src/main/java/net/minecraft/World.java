// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A world (the game's type has no name in the mod): its dimension key. */
public class World {
    private final Key key;

    public World(class_2960 dimension) {
        key = new Key(dimension);
    }

    public Key method_27983() {
        return key;
    }

    public record Key(class_2960 id) {
        public class_2960 method_29177() {
            return id;
        }
    }
}
