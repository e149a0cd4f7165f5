// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** An item that places a block. */
public class class_1747 extends class_1792 {
    private final Block block;

    public class_1747(String id, String name, Block block) {
        super(id, name, 0, null);
        this.block = block;
    }

    public Block method_7711() {
        return block;
    }
}
