// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A status-effect type: translation key and RGB colour. */
public record class_1291(String translationKey, int color) {
    public String method_5567() {
        return translationKey;
    }

    public int method_5556() {
        return color;
    }
}
