/*
 * Replaces the method_1736 drawing of class_329 with a configurable crosshair made of flat colored
 * quads around the window centre. The handler first lets HideHudModule cancel the method outright.
 * It then falls through to the original body when CrosshairModule is off; otherwise it cancels it,
 * reads the shape, size, thickness, gap, color, dot and outline settings, and draws them. Drawing
 * runs in two passes, an opaque black outline first and the colored shapes on top, so the colored
 * shapes cover the middle of the outline. Each of the three helpers begins, fills and ends its own
 * buffer, so every shape piece is a separate draw.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.render.crosshair;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud.HideHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist.TabListModule;
import dev.ua._klaidi4_.astrion.client.module.impl.render.crosshair.CrosshairModule;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class CrosshairHudMixin {

    /**
     * Intercepts crosshair rendering.
     * We cancel the vanilla render and let our own implementation draw it.
     */
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true, require = 0)
    private void astrion$onRenderCrosshair(class_4587 matrices, CallbackInfo ci) {
        // This is checked before the module state, so hiding suppresses the original drawing as
        // well, even when CrosshairModule is off.
        if (HideHudModule.shouldHideHotbar()) {
            ci.cancel();
            return;
        }

        // Only render if module is active
        if (CrosshairModule.instance == null || !CrosshairModule.instance.isEnabled()) {
            // Returning without cancelling lets the original method_1736 body run, and a null
            // instance is treated the same as a disabled module.
            return;
        }

        // Cancel the vanilla crosshair
        ci.cancel();

        // Every return below comes after the cancel, so those cases draw no crosshair at all,
        // neither this one nor the original.
        class_310 mc = class_310.method_1551();

        // Do not render if F1 is active or debug screen is open
        if (mc.field_1690.field_1866 || mc.field_1690.field_1842)
            return;

        // Hide crosshair when Tablist is open if configured
        if (mc.field_1690.field_1907.method_1434() && TabListModule.isActive() && TabListModule.isHideHud())  {
            return;
        }

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();
        // Integer width and height are halved as floats, so an odd width such as 427 gives a
        // centre of 213.5, half a pixel off the grid.
        float centerX = screenWidth / 2f;
        float centerY = screenHeight / 2f;

        // The shape is matched against fixed names with equals; a name that matches none of them
        // draws no shape, only the dot if it is enabled.
        String shape = CrosshairModule.getShape();
        float size = CrosshairModule.getSize();
        float thickness = CrosshairModule.getThickness();
        float gap = CrosshairModule.getGap();
        int color = CrosshairModule.getColor();
        boolean showDot = CrosshairModule.hasDot();
        boolean outline = CrosshairModule.hasOutline();

        // Arms and the dot are centred on the axis using this half value; for example, thickness 2
        // makes a horizontal arm span from centerY - 1 to centerY + 1.
        float halfThickness = thickness / 2f;

        // OpenGL state for blended rendering
        RenderSystem.enableBlend();
        // Blending lets the alpha byte of the color take effect. Culling is off because drawLine's
        // vertex winding depends on the direction of the line, and a culled quad would vanish.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34540); // POSITION_COLOR shader

        // Every vertex goes through this matrix, so whatever transform the passed stack holds when
        // method_1736 runs also applies to the crosshair.
        Matrix4f matrix = matrices.method_23760().method_23761();

        // 1. Outline pass (Standard Black)
        if (outline) {
            // Opaque black: the alpha byte is full and the red, green and blue bytes are all zero.
            int outlineColor = 0xFF000000;
            // The outline is one pixel thicker, which adds half a pixel on each side. For example,
            // a thickness of 2 gives an outline thickness of 3, half of it 1.5.
            float outlineThickness = thickness + 1f;
            float halfOutlineThickness = outlineThickness / 2f;

            if (shape.equals("Cross")) {
                // The half pixel taken off the gap is added back to the size, so the outer end
                // stays at gap + size. For example, gap 3 and size 5 give an outline arm from 2.5
                // to 8 against a main arm from 3 to 8, which borders only the inner end and the
                // sides. With gap 0 the clamp keeps the inner end at the centre, and the outer end
                // moves out to 5.5.
                float outlineSize = size + 0.5f;
                float outlineGap = Math.max(0f, gap - 0.5f);
                // The two horizontal arms come first, then the vertical arm on the lower-y side
                // and the one on the higher-y side.
                drawRect(matrix, centerX - outlineGap - outlineSize, centerY - halfOutlineThickness, centerX - outlineGap, centerY + halfOutlineThickness, outlineColor);
                drawRect(matrix, centerX + outlineGap, centerY - halfOutlineThickness, centerX + outlineGap + outlineSize, centerY + halfOutlineThickness, outlineColor);
                drawRect(matrix, centerX - halfOutlineThickness, centerY - outlineGap - outlineSize, centerX + halfOutlineThickness, centerY - outlineGap, outlineColor);
                drawRect(matrix, centerX - halfOutlineThickness, centerY + outlineGap, centerX + halfOutlineThickness, centerY + outlineGap + outlineSize, outlineColor);
            } else if (shape.equals("Square")) {
                // For example, size 4 and gap 2 give an outline box with a half-extent of 6.5,
                // against 6 for the main box below.
                float dist = size + gap + 0.5f;
                // Four bars are drawn inward from the box edge, each outlineThickness deep; the
                // top and bottom bars span the full width and the side bars the full height, so
                // they overlap at the corners. With size 4, gap 2 and thickness 2, the outline
                // runs from 6.5 in to 3.5 and the main bar from 6 in to 4, which leaves a
                // half-pixel border on both sides.
                drawRect(matrix, centerX - dist, centerY - dist, centerX + dist, centerY - dist + outlineThickness, outlineColor);
                drawRect(matrix, centerX - dist, centerY + dist - outlineThickness, centerX + dist, centerY + dist, outlineColor);
                drawRect(matrix, centerX - dist, centerY - dist, centerX - dist + outlineThickness, centerY + dist, outlineColor);
                drawRect(matrix, centerX + dist - outlineThickness, centerY - dist, centerX + dist, centerY + dist, outlineColor);
            } else if (shape.equals("Circle")) {
                // Same radius as the main ring, only thicker. With radius 8 and thickness 2, the
                // main ring covers 7 to 9 and the outline covers 6.5 to 9.5.
                drawCircle(matrix, centerX, centerY, gap + size, outlineThickness, outlineColor);
            } else if (shape.equals("Arrow")) {
                // A chevron with its apex at gap above the centre and arms reaching size out and
                // size down. The outline widens the lines but keeps their endpoints, so the ends
                // get no border.
                drawLine(matrix, centerX, centerY - gap, centerX - size, centerY - gap + size, outlineThickness, outlineColor);
                drawLine(matrix, centerX, centerY - gap, centerX + size, centerY - gap + size, outlineThickness, outlineColor);
            } else if (shape.equals("T-Shape")) {
                // Same geometry as the Cross outline without the arm on the lower-y side.
                float outlineSize = size + 0.5f;
                float outlineGap = Math.max(0f, gap - 0.5f);
                drawRect(matrix, centerX - outlineGap - outlineSize, centerY - halfOutlineThickness, centerX - outlineGap, centerY + halfOutlineThickness, outlineColor);
                drawRect(matrix, centerX + outlineGap, centerY - halfOutlineThickness, centerX + outlineGap + outlineSize, centerY + halfOutlineThickness, outlineColor);
                drawRect(matrix, centerX - halfOutlineThickness, centerY + outlineGap, centerX + halfOutlineThickness, centerY + outlineGap + outlineSize, outlineColor);
            } else if (shape.equals("Triangle")) {
                // Triangle with its apex at centerY - size and its base at centerY + size,
                // spanning centerX ± size; gap is not used. Each edge is its own quad, so the
                // corners are not joined.
                drawLine(matrix, centerX, centerY - size, centerX - size, centerY + size, outlineThickness, outlineColor);
                drawLine(matrix, centerX - size, centerY + size, centerX + size, centerY + size, outlineThickness, outlineColor);
                drawLine(matrix, centerX + size, centerY + size, centerX, centerY - size, outlineThickness, outlineColor);
            }

            // The outline dot is drawn first so the main dot below covers its middle and
            // leaves a half-pixel border.
            if (showDot)
                drawRect(matrix, centerX - halfOutlineThickness, centerY - halfOutlineThickness, centerX + halfOutlineThickness, centerY + halfOutlineThickness, outlineColor);
        }

        // 2. Main crosshair pass
        if (shape.equals("Cross")) {
            // Same layout as the outline pass, using the configured gap and size unchanged.
            drawRect(matrix, centerX - gap - size, centerY - halfThickness, centerX - gap, centerY + halfThickness, color);
            drawRect(matrix, centerX + gap, centerY - halfThickness, centerX + gap + size, centerY + halfThickness, color);
            drawRect(matrix, centerX - halfThickness, centerY - gap - size, centerX + halfThickness, centerY - gap, color);
            drawRect(matrix, centerX - halfThickness, centerY + gap, centerX + halfThickness, centerY + gap + size, color);
        } else if (shape.equals("Square")) {
            // For example, size 4 and gap 2 put the box edges 6 pixels from the centre on every
            // side.
            float dist = size + gap;
            drawRect(matrix, centerX - dist, centerY - dist, centerX + dist, centerY - dist + thickness, color);
            drawRect(matrix, centerX - dist, centerY + dist - thickness, centerX + dist, centerY + dist, color);
            drawRect(matrix, centerX - dist, centerY - dist, centerX - dist + thickness, centerY + dist, color);
            drawRect(matrix, centerX + dist - thickness, centerY - dist, centerX + dist, centerY + dist, color);
        } else if (shape.equals("Circle")) {
            drawCircle(matrix, centerX, centerY, gap + size, thickness, color);
        } else if (shape.equals("Arrow")) {
            drawLine(matrix, centerX, centerY - gap, centerX - size, centerY - gap + size, thickness, color);
            drawLine(matrix, centerX, centerY - gap, centerX + size, centerY - gap + size, thickness, color);
        } else if (shape.equals("T-Shape")) {
            drawRect(matrix, centerX - gap - size, centerY - halfThickness, centerX - gap, centerY + halfThickness, color);
            drawRect(matrix, centerX + gap, centerY - halfThickness, centerX + gap + size, centerY + halfThickness, color);
            drawRect(matrix, centerX - halfThickness, centerY + gap, centerX + halfThickness, centerY + gap + size, color);
        } else if (shape.equals("Triangle")) {
            drawLine(matrix, centerX, centerY - size, centerX - size, centerY + size, thickness, color);
            drawLine(matrix, centerX - size, centerY + size, centerX + size, centerY + size, thickness, color);
            drawLine(matrix, centerX + size, centerY + size, centerX, centerY - size, thickness, color);
        }

        // Drawn after the shape so the dot sits on top wherever they overlap; it is a square
        // thickness pixels wide.
        if (showDot)
            drawRect(matrix, centerX - halfThickness, centerY - halfThickness, centerX + halfThickness, centerY + halfThickness, color);

        // Restore GL state
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Corners are normalised with min and max, so callers may pass them in either order. The
     * vertices go min/min, min/max, max/max, max/min, and the buffer is begun with method_1328 and
     * ended with method_1350 within this same call.
     */
    private void drawRect(Matrix4f matrix, float x1, float y1, float x2, float y2, int color) {
        float minX = Math.min(x1, x2);
        float maxX = Math.max(x1, x2);
        float minY = Math.min(y1, y2);
        float maxY = Math.max(y1, y2);

        // The color is unpacked as ARGB bytes scaled to 0..1; for example, 0x80FF0000 gives a ≈
        // 0.502, r = 1 and g = b = 0.
        float a = (color >> 24 & 255) / 255.0F;
        float r = (color >> 16 & 255) / 255.0F;
        float g = (color >> 8 & 255) / 255.0F;
        float bCol = (color & 255) / 255.0F;

        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

        buffer.method_22918(matrix, minX, minY, 0).method_22915(r, g, bCol, a).method_1344();
        buffer.method_22918(matrix, minX, maxY, 0).method_22915(r, g, bCol, a).method_1344();
        buffer.method_22918(matrix, maxX, maxY, 0).method_22915(r, g, bCol, a).method_1344();
        buffer.method_22918(matrix, maxX, minY, 0).method_22915(r, g, bCol, a).method_1344();

        class_289.method_1348().method_1350();
    }

    /**
     * Builds a ring as pairs of outer and inner vertices at radius ± thickness / 2; radius 8 and
     * thickness 2 give points at 9 and 7.
     */
    private void drawCircle(Matrix4f matrix, float centerX, float centerY, float radius, float thickness, int color) {
        float a = (color >> 24 & 255) / 255.0F;
        float r = (color >> 16 & 255) / 255.0F;
        float g = (color >> 8 & 255) / 255.0F;
        float bCol = (color & 255) / 255.0F;

        // 36 segments place a vertex pair every 10 degrees.
        int segments = 36;
        class_287 buffer = class_289.method_1348().method_1349();

        buffer.method_1328(class_293.class_5596.field_27380, class_290.field_1576);

        // The loop uses <= so that i = 36 reaches 2π and repeats the first pair, which closes the
        // ring with 74 vertices.
        for (int i = 0; i <= segments; i++) {
            double angle = 2.0 * Math.PI * i / segments;
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            buffer.method_22918(matrix, centerX + cos * (radius + thickness / 2), centerY + sin * (radius + thickness / 2), 0).method_22915(r, g, bCol, a).method_1344();
            buffer.method_22918(matrix, centerX + cos * (radius - thickness / 2), centerY + sin * (radius - thickness / 2), 0).method_22915(r, g, bCol, a).method_1344();
        }
        class_289.method_1348().method_1350();
    }

    /**
     * Draws a thick segment as a quad whose corners are the two endpoints moved by ± half the
     * thickness along the perpendicular of the line.
     */
    private void drawLine(Matrix4f matrix, float x1, float y1, float x2, float y2, float thickness, int color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // A zero-length segment, such as an Arrow or Triangle with size 0, would divide by zero
        // below and give NaN offsets, so it draws nothing.
        if (length == 0) return;

        // The perpendicular is (dy, -dx) scaled to half the thickness. For (0,0) to (3,4) with
        // thickness 2, the length is 5, nx = 0.8 and ny = -0.6, which is a unit vector at right
        // angles to (3,4).
        float nx = (dy / length) * (thickness / 2.0f);
        float ny = -(dx / length) * (thickness / 2.0f);

        float a = (color >> 24 & 255) / 255.0F;
        float r = (color >> 16 & 255) / 255.0F;
        float g = (color >> 8 & 255) / 255.0F;
        float bCol = (color & 255) / 255.0F;

        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

        // The corners go around the quad in order: one side at the start point, then the other
        // side, then across to the end point and back.
        buffer.method_22918(matrix, x1 + nx, y1 + ny, 0).method_22915(r, g, bCol, a).method_1344();
        buffer.method_22918(matrix, x1 - nx, y1 - ny, 0).method_22915(r, g, bCol, a).method_1344();
        buffer.method_22918(matrix, x2 - nx, y2 - ny, 0).method_22915(r, g, bCol, a).method_1344();
        buffer.method_22918(matrix, x2 + nx, y2 + ny, 0).method_22915(r, g, bCol, a).method_1344();

        class_289.method_1348().method_1350();
    }
}
