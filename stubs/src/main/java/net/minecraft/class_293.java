// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A vertex format. */
public record class_293(String name) {
    /** Draw mode. */
    public enum class_5596 { field_27377, field_27380, field_27382 }
}
