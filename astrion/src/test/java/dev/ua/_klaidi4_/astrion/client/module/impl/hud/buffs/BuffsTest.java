/*
 * Tests the buffs HUD module on effects added to a fresh player: the text layout, the time
 * formats, the name colours, the hiding of long or infinite effects and the cancelling of the
 * game's own effect overlay. Two translations are registered so those names read as words, and an
 * effect without one is drawn by its key. The after-each hook puts the shared settings back.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.HudPass;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_1074;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

import static org.junit.jupiter.api.Assertions.*;

class BuffsTest {

    private static BuffsModule module;

    @BeforeAll
    static void setUp() {
        TestGame.start();
        module = TestGame.module(BuffsModule.class);
        class_1074.TRANSLATIONS.put("effect.minecraft.speed", "Speed");
        class_1074.TRANSLATIONS.put("effect.minecraft.strength", "Strength");
    }

    @AfterEach
    void reset() {
        module.setEnabled(false);
        module.settings.timeFormat.setValue("Vanilla");
        module.settings.showInfinite.setValue(false);
        module.settings.nameColorMode.setValue("Vanilla");
        module.settings.individualColors.get(class_1294.field_5904).setValue(0xFF33EBFF);
        TestGame.newPlayer();
    }

    private static List<String> texts() {
        HudPass.frame();
        return DrawLog.entries("text").stream().map(DrawLog.Entry::text).toList();
    }

    @Test
    void twoEffectsAreLaidOutWithNameLevelAndDuration() {
        class_746 p = TestGame.newPlayer();
        // Durations are in ticks, and the level shown is the amplifier plus one. 150 ticks is 7.5
        // s, shown as "Speed 2"; 1500 ticks is 75.0 s, and amplifier 0 shows no level.
        p.effects.add(new class_1293(class_1294.field_5904, 150, 1));
        p.effects.add(new class_1293(class_1294.field_5910, 1500, 0));
        module.setEnabled(true);

        module.settings.timeFormat.setValue("Decimal");
        assertEquals(List.of("Speed 2", "7.5s.", "Strength", "75.0s."), texts());
        List<DrawLog.Entry> icons = DrawLog.entries("sprite");
        assertEquals(List.of("effect.minecraft.speed", "effect.minecraft.strength"), icons.stream().map(DrawLog.Entry::text).toList());
        // Rows are 20 high (name, 2 spacing, duration) with a 6 gap, at the default scale 0.8.
        assertEquals(26 * 0.8f, icons.get(1).y() - icons.get(0).y(), 0.01);

        module.settings.timeFormat.setValue("Full");
        // Full shows whole seconds, so 7.5 s is 7s and 75 s is 1m 15s. Vanilla shows minutes and
        // zero-padded seconds.
        assertEquals(List.of("7s", "1m 15s"), texts().stream().filter(t -> t.endsWith("s")).toList());
        module.settings.timeFormat.setValue("Vanilla");
        assertEquals(List.of("0:07", "1:15"), texts().stream().filter(t -> t.contains(":")).toList());

        module.settings.nameColorMode.setValue("Individual");
        module.settings.individualColors.get(class_1294.field_5904).setValue(0xFF123456);
        texts();
        // The first text is the Speed name, which now takes its own colour.
        assertEquals(0xFF123456, DrawLog.entries("text").get(0).color());
    }

    @Test
    void infiniteAndOverCutoffEffectsAreHiddenUnlessShown() {
        class_746 p = TestGame.newPlayer();
        p.effects.add(new class_1293(class_1294.field_5904, 32104, 0));
        p.effects.add(new class_1293(class_1294.field_5910, 32105, 0));
        p.effects.add(new class_1293(class_1294.field_5918, -1, 0));
        module.setEnabled(true);
        module.settings.timeFormat.setValue("Full");

        // 32104 ticks, or 26m 45s, is shown, while 32105 ticks and the -1 duration are hidden.
        // Turning on showInfinite adds both, each with **:** as its time.
        assertEquals(List.of("Speed", "26m 45s"), texts());
        module.settings.showInfinite.setValue(true);
        assertEquals(List.of("Speed", "26m 45s", "Strength", "**:**", "effect.minecraft.fire_resistance", "**:**"), texts());
    }

    @Test
    void vanillaEffectOverlayIsCancelledWhileActive() {
        // Enters the HUD's method_1765 at HEAD through the mixin host; the callback is cancelled
        // only while the module is on.
        assertFalse(MixinHost.inject(TestGame.HUD, "method_1765", "HEAD", new class_4587()).isCancelled());
        module.setEnabled(true);
        assertTrue(MixinHost.inject(TestGame.HUD, "method_1765", "HEAD", new class_4587()).isCancelled());
    }
}
