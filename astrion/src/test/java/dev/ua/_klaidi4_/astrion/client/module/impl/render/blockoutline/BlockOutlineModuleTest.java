/*
 * Calls the outline hook at HEAD for a full block, with the camera at the block's centre, and
 * checks that it cancels and what it logs. Fill vertices are told apart by their draw mode text;
 * each edge is found in the full log as normal, vertex, normal, vertex. The module is turned off
 * again in finally.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.blockoutline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ua._klaidi4_.astrion.TestGame;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

public class BlockOutlineModuleTest {

    /**
     * The outline hook for a full block at (10, 64, -5) seen from its centre, so every vertex
     * sits half a block (and the 0.001 expansion) from the origin.
     */
    private static boolean outline() {
        DrawLog.clear();
        // A shape of one box from (0, 0, 0) to (1, 1, 1): a full block.
        class_2680 block = new class_2680(new class_265(new double[] {0, 0, 0, 1, 1, 1}));
        // Camera at 10.5, 64.5, -4.5, the centre of block (10, 64, -5), so each corner is relative
        // to it.
        return MixinHost.inject(new class_761(), "method_22712", "HEAD", new class_4587(), null, TestGame.newPlayer(),
                10.5, 64.5, -4.5, new class_2338(10, 64, -5), block).isCancelled();
    }

    @Test
    void fillQuadsAndEdgesWithUnitEdgeNormalsReplaceTheVanillaOutline() {
        TestGame.start();
        BlockOutlineModule module = TestGame.module(BlockOutlineModule.class);
        module.setEnabled(true);
        try {
            assertTrue(outline());
            List<DrawLog.Entry> fill = DrawLog.entries("vertex").stream().filter(v -> v.text().equals("field_27382")).toList();
            // Six faces of four corners in the fill colour at a quarter alpha (63).
            assertEquals(24, fill.size());
            for (DrawLog.Entry v : fill) {
                // Fill colour with alpha 0x3F.
                assertEquals(0x3F7C5CFF, v.color());
                // 0.5 from the centre plus the 0.001 expansion.
                assertEquals(0.501, Math.abs(v.x()), 1e-4);
                assertEquals(0.501, Math.abs(v.y()), 1e-4);
            }
            List<DrawLog.Entry> log = DrawLog.entries();
            int edges = 0;
            // An edge-mode vertex at i has its normal at i - 1, the same normal at i + 1 and its
            // other end at i + 2.
            for (int i = 0; i < log.size(); i++) {
                if (!log.get(i).text().equals("field_27377")) continue;
                DrawLog.Entry from = log.get(i), to = log.get(i + 2);
                String[] n = log.get(i - 1).text().split(" ");
                float nx = Float.parseFloat(n[0]), ny = Float.parseFloat(n[1]), nz = Float.parseFloat(n[2]);
                // Both ends carry the edge's unit direction (the log keeps no z).
                assertEquals(log.get(i + 1).text(), log.get(i - 1).text());
                assertEquals(1, Math.sqrt(nx * nx + ny * ny + nz * nz), 1e-5);
                // Edge length is 1 + 2 x 0.001 = 1.002, so the end-to-end step equals the unit
                // normal times 1.002.
                assertEquals(to.x() - from.x(), nx * 1.002f, 1e-4);
                assertEquals(to.y() - from.y(), ny * 1.002f, 1e-4);
                assertEquals(0xFF7C5CFF, from.color());
                edges++;
                // Together with the loop's own step this moves past the edge's second vertex.
                i += 2;
            }
            // Twelve edges, one for each edge of a cube.
            assertEquals(12, edges);
        } finally {
            module.setEnabled(false);
        }
    }
}
