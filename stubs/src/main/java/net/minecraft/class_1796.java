// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns: each item's start and end tick, counted against the manager's own tick. */
public class class_1796 {
    public final Map<class_1792, class_1797> field_8024 = new HashMap<>();
    public int field_8025;

    /** Puts the item on cooldown for the given ticks from now. */
    public void method_7906(class_1792 item, int ticks) {
        field_8024.put(item, new class_1797(field_8025, field_8025 + ticks));
    }

    /** One tick: cooldowns that reached their end are dropped. */
    public void method_7903() {
        field_8025++;
        field_8024.values().removeIf(e -> e.field_8027 <= field_8025);
    }

    /** One cooldown: start and end tick. */
    public static class class_1797 {
        public final int field_8028;
        public final int field_8027;

        class_1797(int startTick, int endTick) {
            field_8028 = startTick;
            field_8027 = endTick;
        }
    }
}
