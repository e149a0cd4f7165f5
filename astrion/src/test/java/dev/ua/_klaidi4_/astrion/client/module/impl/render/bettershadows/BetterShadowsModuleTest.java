/*
 * Calls EntityShadowMixin's radius and colour handlers directly, with no instance, before and
 * after turning the module on. The colour is read from the first vertex logged after the handler
 * has written the game's white at a given alpha into a fresh buffer. The finally block puts size,
 * colour and alpha back to the values the other tests expect.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.bettershadows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.mixin.HandlerCall;
import dev.ua._klaidi4_.astrion.mixin.impl.render.bettershadows.EntityShadowMixin;

import net.minecraft.DrawLog;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;

import org.junit.jupiter.api.Test;

public class BetterShadowsModuleTest {

    private static float radius(float vanilla) {
        return (float) HandlerCall.call(EntityShadowMixin.class, null, "astrion$modifyRadius", vanilla);
    }

    /** The colour the shadow's vertex gets for the game's white at the given alpha. */
    private static int colour(float alpha) {
        class_287 buffer = class_289.method_1348().method_1349();
        // Starts the buffer with a draw mode and vertex format so the handler has a vertex to
        // colour.
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        DrawLog.clear();
        HandlerCall.call(EntityShadowMixin.class, null, "astrion$modifyShadowColor", buffer, 1f, 1f, 1f, alpha);
        buffer.method_1344();
        return DrawLog.entries("vertex").get(0).color();
    }

    @Test
    void radiusIsMultipliedAndTheShadowTakesTheColourAndAlpha() {
        TestGame.start();
        BetterShadowsModule shadows = TestGame.module(BetterShadowsModule.class);
        shadows.size.setValue(2f);
        shadows.color.setValue(0xFF336699);
        shadows.alpha.setValue(200f);
        assertEquals(0.5f, radius(0.5f));
        // Module off: white at alpha 0.5 passes through as 0x7F (127).
        assertEquals(0x7FFFFFFF, colour(0.5f));
        shadows.setEnabled(true);
        try {
            // Vanilla radius 0.5 times size 2.
            assertEquals(1f, radius(0.5f));
            // At or above half the game's alpha the full 200 applies; below it fades: 0.25 is half.
            assertEquals(0xC8336699, colour(0.5f));
            // 200 x (0.25 / 0.5) = 100, which is 0x64.
            assertEquals(0x64336699, colour(0.25f));
        } finally {
            shadows.setEnabled(false);
            shadows.size.setValue(1f);
            shadows.color.setValue(0xFF000000);
            shadows.alpha.setValue(128f);
        }
    }
}
