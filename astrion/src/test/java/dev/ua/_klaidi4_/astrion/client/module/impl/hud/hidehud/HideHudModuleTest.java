/*
 * Checks that each HideHud switch cancels exactly its own vanilla HUD render calls while the
 * module is on, and none once the module is off. Each part is entered at HEAD through the mixin
 * host with its argument list from PARTS, and the cancel result is compared with the switch's set
 * of method names.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;

import java.util.Map;
import java.util.Set;

import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

public class HideHudModuleTest {

    private static final class_4587 M = new class_4587();
    /** The vanilla HUD parts' render methods with their arguments. */
    private static final Map<String, Object[]> PARTS = Map.of(
            "method_1759", new Object[] {0.5f, M}, "method_1736", new Object[] {M},
            "method_1760", new Object[] {M}, "method_1741", new Object[] {M},
            "method_1754", new Object[] {M, 0}, "method_1752", new Object[] {null, M, 0},
            "method_1765", new Object[] {M}, "method_1757", new Object[] {M, null});

    @Test
    void eachSwitchCancelsOnlyItsVanillaPartsWhileOn() {
        TestGame.start();
        HideHudModule hide = TestGame.module(HideHudModule.class);
        HideHudSettings s = hide.settings;
        Map<BooleanSetting, Set<String>> parts = Map.of(
                s.hotbar, Set.of("method_1759", "method_1736"), s.stats, Set.of("method_1760", "method_1741"),
                s.xp, Set.of("method_1754", "method_1752"), s.effects, Set.of("method_1765"),
                s.scoreboard, Set.of("method_1757"));
        try {
            hide.setEnabled(true);
            for (var sw : parts.entrySet()) {
                // Only the switch under test is on, so any other part that gets cancelled shows a
                // switch reaching beyond its own methods.
                parts.keySet().forEach(b -> b.setValue(b == sw.getKey()));
                PARTS.forEach((method, args) -> assertEquals(sw.getValue().contains(method),
                        MixinHost.inject(TestGame.HUD, method, "HEAD", args).isCancelled(), sw.getKey().getName() + " " + method));
            }
            // With every switch on but the module off, no part may be cancelled.
            parts.keySet().forEach(b -> b.setValue(true));
            hide.setEnabled(false);
            PARTS.forEach((method, args) -> assertEquals(false, MixinHost.inject(TestGame.HUD, method, "HEAD", args).isCancelled(), method));
        } finally {
            // Leaves the shared module off with every switch on, whichever assertion failed.
            hide.setEnabled(false);
            parts.keySet().forEach(b -> b.setValue(true));
        }
    }
}
