/*
 * Checks engine rules with plain objects and no GL context: HUD placement from percentages, event
 * dispatch by handler parameter type, tween easing, translation lookup order, modules that cannot
 * be toggled, and clamping and snapping of settings. Translator's fallback is static, so the
 * translator test puts back a null-returning fallback in finally.
 */
package dev.ua._klaidi4_.astrion.engine;

import static org.junit.jupiter.api.Assertions.*;

import dev.ua._klaidi4_.astrion.engine.animation.Easing;
import dev.ua._klaidi4_.astrion.engine.animation.Tween;
import dev.ua._klaidi4_.astrion.engine.api.module.HudElement;
import dev.ua._klaidi4_.astrion.engine.event.EventBus;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;
import dev.ua._klaidi4_.astrion.engine.module.HudModule;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the engine's jobs rest on; no GL needed. */
class EngineRulesTest {

    @Test
    void hudPlacementRunsFromEdgeToFlush() {
        HudElement e = new HudElement("e");
        // Pixel = percent of (area - size). For the middle case, 50% of 200 - 50 gives 75, and on
        // Y, 50% of 100 - 25 gives 37.5, half of the X figure.
        float[][] cases = {{0, 0}, {50, 75}, {100, 150}}; // percent -> pixel on 200 wide for a 50 wide element
        for (float[] c : cases) {
            e.posX.setValue(c[0]);
            e.posY.setValue(c[0]);
            assertEquals(c[1], e.getPixelX(200, 50), 1e-4);
            assertEquals(c[1] / 2, e.getPixelY(100, 25), 1e-4);
        }
        // HudModule follows the same rule: 100% of 200 - 50 is 150, and 50% of 100 - 20 is 40.
        HudModule m = new HudModule("Hud", "d", "c", "i") { };
        m.posX.setValue(100f);
        m.posY.setValue(50f);
        assertEquals(150, m.getPixelX(200, 50), 1e-4);
        assertEquals(40, m.getPixelY(100, 20), 1e-4);
    }

    public static class Sub {
        final List<Object> got = new ArrayList<>();
        @Subscribe public void hud(RenderHudEvent e) { got.add(e); }
        @Subscribe public void any(Object e) { got.add("any"); }
        public void notSubscribed(RenderHudEvent e) { got.add("plain"); }
    }

    @Test
    void busDispatchesOnlyToRegisteredMatchingHandlers() {
        EventBus bus = new EventBus();
        Sub registered = new Sub(), other = new Sub();
        bus.register(registered);
        RenderHudEvent hud = new RenderHudEvent(null, 0, 1, 1);
        bus.post(hud);
        assertEquals(2, registered.got.size());
        assertTrue(registered.got.contains(hud) && registered.got.contains("any"));
        registered.got.clear();
        // RenderHudItemsEvent does not reach the RenderHudEvent handler, only the Object one.
        // other was never registered and must stay empty.
        bus.post(new RenderHudItemsEvent(0, 1, 1));
        assertEquals(List.of("any"), registered.got, "only the handler whose parameter accepts it");
        assertTrue(other.got.isEmpty());
    }

    @Test
    void tweenEasesAndReachesTarget() {
        Tween t = new Tween(0, 1, Easing::easeOutCubic);
        t.animateTo(10);
        t.update(0.5f);
        // The value at half of the time must equal 10 times the easing at 0.5. update(10) runs far
        // past the end and must land exactly on 10.
        assertEquals(10 * Easing.easeOutCubic(0.5f), t.getValue(), 1e-4);
        assertTrue(t.getValue() > 5, "ease-out is ahead of linear halfway");
        t.update(10);
        assertEquals(10, t.getValue());
        t.animateTo(0);
        t.update(0.5f);
        // The reverse run starts from 10, so it mirrors the forward curve: 10 minus the same eased
        // distance.
        assertEquals(10 - 10 * Easing.easeOutCubic(0.5f), t.getValue(), 1e-4);
    }

    @Test
    void translatorPrefersModFileThenFallbackThenKey() {
        // The fallback also answers astrion.test.own, so "Own text" proves the mod's lang file is
        // tried first. no.such.key gets null from both and comes back unchanged.
        Translator.setFallback(k -> k.startsWith("effect.") || k.equals("astrion.test.own") ? "Game " + k : null);
        try {
            assertEquals("Own text", Translator.get("astrion.test.own"));
            assertEquals("Game effect.speed", Translator.get("effect.speed"));
            assertEquals("no.such.key", Translator.get("no.such.key"));
        } finally {
            Translator.setFallback(k -> null);
        }
    }

    @Test
    void nonToggleableModuleCountsAsEnabled() {
        Module fixed = new Module("Fixed", "d", "c", "i") {
            @Override public boolean isToggleable() { return false; }
        };
        Module normal = new Module("Normal", "d", "c", "i") { };
        // With isToggleable false, isEnabled stays true even after setEnabled(false).
        fixed.setEnabled(false);
        normal.setEnabled(false);
        assertTrue(fixed.isEnabled());
        assertFalse(normal.isEnabled());
    }

    @Test
    void settingsClampSnapAndCycle() {
        // With limits 0.5 and 2 and step 0.25, the test expects 1.3 to snap down to 1.25, and 9
        // and -3 to clamp to 2 and 0.5.
        NumberSetting n = new NumberSetting("n", 1, 0.5, 2, 0.25);
        n.setValue(1.3f);
        assertEquals(1.25f, n.getValue());
        n.setValue(9f);
        assertEquals(2f, n.getValue());
        n.setValue(-3f);
        assertEquals(0.5f, n.getValue());
        n.setDefaultValue(0.0);
        assertEquals(0f, n.getValue(), "defaults bypass the checks");
        // The current mode is B, the last of A and B, so one cycle wraps to A.
        ModeSetting m = new ModeSetting("m", "B", "A", "B");
        m.cycle();
        assertEquals("A", m.getValue(), "wraps after the last");
    }
}
