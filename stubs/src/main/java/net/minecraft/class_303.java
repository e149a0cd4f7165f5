// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** One chat line. */
public record class_303(class_2561 content) {
}
