/*
 * Tests the arrow counter HUD module with arrow stacks placed in a fresh player's inventory,
 * reading texts from HudPass and item icons from DrawLog. The after-each hook disables the shared
 * module, restores the expand direction and replaces the player.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.arrowcounter;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.HudPass;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_1792;
import net.minecraft.class_1744;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ArrowCounterTest {

    /**
     * A second arrow item made for the test, so that two kinds give two entries.
     */
    private static final class_1792 SPECTRAL = new class_1744("spectral_arrow", "Spectral Arrow");
    private static ArrowCounterModule module;

    @BeforeAll
    static void setUp() {
        TestGame.start();
        module = TestGame.module(ArrowCounterModule.class);
    }

    @AfterEach
    void reset() {
        module.setEnabled(false);
        module.settings.expandDirection.setValue("Right");
        TestGame.newPlayer();
    }

    @Test
    void stacksOfOneKindAndTheOffhandMergeIntoOneCount() {
        class_746 p = TestGame.newPlayer();
        p.inventory.main[0] = new class_1799(class_1802.field_8107, 16);
        p.inventory.main[20] = new class_1799(class_1802.field_8107, 32);
        p.inventory.offHand = new class_1799(class_1802.field_8107, 10);
        p.inventory.main[3] = new class_1799(class_1802.field_22022);
        module.setEnabled(true);

        List<HudPass.Text> texts = HudPass.frame();
        // The main slots hold 16 and 32 and the off hand holds 10, which sum to 58. The
        // field_22022 stack in slot 3 adds nothing.
        assertEquals(List.of("58"), texts.stream().map(HudPass.Text::text).toList());
        assertEquals(AstrionEngine.getInstance().getTheme().textTitle, texts.get(0).color());
        // One icon is drawn, and its count of 16 matches the stack in slot 0.
        assertEquals(List.of("minecraft:arrow x16"), DrawLog.entries("item").stream().map(DrawLog.Entry::text).toList());
        // The icon sits 2 units inside the box, where the applied model-view matrix puts it.
        assertEquals(module.getHudElements().get(0).getBoundsX() + 2 * module.scale.getValue(), DrawLog.entries("item").get(0).x(), 0.01f);
    }

    @Test
    void entriesGrowInTheChosenDirection() {
        class_746 p = TestGame.newPlayer();
        p.inventory.main[0] = new class_1799(class_1802.field_8107, 5);
        p.inventory.main[1] = new class_1799(SPECTRAL, 7);
        module.setEnabled(true);
        for (String dir : List.of("Right", "Left", "Down", "Up")) {
            module.settings.expandDirection.setValue(dir);
            List<HudPass.Text> t = HudPass.frame();
            assertEquals(List.of("5", "7"), t.stream().map(HudPass.Text::text).toList());
            // These are the second entry's offsets from the first. Along the chosen axis the sign
            // gives the direction, and the other offset must be exactly zero.
            float dx = t.get(1).x() - t.get(0).x(), dy = t.get(1).y() - t.get(0).y();
            boolean ok = switch (dir) {
                case "Right" -> dx > 0 && dy == 0;
                case "Left" -> dx < 0 && dy == 0;
                case "Down" -> dy > 0 && dx == 0;
                default -> dy < 0 && dx == 0;
            };
            assertTrue(ok, dir + " dx " + dx + " dy " + dy);
        }
    }

    @Test
    void noArrowsShowsAMutedZero() {
        // With no arrows the single entry still appears, as 0 in the muted theme colour over one
        // arrow icon.
        module.setEnabled(true);
        List<HudPass.Text> t = HudPass.frame();
        assertEquals(1, t.size());
        assertEquals("0", t.get(0).text());
        assertEquals(AstrionEngine.getInstance().getTheme().textMuted, t.get(0).color());
        assertEquals(List.of("minecraft:arrow x1"), DrawLog.entries("item").stream().map(DrawLog.Entry::text).toList());
    }
}
