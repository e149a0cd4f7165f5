package dev.ua._klaidi4_.astrion.client.gui.menu;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_757;

/**
 * The title menu's backdrop: the user's custom image when one was chosen, else a dark vertical
 * gradient. Drawn with the game's renderer, under the engine frame.
 */
public final class AstrionMenuBackground {

    private static final int GRADIENT_TOP = 0xFF23232D;
    private static final int GRADIENT_BOTTOM = 0xFF0C0C10;
    /** The gradient is drawn as flat bands; 32 are enough to hide the steps on a dark backdrop. */
    private static final int BANDS = 32;

    private static class_2960 texture;
    private static int imageWidth, imageHeight;
    /** Modification time of the loaded file (0 = none), so a rebuilt menu reloads only a new pick. */
    private static long loadedStamp;

    private AstrionMenuBackground() {
    }

    public static void init() {
        File file = BackgroundManager.getCustomBackgroundFile();
        long stamp = file.isFile() ? file.lastModified() : 0L;
        // The file is unchanged, or still absent, so the current state stands. A failed load has
        // already stored its stamp, so it is retried only after the file changes.
        if (stamp == loadedStamp) return;
        loadedStamp = stamp;
        // Cleared before loading, so a failed or unreadable image falls back to the gradient.
        texture = null;
        if (stamp == 0L) return;
        try {
            BufferedImage image = ImageIO.read(file);
            // ImageIO returns null for formats it cannot read.
            if (image == null) return;
            class_1043 tex = new class_1043(image.getWidth(), image.getHeight(), false);
            class_1011 pixels = tex.method_4525();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    // The game's images are ABGR: swap the red and blue bytes of Java's ARGB.
                    int argb = image.getRGB(x, y);
                    // For example, 0xFF112233 becomes 0xFF332211.
                    pixels.method_4305(x, y, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
                }
            }
            tex.method_4524();
            texture = class_310.method_1551().method_1531().method_4617("astrion_menu_background", tex);
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
        } catch (IOException e) {
            AstrionLogger.engineError("Could not load the custom background", e);
        }
    }

    /**
     * The image covers the whole screen keeping its aspect: it is scaled to the larger of the two
     * ratios and the overflow is cut evenly from both sides.
     */
    public static void render(class_4587 matrices, int width, int height, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        if (texture != null) {
            // A 1000 by 1000 image on 800 by 400 scales by 0.8 to 800 by 800. 200 is then cut from
            // the top and from the bottom.
            float s = Math.max((float) width / imageWidth, (float) height / imageHeight);
            int texW = Math.round(imageWidth * s);
            int texH = Math.round(imageHeight * s);
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderTexture(0, texture);
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            class_332.method_25291(matrices, 0, 0, 0, (texW - width) / 2f, (texH - height) / 2f, width, height, texW, texH);
            // The shader colour is reset, so later draws are not faded by alpha.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        } else {
            int a = (int) (255 * alpha);
            for (int i = 0; i < BANDS; i++) {
                // Dividing by BANDS - 1 makes the first band exactly the top colour and the last
                // exactly the bottom colour.
                int color = Color.withAlpha(Color.lerp(GRADIENT_TOP, GRADIENT_BOTTOM, i / (BANDS - 1f)), a);
                // Integer edges make the bands tile with no gaps. At height 480 each band is 15.
                class_332.method_25294(matrices, 0, height * i / BANDS, width, height * (i + 1) / BANDS, color);
            }
        }
        RenderSystem.disableBlend();
    }
}
