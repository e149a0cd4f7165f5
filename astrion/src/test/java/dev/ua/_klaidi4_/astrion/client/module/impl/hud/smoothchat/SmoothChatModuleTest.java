/*
 * Calls ChatHudMixin's handlers by name through HandlerCall on an anonymous subclass, with a local
 * list standing in for the chat's visible lines. The add helper replays the woven add method step
 * by step so the test can check the limit handler and the slide that is left pending. Each test
 * turns the module on only inside try and turns it off again in finally.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothchat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.mixin.HandlerCall;
import dev.ua._klaidi4_.astrion.mixin.impl.hud.customchat.ChatHudMixin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_303;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class SmoothChatModuleTest {

    /**
     * Both overrides return 0; the slide test's expected 9 relies on this, as one line at spacing
     * 0.
     */
    private final ChatHudMixin mixin = new ChatHudMixin() {
        @Override
        public int method_1811() {
            return 0;
        }

        @Override
        public double method_1814() {
            return 0;
        }
    };
    /**
     * Newest line at index 0; the slide test installs this list into field_2064 by reflection.
     */
    private final List<class_303> visible = new ArrayList<>();

    @Test
    void historyLimitReplacesTheVanilla100OnlyWhileOn() {
        TestGame.start();
        SmoothChatModule chat = TestGame.module(SmoothChatModule.class);
        // While the module is off the handler passes the vanilla 100 through.
        assertEquals(100, HandlerCall.call(ChatHudMixin.class, mixin, "astrion$modifyHistoryLimit", 100));
        chat.historyLimit.setValue(750f);
        chat.setEnabled(true);
        try {
            assertEquals(750, HandlerCall.call(ChatHudMixin.class, mixin, "astrion$modifyHistoryLimit", 100));
        } finally {
            chat.setEnabled(false);
            // Puts the limit back to 500 for the other tests.
            chat.historyLimit.setValue(500f);
        }
    }

    /**
     * The chat's add as the woven game runs it: the HEAD hook, the new line put in at index 0, the
     * list trimmed to the (modified) limit, the TAIL hook. Returns the slide that is then pending.
     */
    private float add(String text, boolean refresh) throws ReflectiveOperationException {
        class_2561 message = class_2561.method_43470(text);
        // One callback info shared by the HEAD and TAIL handlers, made not cancellable.
        CallbackInfo ci = new CallbackInfo("method_1815", false);
        HandlerCall.call(ChatHudMixin.class, mixin, "astrion$onAddMessageHead", message, null, 0, null, refresh, ci);
        visible.add(0, new class_303(message));
        // The limit comes from the handler, so the trim follows the module's value; removing at
        // index limit drops the oldest lines from the end.
        int limit = (int) HandlerCall.call(ChatHudMixin.class, mixin, "astrion$modifyHistoryLimit", 100);
        while (visible.size() > limit) visible.remove(limit);
        HandlerCall.call(ChatHudMixin.class, mixin, "astrion$onAddMessageTail", message, null, 0, null, refresh, ci);
        Field slide = ChatHudMixin.class.getDeclaredField("messageSlideY");
        slide.setAccessible(true);
        // The slide pending after the TAIL handler, read from the mixin's private field.
        return slide.getFloat(mixin);
    }

    @Test
    void aNewLineStillSlidesOnceTheHistoryIsFullAndARefreshDoesNot() throws ReflectiveOperationException {
        TestGame.start();
        SmoothChatModule chat = TestGame.module(SmoothChatModule.class);
        Field lines = ChatHudMixin.class.getDeclaredField("field_2064");
        lines.setAccessible(true);
        lines.set(mixin, visible);
        // Filled to exactly the limit, so the next add has to trim one line.
        for (int i = 0; i < chat.getHistoryLimit(); i++) visible.add(new class_303(class_2561.method_43470("old")));
        chat.setEnabled(true);
        try {
            // The list does not grow after the trim, yet the new line still gives a 9-unit slide.
            assertEquals(9f, add("old", false), 0.001f, "one line of height 9 at spacing 0");
            assertEquals(chat.getHistoryLimit(), visible.size());
            // The refresh add leaves the slide at 9 instead of adding another 9.
            assertEquals(9f, add("old", true), 0.001f, "a refresh adds no slide");
        } finally {
            chat.setEnabled(false);
        }
    }
}
