/*
 * Renders the hunger overlay directly on the 640x360 window and reads each blit back from the draw
 * log as position and u. The module is shared by all tests, so each test enables it and reset()
 * afterwards turns it off, puts the style back to Classic and swaps in a fresh player. Any setting
 * a test changes that reset() does not cover, such as preview, the test restores itself.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.hunger;

import dev.ua._klaidi4_.astrion.TestGame;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.FoodComponent;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The overlay as InGameHudHungerMixin calls it at the status bars' TAIL, on the 640x360 scaled
 * window: icon i sits at x = 320 + 91 - 9 - 8i, the food row at y = 360 - 39.
 */
class HungerOverlayTest {

    /**
     * Gives 5 food; the preview test expects it to take food from 14 to 19 and saturation from 0
     * to 6.
     */
    private static final class_1792 BREAD = new class_1792("bread", "Bread", 0, new FoodComponent(5, 0.6f));
    private static HungerOverlayModule module;

    @BeforeAll
    static void setUp() {
        TestGame.start();
        module = TestGame.module(HungerOverlayModule.class);
    }

    @AfterEach
    void reset() {
        // Runs after every test, so the next one starts with the module off in the Classic style.
        module.setEnabled(false);
        module.settings.style.setValue("Classic");
        TestGame.newPlayer();
    }

    /** Each blit as "x,y u". */
    private static List<String> blits() {
        // Clearing first makes the returned list hold only the blits of this one render.
        DrawLog.clear();
        HungerOverlayModule.render(TestGame.HUD, new class_4587(), 640, 360);
        // Keeps x and y as whole numbers and, from each blit's text, only the part after its last
        // space up to its first comma, which the assertions read as u.
        return DrawLog.entries("blit").stream().map(e -> (int) e.x() + "," + (int) e.y() + " " + e.text().substring(e.text().lastIndexOf(' ') + 1, e.text().indexOf(','))).toList();
    }

    @Test
    void saturationIconsAreFullOrHalfAtTheThresholds() {
        class_746 p = TestGame.newPlayer();
        p.hunger.saturation = 5.4f;
        module.setEnabled(true);
        // Icon i sits at 402 - 8i, so at saturation 5.4 icons 0 and 1 (x 402, 394) are full with u
        // 52 and icon 2 (x 386) is half with u 61; no fourth icon is drawn.
        assertEquals(List.of("402,321 52", "394,321 52", "386,321 61"), blits());
        module.settings.style.setValue("Second Row");
        // Second Row keeps the same x and u but moves the row up 10 px, to y 311.
        assertEquals(List.of("402,311 52", "394,311 52", "386,311 61"), blits());
        // Adding a fluid to the player's fluids lifts the row another 10 px, to 301.
        p.fluids.add(net.minecraft.class_3486.field_15517);
        assertEquals("402,301 52", blits().get(0));
    }

    @Test
    void heldFoodPreviewsItsGain() {
        class_746 p = TestGame.newPlayer();
        p.hunger.foodLevel = 14;
        p.hunger.saturation = 0;
        p.inventory.main[0] = new class_1799(BREAD);
        module.setEnabled(true);
        // Food 14 -> 19: icons 7 and 8 fill, 9 half; saturation 0 -> 6: icons 0 to 2 fill.
        assertEquals(List.of("346,321 52", "338,321 52", "330,321 61", "402,321 52", "394,321 52", "386,321 52"), blits());
        // With saturation 0 and no preview, not one blit is expected.
        module.settings.preview.setValue(false);
        assertEquals(List.of(), blits());
        // Restored here because reset() does not touch preview.
        module.settings.preview.setValue(true);
    }
}
