/*
 * Runs the HUD render's TAIL hook at tick delta 0.5 and collects the alpha of every red vertex,
 * which the Flat style draws as one full-screen quad. field_6254 = 10 acts as the divisor and
 * field_6235 as the count in the expected (t - 0.5) / 10 fade, scaled by intensity.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.damagetint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ua._klaidi4_.astrion.TestGame;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

public class DamageTintModuleTest {

    /** The alphas of the red full-screen quad one HUD frame draws (tick delta 0.5). */
    private static List<Integer> tintAlphas() {
        DrawLog.clear();
        MixinHost.inject(TestGame.HUD, "method_1753", "TAIL", new class_4587(), 0.5f);
        // Only pure red vertices count; alpha is the top byte of the ARGB colour.
        return DrawLog.entries("vertex").stream().filter(v -> (v.color() & 0xFFFFFF) == 0xFF0000)
                .map(v -> v.color() >>> 24).toList();
    }

    @Test
    void tintAlphaFadesWithTheHurtTimerScaledByIntensity() {
        TestGame.start();
        DamageTintModule tint = TestGame.module(DamageTintModule.class);
        class_746 player = TestGame.newPlayer();
        player.field_6254 = 10;
        tint.style.setValue("Flat");
        tint.setEnabled(true);
        try {
            // (8 - 0.5) / 10 of intensity 0.6 is 0.45: alpha 114.
            player.field_6235 = 8;
            // 0.45 x 255 = 114.75, kept as 114, on all four corners.
            assertEquals(List.of(114, 114, 114, 114), tintAlphas());
            tint.intensity.setValue(0.3f);
            // 7.5 / 10 x 0.3 = 0.225, and 0.225 x 255 = 57.4, kept as 57.
            assertEquals(List.of(57, 57, 57, 57), tintAlphas());
            // Alpha 3 is under the cut-off of 5, and an expired timer draws nothing.
            player.field_6235 = 1;
            // 0.5 / 10 x 0.3 x 255 = 3.8, which is kept as 3.
            assertEquals(List.of(), tintAlphas());
            player.field_6235 = 0;
            assertEquals(List.of(), tintAlphas());
        } finally {
            tint.setEnabled(false);
            // Style and intensity back to Vignette and 0.6 for the other tests.
            tint.style.setValue("Vignette");
            tint.intensity.setValue(0.6f);
        }
    }
}
