package dev.ua._klaidi4_.astrion.client.utils;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Projects world positions to the screen with the camera of the last world frame. The HUD is
 * drawn after the world, so it sees the matrices of the frame it is drawn over.
 */
public final class ProjectionUtils {

    private static final Matrix4f viewProjection = new Matrix4f();
    private static double cameraX, cameraY, cameraZ;
    private static boolean captured;

    private ProjectionUtils() {
    }

    /**
     * Called at the start of each world frame. The view matrix holds only the camera's rotation;
     * positions are made camera-relative in project, as the world renderer does.
     */
    public static void update(Matrix4f view, Matrix4f projection, class_243 cameraPos) {
        // Projection times view, so a point is rotated into camera space first, then projected.
        viewProjection.set(projection).mul(view);
        cameraX = cameraPos.field_1352;
        cameraY = cameraPos.field_1351;
        cameraZ = cameraPos.field_1350;
        captured = true;
    }

    /**
     * Framebuffer pixels (x right, y down; z is the depth in normalized device coordinates), or
     * null before the first world frame and for positions behind the camera.
     */
    public static class_243 project(double x, double y, double z) {
        if (!captured) return null;
        // Subtracting in double before the float cast keeps precision far from the world origin.
        Vector4f clip = new Vector4f((float) (x - cameraX), (float) (y - cameraY), (float) (z - cameraZ), 1.0f).mul(viewProjection);
        // A w of zero or below is at or behind the camera. Dividing by it would mirror the point
        // onto the screen.
        if (clip.w <= 0.0f) return null;
        var window = class_310.method_1551().method_22683();
        double screenX = (clip.x / clip.w * 0.5 + 0.5) * window.method_4489();
        // Y is flipped because NDC y points up and screen y points down. NDC (0, 0) lands at the
        // framebuffer centre.
        double screenY = (0.5 - clip.y / clip.w * 0.5) * window.method_4506();
        return new class_243(screenX, screenY, clip.z / clip.w);
    }
}
