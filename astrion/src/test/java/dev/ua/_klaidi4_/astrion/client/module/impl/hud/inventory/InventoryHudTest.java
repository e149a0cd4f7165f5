/*
 * Fills main slots 0, 9, 20 and 35, renders one HUD frame in each style and checks which items are
 * drawn and where they sit. Slot 0 is expected to be left out, and slots 9 and up are expected to
 * map to a 9-wide grid, slot s at column (s - 9) % 9 and row (s - 9) / 9. The finally block undoes
 * the module state and the player, because TestGame is shared with other tests.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.inventory;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.HudPass;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class InventoryHudTest {

    @Test
    void mainRowsAreDrawnAtTheirGridCells() {
        TestGame.start();
        InventoryHudModule module = TestGame.module(InventoryHudModule.class);
        class_746 p = TestGame.newPlayer();
        // Slot 0 is not among the drawn items asserted below.
        p.inventory.main[0] = new class_1799(class_1802.field_22030);
        p.inventory.main[9] = new class_1799(class_1802.field_22022);
        p.inventory.main[20] = new class_1799(class_1802.field_8107, 5);
        p.inventory.main[35] = new class_1799(class_1802.field_8255);
        module.setEnabled(true);
        try {
            for (String style : List.of("Vanilla", "Custom")) {
                module.settings.style.setValue(style);
                // One full HUD pass; its item draws are read back from the draw log.
                HudPass.frame();
                List<DrawLog.Entry> items = DrawLog.entries("item");
                assertEquals(List.of("minecraft:sword x1", "minecraft:arrow x5", "minecraft:shield x1"), items.stream().map(DrawLog.Entry::text).toList());
                HudElement box = module.getHudElements().get(0);
                float pad = style.equals("Custom") ? 6 : 2; // then 1 into the 18-unit cell
                // Grid origin: box corner plus the style's padding plus the 1-unit inset inside a
                // cell.
                float x0 = box.getBoundsX() + pad + 1, y0 = box.getBoundsY() + pad + 1;
                // Slot 9 gives (0, 0), slot 20 gives 11 -> (2, 1) and slot 35 gives 26 -> (8, 2),
                // each cell 18 units apart.
                float[][] cells = {{0, 0}, {2, 1}, {8, 2}};
                for (int i = 0; i < 3; i++) {
                    assertEquals(x0 + cells[i][0] * 18, items.get(i).x(), 0.01, style + " x of " + items.get(i).text());
                    assertEquals(y0 + cells[i][1] * 18, items.get(i).y(), 0.01, style + " y of " + items.get(i).text());
                }
            }
        } finally {
            module.setEnabled(false);
            module.settings.style.setValue("Vanilla");
            TestGame.newPlayer();
        }
    }
}
