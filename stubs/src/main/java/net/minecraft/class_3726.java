// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A shape context built from an entity. */
public record class_3726(class_1297 entity) {
    public static class_3726 method_16195(class_1297 entity) {
        return new class_3726(entity);
    }
}
