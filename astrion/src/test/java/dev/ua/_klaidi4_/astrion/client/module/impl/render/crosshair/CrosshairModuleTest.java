/*
 * Replaces the vanilla crosshair at the HUD hook with thickness 2 and checks every quad drawn as
 * its colour and two opposite corners. The outline quads are expected first so that the white arms
 * land on top of them, and the finally block puts the thickness back to 1.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.crosshair;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ua._klaidi4_.astrion.TestGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.DrawLog;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

public class CrosshairModuleTest {

    /** Each quad of the draw log as "color minX minY maxX maxY": its first and third corners. */
    private static List<String> quads() {
        List<DrawLog.Entry> v = DrawLog.entries("vertex");
        List<String> out = new ArrayList<>();
        // Assumes every quad logs exactly four vertices; corners 0 and 2 are opposite.
        for (int i = 0; i < v.size(); i += 4) {
            out.add(String.format(Locale.ROOT, "%08X %.1f %.1f %.1f %.1f", v.get(i).color(), v.get(i).x(), v.get(i).y(), v.get(i + 2).x(), v.get(i + 2).y()));
        }
        return out;
    }

    @Test
    void crossArmsFollowGapSizeAndThicknessWithABlackOutlineUnderThem() {
        TestGame.start();
        CrosshairModule crosshair = TestGame.module(CrosshairModule.class);
        CrosshairSettings s = crosshair.settings;
        s.thickness.setValue(2f);
        crosshair.setEnabled(true);
        try {
            DrawLog.clear();
            // Left arm: white x 314..318 and y 180 ± 1 = 179..181; outline y 178.5..181.5 (3 px)
            // and x up to 318.5.
            assertTrue(MixinHost.inject(TestGame.HUD, "method_1736", "HEAD", new class_4587()).isCancelled());
            // Centre (320, 180); outline arms are 1 px thicker and reach 0.5 px nearer the centre.
            assertEquals(List.of(
                    "FF000000 314.0 178.5 318.5 181.5", "FF000000 321.5 178.5 326.0 181.5",
                    "FF000000 318.5 174.0 321.5 178.5", "FF000000 318.5 181.5 321.5 186.0",
                    "FFFFFFFF 314.0 179.0 318.0 181.0", "FFFFFFFF 322.0 179.0 326.0 181.0",
                    "FFFFFFFF 319.0 174.0 321.0 178.0", "FFFFFFFF 319.0 182.0 321.0 186.0"), quads());
        } finally {
            crosshair.setEnabled(false);
            // Thickness back to 1 for the other tests.
            s.thickness.setValue(1f);
        }
    }
}
