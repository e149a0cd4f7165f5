/*
 * Puts totems in three slots, one a stack of 2, plus a stack of 9 of another item, then renders
 * one HUD frame and checks the count text, the single icon and the icon's x. The finally block
 * turns the module off and replaces the player for the other tests.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.totemcounter;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.HudPass;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TotemCounterTest {

    @Test
    void totemsAreSummedOverTheInventory() {
        TestGame.start();
        TotemCounterModule module = TestGame.module(TotemCounterModule.class);
        class_746 p = TestGame.newPlayer();
        p.inventory.main[2] = new class_1799(class_1802.field_8288);
        p.inventory.main[20] = new class_1799(class_1802.field_8288);
        // 1 + 1 + 2 = 4 totems.
        p.inventory.main[35] = new class_1799(class_1802.field_8288, 2);
        // If this stack of 9 were counted, the text would read 13.
        p.inventory.main[4] = new class_1799(class_1802.field_8107, 9);
        module.setEnabled(true);
        try {
            // HudPass.frame returns the texts drawn in this frame; only the total is expected.
            assertEquals(List.of("4"), HudPass.frame().stream().map(HudPass.Text::text).toList());
            // The icon is drawn once as a single totem, whatever the total is.
            assertEquals(List.of("minecraft:totem_of_undying x1"), DrawLog.entries("item").stream().map(DrawLog.Entry::text).toList());
            // The icon sits 2 units inside the box, where the applied model-view matrix puts it.
            assertEquals(module.getHudElements().get(0).getBoundsX() + 2 * module.scale.getValue(), DrawLog.entries("item").get(0).x(), 0.01f);
        } finally {
            module.setEnabled(false);
            TestGame.newPlayer();
        }
    }
}
