package dev.ua._klaidi4_.astrion.client.module.impl.render.motionblur;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ua._klaidi4_.astrion.TestGame;

import net.minecraft.DrawLog;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

public class MotionBlurModuleTest {

    private final class_757 renderer = new class_757();

    /** One frame's end; returns the tessellator draws it made. */
    private int frame() {
        DrawLog.clear();
        // The end of one world render at tick delta 0.5.
        MixinHost.inject(renderer, "method_3192", "TAIL", 0.5f, 0L, true);
        return DrawLog.entries("draw").size();
    }

    @Test
    void accumulationWaitsForAStableSizeThenBlendsEveryFrame() throws InterruptedException {
        class_310 mc = TestGame.start();
        MotionBlurModule blur = TestGame.module(MotionBlurModule.class);
        blur.setEnabled(true);
        try {
            // The first frame notes the size and the next one finds it held for under 200 ms.
            assertEquals(0, frame());
            assertEquals(0, frame());
            // 250 ms is past the 200 ms the size must hold before accumulation starts.
            Thread.sleep(250);
            // A new buffer is seeded with the frame; then history is blended in and copied back.
            assertEquals(1, frame());
            assertEquals(2, frame());
            // A size change restarts the wait, so the frame draws nothing.
            mc.method_22683().setFramebufferSize(1000, 600);
            assertEquals(0, frame());
            Thread.sleep(250);
            assertEquals(1, frame());
            // The old buffer is freed when the new one is made.
            assertEquals(1, DrawLog.entries("framebuffer").stream().filter(e -> e.text().startsWith("delete")).count());
        } finally {
            blur.setEnabled(false);
            // Later tests rely on the 1280×720 window, which has the 640×360 scaled size.
            mc.method_22683().setFramebufferSize(1280, 720);
        }
    }
}
