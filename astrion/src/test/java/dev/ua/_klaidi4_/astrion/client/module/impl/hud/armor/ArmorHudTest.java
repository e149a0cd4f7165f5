/*
 * Tests the armor HUD module through whole HUD frames, reading what it drew from DrawLog. Each
 * test puts armor on a fresh player, enables the one shared module and changes its settings. The
 * after-each hook disables the module and restores the format, merge and text side settings, so no
 * test sees another test's changes.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.armor;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.HudPass;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.DrawLog;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ArmorHudTest {

    private static ArmorHudModule module;

    @BeforeAll
    static void setUp() {
        TestGame.start();
        module = TestGame.module(ArmorHudModule.class);
    }

    @AfterEach
    void reset() {
        module.setEnabled(false);
        module.settings.format.setValue("Value");
        module.settings.merged.setValue(true);
        module.settings.textPos.setValue("Right");
        TestGame.newPlayer();
    }

    /**
     * Stores a stack of the item in the armor slot after applying the damage. For example, 225
     * damage on a piece of 450 leaves 225.
     */
    private static void worn(class_746 p, int slot, net.minecraft.class_1792 item, int damage) {
        class_1799 st = new class_1799(item);
        st.method_7974(damage);
        p.inventory.armor[slot] = st;
    }

    /**
     * Maps each drawn text to its colour. toMap throws on two equal texts, so the tests give each
     * piece a distinct reading.
     */
    private static Map<String, Integer> texts() {
        HudPass.frame();
        return DrawLog.entries("text").stream().collect(Collectors.toMap(DrawLog.Entry::text, DrawLog.Entry::color));
    }

    @Test
    void damagedPiecesShowRemainingDurationInGreenToRed() {
        class_746 p = TestGame.newPlayer();
        worn(p, 3, class_1802.field_22027, 400);
        worn(p, 2, class_1802.field_22028, 0);
        worn(p, 1, class_1802.field_22029, 225);
        module.setEnabled(true);

        // The colour comes from remaining over maximum: 0/400 is red, a full piece is green and
        // 225/450, which is half, is yellow. The percentage format shows the same fractions.
        assertEquals(Map.of("0/400", 0xFF0000, "500/500", 0x00FF00, "225/450", 0xFFFF00), texts());
        module.settings.format.setValue("Percentage");
        assertEquals(Map.of("0%", 0xFF0000, "100%", 0x00FF00, "50%", 0xFFFF00), texts());
    }

    /**
     * Returns the centre of the first drawn item whose text contains the name; orElseThrow fails
     * the test if that piece was not drawn.
     */
    private static float[] centre(String item) {
        DrawLog.Entry e = DrawLog.entries("item").stream().filter(i -> i.text().contains(item)).findFirst().orElseThrow();
        return new float[] {e.x() + e.w() / 2, e.y() + e.h() / 2};
    }

    private static boolean hits(HudElement el, float[] c) {
        return el.contains(c[0], c[1]);
    }

    @Test
    void mergedBoxOrOneElementPerSlot() {
        class_746 p = TestGame.newPlayer();
        worn(p, 3, class_1802.field_22027, 10);
        worn(p, 2, class_1802.field_22028, 10);
        module.setEnabled(true);
        // The first HUD element is the merged box, which still covers both pieces after the switch
        // to one element per slot.
        HudElement box = module.getHudElements().get(0);

        HudPass.frame();
        float[] helmet = centre("helmet"), chest = centre("chestplate");
        assertTrue(hits(box, helmet) && hits(box, chest));
        // While the pieces are merged, the per-slot elements take no hits.
        assertFalse(hits(module.helmet, helmet) || hits(module.chestplate, chest));

        module.settings.merged.setValue(false);
        HudPass.frame();
        helmet = centre("helmet");
        chest = centre("chestplate");
        assertTrue(hits(module.helmet, helmet) && hits(module.chestplate, chest));
        assertFalse(hits(module.helmet, chest) || hits(module.chestplate, helmet));
        assertTrue(hits(box, helmet) && hits(box, chest));
    }

    @Test
    void textSitsOnTheChosenSideOfTheItem() {
        worn(TestGame.newPlayer(), 2, class_1802.field_22028, 100);
        module.setEnabled(true);
        for (String pos : List.of("Right", "Left", "Top", "Bottom")) {
            module.settings.textPos.setValue(pos);
            HudPass.frame();
            DrawLog.Entry item = DrawLog.entries("item").get(0), text = DrawLog.entries("text").get(0);
            boolean ok = switch (pos) {
                // The extra 1 lets the text's bottom reach just past the item's bottom edge.
                case "Right" -> text.x() >= item.x() + item.w() && text.y() > item.y() && text.y() + text.h() < item.y() + item.h() + 1;
                case "Left" -> text.x() + text.w() <= item.x() && text.y() > item.y();
                case "Top" -> text.y() + text.h() <= item.y() && text.x() < item.x();
                default -> text.y() >= item.y() + item.h() && text.x() < item.x();
            };
            assertTrue(ok, pos + ": item " + item + " text " + text);
        }
    }
}
