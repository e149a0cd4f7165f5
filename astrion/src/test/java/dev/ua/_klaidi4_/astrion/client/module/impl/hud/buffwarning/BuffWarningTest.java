/*
 * Tests the buff warning module, which shows icons of selected effects that are close to running
 * out. Test effects A, B and C are added to the shared selection map. The after-each hook removes
 * them and selects field_5918 again, so later tests start from the same selection.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffwarning;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.HudPass;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BuffWarningTest {

    private static final class_1291 A = new class_1291("effect.test.a", 0), B = new class_1291("effect.test.b", 0), C = new class_1291("effect.test.c", 0);
    private static BuffWarningModule module;

    @BeforeAll
    static void setUp() {
        TestGame.start();
        module = TestGame.module(BuffWarningModule.class);
    }

    @AfterEach
    void reset() {
        module.setEnabled(false);
        module.showHeader.setValue(false);
        module.settings.selectedEffects.keySet().removeAll(List.of(A, B, C));
        module.settings.selectedEffects.get(class_1294.field_5918).setValue(true);
        TestGame.newPlayer();
    }

    private static List<String> icons() {
        HudPass.frame();
        return DrawLog.entries("sprite").stream().map(DrawLog.Entry::text).toList();
    }

    @Test
    void selectedEffectsUnderTheThresholdSoonestFirstAtMostFour() {
        for (class_1291 e : List.of(A, B, C)) module.settings.selectedEffects.put(e, new BooleanSetting(e.method_5567(), true));
        module.settings.selectedEffects.get(class_1294.field_5918).setValue(false);
        class_746 p = TestGame.newPlayer();
        // Counting in ticks: field_5918 at 20 is unselected, C at 201 is past the threshold and C
        // at -1 is infinite. That leaves A at 30, strength at 60, B at 90 and speed at 150,
        // soonest first. The test relies on speed and strength already being selected.
        p.effects.add(new class_1293(class_1294.field_5904, 150, 0));
        p.effects.add(new class_1293(class_1294.field_5910, 60, 0));
        p.effects.add(new class_1293(class_1294.field_5918, 20, 0));
        p.effects.add(new class_1293(A, 30, 0));
        p.effects.add(new class_1293(B, 90, 0));
        p.effects.add(new class_1293(C, 201, 0));
        p.effects.add(new class_1293(C, -1, 0));
        module.setEnabled(true);

        assertEquals(List.of("effect.test.a", "effect.minecraft.strength", "effect.test.b", "effect.minecraft.speed"), icons());
        // C at 120 comes before speed at 150, and because at most four are shown, speed drops out.
        p.effects.add(new class_1293(C, 120, 0));
        assertEquals(List.of("effect.test.a", "effect.minecraft.strength", "effect.test.b", "effect.test.c"), icons());
    }

    @Test
    void withTheHeaderTimesStayUnderTheirIconsInsideTheBox() {
        TestGame.newPlayer().effects.add(new class_1293(class_1294.field_5904, 60, 0));
        module.showHeader.setValue(true);
        module.setEnabled(true);
        HudPass.frame();
        // The time is read from the second frame's texts; 60 ticks shows as 3s.
        HudPass.Text time = HudPass.frame().stream().filter(t -> t.text().equals("3s")).findFirst().orElseThrow();
        DrawLog.Entry icon = DrawLog.entries("sprite").get(0);
        // The time starts 2 units below the icon's bottom.
        assertEquals(icon.y() + icon.h() + 2, time.y(), 0.01);
        assertEquals(icon.x() + icon.w() / 2, time.x() + 5.5f, 0.01);
        // A point 8 below the time's top still lies inside the box, so the header layout keeps the
        // time within the element's bounds.
        assertTrue(module.getHudElements().get(0).contains(time.x(), time.y() + 8));
    }
}
