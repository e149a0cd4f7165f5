// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import org.joml.Matrix4f;

/** The world renderer; its two methods are injection targets and draw nothing of the game. */
public class class_761 {
    public void method_22710(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline,
                             class_4184 camera, class_757 gameRenderer, class_765 lightmap, Matrix4f projection) {
    }

    public void method_22712(class_4587 matrices, class_4588 consumer, class_1297 entity,
                             double cameraX, double cameraY, double cameraZ, class_2338 pos, class_2680 state) {
    }
}
