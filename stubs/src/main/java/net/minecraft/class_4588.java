// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import org.joml.Matrix4f;

/** A vertex consumer. */
public interface class_4588 {
    class_4588 method_22912(double x, double y, double z);

    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_22913(float u, float v);

    class_4588 method_22915(float r, float g, float b, float a);

    class_4588 method_1336(int r, int g, int b, int a);

    class_4588 method_22914(float x, float y, float z);

    void method_1344();
}
