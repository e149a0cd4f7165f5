// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** A buffer builder: each ended vertex is recorded in DrawLog as "vertex" (text = draw mode). */
public class class_287 implements class_4588 {
    private class_293.class_5596 mode;
    private final Vector3f pos = new Vector3f();
    private int color = -1;
    int count;

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        this.count = 0;
    }

    String mode() {
        return String.valueOf(mode);
    }

    @Override
    public class_4588 method_22912(double x, double y, double z) {
        pos.set((float) x, (float) y, (float) z);
        return this;
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        matrix.transformPosition(x, y, z, pos);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        // Texture coordinates are dropped, unlike the game's builder.
        return this;
    }

    @Override
    public class_4588 method_22915(float r, float g, float b, float a) {
        return method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }

    @Override
    public class_4588 method_1336(int r, int g, int b, int a) {
        color = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
        return this;
    }

    /** The normal is recorded in DrawLog as "normal" (text = "x y z"), before its vertex. */
    @Override
    public class_4588 method_22914(float x, float y, float z) {
        DrawLog.note("normal", x + " " + y + " " + z);
        return this;
    }

    @Override
    public void method_1344() {
        // Only x and y are logged; z is dropped.
        DrawLog.put("vertex", mode(), null, pos.x, pos.y, 0, 0, color);
        color = -1;
        count++;
    }
}
