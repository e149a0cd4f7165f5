// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** Status-effect types the mod names (samples for the HUD editor). */
public final class class_1294 {
    public static final class_1291 field_5904 = new class_1291("effect.minecraft.speed", 0x33EBFF);
    public static final class_1291 field_5910 = new class_1291("effect.minecraft.strength", 0xFFC700);
    public static final class_1291 field_5918 = new class_1291("effect.minecraft.fire_resistance", 0xFF9900);
}
