// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** Static 2-D draw helpers; each draw is recorded in DrawLog. */
public abstract class class_332 {
    public static void method_25294(class_4587 m, int x1, int y1, int x2, int y2, int color) {
        DrawLog.add("fill", null, m, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color);
    }

    public static void method_25298(class_4587 m, int x, int y, int z, int w, int h, class_1058 sprite) {
        DrawLog.add("sprite", sprite.name(), m, x, y, w, h, -1);
    }

    /**
     * Only records the call in DrawLog; z and texture size go unused here, while the game draws a
     * textured quad from them.
     */
    public static void method_25291(class_4587 m, int x, int y, int z, float u, float v, int w, int h, int texW, int texH) {
        DrawLog.add("blit", texture() + " " + u + "," + v, m, x, y, w, h, -1);
    }

    public static void method_25302(class_4587 m, int x, int y, int u, int v, int w, int h) {
        DrawLog.add("blit", texture() + " " + u + "," + v, m, x, y, w, h, -1);
    }

    public static void method_25300(class_4587 m, class_327 font, String text, int centerX, int y, int color) {
        font.method_1720(m, text, centerX - font.method_1727(text) / 2f, y, color);
    }

    private static String texture() {
        return String.valueOf(RenderSystem.shaderTextures[0]);
    }
}
