// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** A text style (the game's type has no name in the mod); only the colour is used. */
public record Style(class_5251 color) {
    public static final Style EMPTY = new Style(null);

    public Style method_27703(class_5251 color) {
        return new Style(color);
    }
}
