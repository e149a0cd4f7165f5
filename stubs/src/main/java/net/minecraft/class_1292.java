// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Status-effect text helpers. */
public final class class_1292 {
    /** The remaining time as m:ss (ticks times the multiplier, 20 ticks a second); "**:**" when infinite. */
    public static class_2561 method_5577(class_1293 effect, float multiplier) {
        if (effect.method_48559()) return class_2561.method_43470("**:**");
        int seconds = (int) (effect.method_5584() * multiplier) / 20;
        return class_2561.method_43470(String.format("%d:%02d", seconds / 60, seconds % 60));
    }
}
