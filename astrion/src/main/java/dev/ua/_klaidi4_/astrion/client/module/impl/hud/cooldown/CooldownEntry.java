package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import net.minecraft.class_1799;

/**
 * One item cooling down, from the game's cooldowns or from a custom one.
 */
public class CooldownEntry {

    private final class_1799 stack;
    private final float remainingSeconds;
    private final float totalSeconds;
    private final boolean custom;

    /**
     * Times are in seconds. Nothing here clamps remaining to total or keeps it non-negative.
     */
    public CooldownEntry(class_1799 stack, float remainingSeconds, float totalSeconds, boolean custom) {
        this.stack = stack;
        this.remainingSeconds = remainingSeconds;
        this.totalSeconds = totalSeconds;
        this.custom = custom;
    }

    public class_1799 getStack() {
        return stack;
    }

    public float getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * The fraction still to run, 1 at the start and falling to 0.
     */
    public float getProgress() {
        // A total of zero or less gives 0 instead of dividing by zero, so such an entry shows 0%
        // and no dark overlay.
        return totalSeconds > 0 ? remainingSeconds / totalSeconds : 0;
    }

    public boolean isCustom() {
        return custom;
    }
}
