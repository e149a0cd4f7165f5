/*
 * Feeds the hotbar mixin's argument handler a handmade Args for one hotbar blit and reads back the
 * x it sets. With the module off the x stays at 7; with it on the selection frame's x moves over
 * real time toward the selected slot, so the test sleeps between calls.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.mixin.HandlerCall;
import dev.ua._klaidi4_.astrion.mixin.impl.hud.smoothhotbar.HotbarHudMixin;

import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

public class SmoothHotbarModuleTest {

    private final HotbarHudMixin mixin = new HotbarHudMixin();

    /** The x a hotbar blit ends up with; the selection frame's has v 22 and height 22. */
    private int blitX(int v) {
        // Args in order: matrix stack, x 7, two zeros, the given v, width 24, height 22.
        Args args = new Args(new class_4587(), 7, 0, 0, v, 24, 22);
        HandlerCall.call(HotbarHudMixin.class, mixin, "astrion$modifyHotbarSelection", args);
        // Index 1 is the x that the handler may have rewritten.
        return args.get(1);
    }

    @Test
    void selectionFrameGlidesToTheSelectedSlot() throws InterruptedException {
        class_310 mc = TestGame.start();
        SmoothHotbarModule hotbar = TestGame.module(SmoothHotbarModule.class);
        var inventory = TestGame.newPlayer().method_31548();
        assertEquals(7, blitX(22));
        hotbar.setEnabled(true);
        try {
            // Half the 640 px scaled width, less 92, is slot 0; each slot is 20 px.
            int slot0 = mc.method_22683().method_4486() / 2 - 92;
            // The first call starts the glide; after 400 ms it has settled on slot 0.
            blitX(22);
            Thread.sleep(400);
            assertEquals(slot0, blitX(22));
            // Slot 4 is 4 x 20 = 80 px to the right of slot 0.
            inventory.field_7545 = 4;
            Thread.sleep(20);
            int x = blitX(22);
            // Only 20 ms in, the frame must be strictly between the two slots.
            assertTrue(x > slot0 && x < slot0 + 80, "x " + x);
            Thread.sleep(400);
            assertEquals(slot0 + 80, blitX(22));
        } finally {
            hotbar.setEnabled(false);
        }
    }
}
