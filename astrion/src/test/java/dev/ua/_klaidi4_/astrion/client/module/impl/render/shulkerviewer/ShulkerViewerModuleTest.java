/*
 * Exercises the shulker box tooltip preview through the screen mixin's tooltip hook. The tooltip
 * helper builds a screen whose slot holds the given stack, clears DrawLog, calls the hook by name
 * through HandlerCall and reports whether the callback was cancelled. The test then reads the
 * logged item draws to see where each stored item lands.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.shulkerviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.mixin.HandlerCall;
import dev.ua._klaidi4_.astrion.mixin.impl.render.shulkerviewer.ScreenMixin;

import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_1735;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2480;
import net.minecraft.class_2522;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ShulkerViewerModuleTest {

    /** The tooltip hook of a screen hovering a slot with the stack, the mouse at (100, 200). */
    private static boolean tooltip(class_1799 stack) {
        // The anonymous subclass lets the test create the mixin and set its slot field before the
        // hook runs.
        ScreenMixin screen = new ScreenMixin() {
            {
                field_2787 = new class_1735(stack);
            }
        };
        // Built cancellable, so isCancelled afterwards tells whether the hook took over the
        // tooltip.
        CallbackInfo ci = new CallbackInfo("method_2380", true);
        DrawLog.clear();
        HandlerCall.call(ScreenMixin.class, screen, "astrion$onRenderTooltipShulker", new class_4587(), 100, 200, ci);
        return ci.isCancelled();
    }

    @Test
    void previewPlacesTheBoxItemsInTheirSlots() {
        TestGame.start();
        ShulkerViewerModule module = TestGame.module(ShulkerViewerModule.class);
        class_1799 box = new class_1799(new class_1747("shulker_box", "Shulker Box", new class_2480()));
        // Slot 255 (stored as -1) is outside the box and dropped.
        String arrow = class_1802.field_8107.id.toString(), totem = class_1802.field_8288.id.toString();
        box.method_7980(class_2522.method_10718("{BlockEntityTag:{Items:[{Slot:0b,id:\"" + arrow + "\",Count:5b},"
                + "{Slot:13b,id:\"" + totem + "\",Count:1b},{Slot:-1b,id:\"" + arrow + "\",Count:2b}]}}"));
        // With the module still off, the hook leaves the callback alone.
        assertFalse(tooltip(box));
        module.setEnabled(true);
        try {
            // The custom panel (174x66) sits 12 px right of and above the mouse; slots start 6 px in.
            assertTrue(tooltip(box));
            // Worked positions: the panel top is 200 - 12 - 66 = 122, so slot 0 sits at 112 + 6 =
            // 118, 122 + 6 = 128. Slot 13 is column 4, row 1 of a 9-wide grid, giving 118 + 4 * 18
            // = 190 and 128 + 18 = 146.
            assertEquals(List.of("minecraft:arrow x5 118,128", "minecraft:totem_of_undying x1 190,146"),
                    DrawLog.entries("item").stream().map(e -> e.text() + " " + (int) e.x() + "," + (int) e.y()).toList());
        } finally {
            module.setEnabled(false);
        }
    }
}
