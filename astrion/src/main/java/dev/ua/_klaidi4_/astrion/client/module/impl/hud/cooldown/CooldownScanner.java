package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1796;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Collects what is cooling down right now. Both HUD passes call it and then sort and filter the
 * result in place, so every call builds a new list.
 */
final class CooldownScanner {

    private CooldownScanner() {
    }

    /**
     * The game keeps each cooldown as start and end ticks against the manager's own tick count,
     * so remaining and total time both come from those ticks, at 20 per second.
     */
    static List<CooldownEntry> getActiveCooldowns() {
        List<CooldownEntry> result = new ArrayList<>();
        class_746 player = class_310.method_1551().field_1724;
        // Without a player only the custom cooldowns are returned.
        if (player != null) {
            class_1796 cooldowns = player.method_7357();
            for (var e : cooldowns.field_8024.entrySet()) {
                int remaining = e.getValue().field_8027 - cooldowns.field_8025;
                int total = e.getValue().field_8027 - e.getValue().field_8028;
                // Only running cooldowns with a positive span are kept, so the total passed on is
                // never zero.
                if (remaining > 0 && total > 0) {
                    result.add(new CooldownEntry(new class_1799(e.getKey()), remaining / 20f, total / 20f, false));
                }
            }
        }
        // Custom cooldowns are appended after the game's, with no ordering between the two groups.
        result.addAll(CustomCooldownManager.getInstance().getActiveCooldowns());
        return result;
    }
}
