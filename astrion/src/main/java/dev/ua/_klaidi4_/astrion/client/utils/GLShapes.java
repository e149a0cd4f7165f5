package dev.ua._klaidi4_.astrion.client.utils;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Rounded panels drawn through the game's tessellator rather than NanoVG, for code that draws
 * inside the game's own render calls (tooltips, the tab list, the scoreboard), where no NanoVG
 * frame is open and the panel must follow the game's matrix. "Safe" means the blend switch is put
 * back as it was found: blending is on for the draw, then off again if it was off before.
 */
public final class GLShapes {

    /**
     * Points per corner arc; smooth at the few-pixel radii of HUD panels.
     */
    private static final int SEGMENTS = 8;

    private GLShapes() {
    }

    /**
     * The radius is capped at half the shorter side, so opposite arcs meet at most.
     */
    public static void drawRoundedRectSafe(Matrix4f matrix, float x, float y, float w, float h, float radius, int argb) {
        // A zero or negative size draws nothing and leaves the blend state untouched.
        if (w <= 0 || h <= 0) return;
        // A 40x10 panel with radius 8 is drawn with radius 5. A negative radius gives square
        // corners.
        float r = Math.max(0f, Math.min(radius, Math.min(w, h) / 2f));
        boolean blend = begin();
        class_287 buffer = class_289.method_1348().method_1349();
        // A strip of rows from top to bottom, each giving its left and right point: rows on the
        // arcs are inset by the curve, and the step from the last top row to the first bottom row
        // fills the straight middle.
        for (int i = 0; i <= 2 * SEGMENTS + 1; i++) {
            boolean top = i <= SEGMENTS;
            // Top rows run the angle from 90° down to 0°, and bottom rows from 0° up to 90°. With
            // SEGMENTS 8 that is 18 rows and 36 points.
            double a = Math.PI / 2 * (top ? 1 - i / (double) SEGMENTS : (i - SEGMENTS - 1) / (double) SEGMENTS);
            float inset = (float) (r - r * Math.cos(a));
            float rowY = (float) (top ? y + r - r * Math.sin(a) : y + h - r + r * Math.sin(a));
            vertex(buffer, matrix, x + inset, rowY, argb);
            vertex(buffer, matrix, x + w - inset, rowY, argb);
        }
        end(blend);
    }

    /**
     * A ring inside the rectangle's edge. The inner edge is the rectangle inset by the thickness
     * with the radius shrunk by it, so the ring keeps its width around the corners.
     */
    public static void drawRoundedBorderSafe(Matrix4f matrix, float x, float y, float w, float h, float radius, float thickness, int argb) {
        if (w <= 0 || h <= 0 || thickness <= 0) return;
        float r = Math.max(0f, Math.min(radius, Math.min(w, h) / 2f));
        // The thickness is capped like the radius, so the ring can at most fill the rectangle.
        float t = Math.min(thickness, Math.min(w, h) / 2f);
        // When the thickness reaches the radius, the inner edge has square corners.
        float ri = Math.max(0f, r - t);
        boolean blend = begin();
        class_287 buffer = class_289.method_1348().method_1349();
        // Clockwise from the top-left corner (0) to the bottom-left (3), outer and inner points
        // alternating; the last step wraps to the first point and closes the ring.
        for (int i = 0; i <= 4 * (SEGMENTS + 1); i++) {
            // Each corner takes SEGMENTS + 1 = 9 steps. The final i = 36 maps to corner 0 at 180°,
            // the first point again.
            int corner = i / (SEGMENTS + 1) % 4;
            // Corner 0 sweeps 180° to 270°, and each later corner starts 90° on. With y pointing
            // down, corners 0 to 3 are top-left, top-right, bottom-right and bottom-left.
            double a = Math.PI * (1 + corner / 2.0) + Math.PI / 2 * (i % (SEGMENTS + 1)) / SEGMENTS;
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            boolean left = corner == 0 || corner == 3;
            boolean upper = corner < 2;
            float ox = left ? x + r : x + w - r;
            float oy = upper ? y + r : y + h - r;
            float ix = left ? x + t + ri : x + w - t - ri;
            float iy = upper ? y + t + ri : y + h - t - ri;
            vertex(buffer, matrix, ox + cos * r, oy + sin * r, argb);
            vertex(buffer, matrix, ix + cos * ri, iy + sin * ri, argb);
        }
        end(blend);
    }

    /**
     * Returns whether blending was on. It is read from GL, as the game keeps its own copy of the
     * switch out of reach; its switches keep GL and that copy in step.
     */
    private static boolean begin() {
        boolean blend = RenderAPI.getInteger(GL11.GL_BLEND) != 0;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);
        // The point pairs emitted by the callers only form a filled shape in this strip mode.
        class_289.method_1348().method_1349().method_1328(class_293.class_5596.field_27380, class_290.field_1576);
        return blend;
    }

    private static void end(boolean blend) {
        // Draws the buffered shape before blending may be switched off.
        class_289.method_1348().method_1350();
        // Only the on/off switch is restored. The blend function stays at the default set in
        // begin.
        if (!blend) RenderSystem.disableBlend();
    }

    private static void vertex(class_287 buffer, Matrix4f matrix, float x, float y, int argb) {
        // Turns the ARGB value into 0–255 channels, with >>> so alpha is not sign-extended.
        // 0xFF4FC3F7 gives r 79, g 195, b 247, a 255.
        buffer.method_22918(matrix, x, y, 0).method_1336(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24).method_1344();
    }
}
