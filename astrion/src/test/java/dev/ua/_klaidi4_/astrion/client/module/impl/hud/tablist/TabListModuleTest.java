/*
 * Enables the tab list module before each test and after each one puts back every setting the
 * tests change. Hooks on class_355 run through MixinHost, and single mixin handlers run through
 * HandlerCall. The tests cover the ping text and its colour bands, recolouring a name that sits
 * inside a sibling node, and the rounded background's vertical bounds with and without header and
 * footer lines.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.mixin.HandlerCall;
import dev.ua._klaidi4_.astrion.mixin.impl.hud.tablist.PlayerListHudMixin;

import java.lang.reflect.Field;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.DrawLog;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_640;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

public class TabListModuleTest {

    private TabListModule tab;
    private TabListSettings s;

    @BeforeEach
    void setUp() {
        TestGame.start();
        tab = TestGame.module(TabListModule.class);
        s = tab.settings;
        // Every test runs with the module on; tearDown turns it off again.
        tab.setEnabled(true);
    }

    @AfterEach
    void tearDown() {
        tab.setEnabled(false);
        s.nameColorMode.setValue("Default");
        s.applyToOthers.setValue(false);
        s.separateLines.setValue(0f);
        s.separateFooterLines.setValue(0f);
        s.hideHeader.setValue(false);
        s.hideFooter.setValue(false);
    }

    private static class_640 entry(String name, int ping) {
        // A random UUID makes each made-up entry a distinct profile.
        return new class_640(new GameProfile(UUID.randomUUID(), name), ping);
    }

    @Test
    void pingIsDrawnInMillisecondsInColourBands() {
        class_355 list = new class_355();
        // Each pair is a ping and the ARGB colour expected for it; 99 and 100 pin the first
        // boundary, while 200 and 300 test the first value of each later band.
        int[][] bands = {{99, 0xFF55FF55}, {100, 0xFFFFFF55}, {200, 0xFFFFAA00}, {300, 0xFFFF5555}};
        for (int[] band : bands) {
            DrawLog.clear();
            // Cancelling at HEAD replaces the vanilla latency draw with text; the arguments are
            // matrices, width 80, x 10, y 20 and the entry.
            assertTrue(MixinHost.inject(list, "method_1923", "HEAD", new class_4587(), 80, 10, 20, entry("Alex", band[0])).isCancelled());
            DrawLog.Entry text = DrawLog.entries("text").get(0);
            assertEquals(band[0] + " ms", text.text());
            assertEquals(band[1], text.color());
        }
    }

    /** Each node's own text (siblings left out) with its colour. */
    private static void colours(class_2561 text, Map<String, class_5251> out) {
        // The tests rely on method_27661 giving a separate node: clearing its siblings leaves only
        // this node's own string for the key, while text keeps its siblings for the recursion.
        class_5250 own = text.method_27661();
        own.method_10855().clear();
        // Nodes whose strings match share one key, so the last one visited wins.
        out.put(own.getString(), text.method_10866().color());
        text.method_10855().forEach(t -> colours(t, out));
    }

    @Test
    void customColourRecoloursTheNameInsideASibling() {
        s.nameColorMode.setValue("Custom");
        class_355 list = new class_355() {
            @Override
            public class_2561 method_1918(class_640 e) {
                // The display name has "<Alex>" as a sibling of the prefix, so the player's name
                // is not a node of its own.
                return class_2561.method_43470("[VIP] ").method_10852(class_2561.method_43470("<Alex>"));
            }
        };
        s.applyToOthers.setValue(true);
        Map<String, class_5251> nodes = new HashMap<>();
        // Calls the name-colour handler with no woven target, just a fresh mixin, the list and the
        // entry.
        class_2561 name = (class_2561) HandlerCall.call(PlayerListHudMixin.class, new PlayerListHudMixin(), "astrion$modifyTabNameColor", list, entry("Alex", 0));
        colours(name, nodes);
        // The handler is expected to add 10 spaces after the name.
        assertEquals("[VIP] <Alex>" + " ".repeat(10), name.getString());
        // "Alex" is split into its own node with the custom colour, while "<" and "[VIP] " keep no
        // colour.
        assertEquals(class_5251.method_27717(0x55FFFF), nodes.get("Alex"));
        assertNull(nodes.get("<"));
        assertNull(nodes.get("[VIP] "));
    }

    /** One list render with a single background fill captured. */
    private static void frame(class_355 list, Object mixin) {
        class_4587 m = new class_4587();
        // Order as in a render: HEAD with width 200, the captured background fill from (100, 40)
        // to (300, 120) in 0x80000000, then TAIL.
        MixinHost.inject(list, "method_1919", "HEAD", m, 200, null, null);
        HandlerCall.call(PlayerListHudMixin.class, mixin, "astrion$captureBackgroundBounds", m, 100, 40, 300, 120, 0x80000000);
        MixinHost.inject(list, "method_1919", "TAIL", m, 200, null, null);
    }

    @Test
    void roundedBackgroundLeavesRoomForHeaderAndFooterLinesOnlyWhileTheyShow() throws Exception {
        // Two lines under the header, one above the footer.
        s.separateLines.setValue(2f);
        s.separateFooterLines.setValue(1f);
        class_355 list = new class_355();
        // Gives both text fields a non-empty text through reflection.
        for (String field : new String[] {"field_2153", "field_2154"}) {
            Field f = class_355.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(list, class_2561.method_43470(field));
        }
        // The mixin bound to this list, so both frames share its state.
        Object mixin = MixinHost.instance(list, PlayerListHudMixin.class);
        for (boolean hidden : new boolean[] {false, true}) {
            s.hideHeader.setValue(hidden);
            s.hideFooter.setValue(hidden);
            frame(list, mixin);
            DrawLog.clear();
            // Only the second frame's vertices are measured, after the first frame has set the
            // mixin's state.
            frame(list, mixin);
            // Shown: top 40 + 2 x 9 + 2 = 60 and bottom 120 - (1 x 9 + 2) = 109; hidden: the box
            // keeps 40..120.
            DoubleSummaryStatistics y = DrawLog.entries("vertex").stream().mapToDouble(DrawLog.Entry::y).summaryStatistics();
            // Lines of 9 px and a 2 px gap stay outside the 40..120 box while they are drawn.
            assertEquals(hidden ? 40 : 60, y.getMin(), 1e-3);
            assertEquals(hidden ? 120 : 109, y.getMax(), 1e-3);
        }
    }
}
