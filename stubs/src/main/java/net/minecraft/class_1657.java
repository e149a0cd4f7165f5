// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A player entity. */
public abstract class class_1657 extends class_1309 {
    private final class_1796 itemCooldowns = new class_1796();

    public class_1796 method_7357() {
        return itemCooldowns;
    }
}
