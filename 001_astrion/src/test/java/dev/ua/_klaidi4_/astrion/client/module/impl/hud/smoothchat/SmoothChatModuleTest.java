package dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothchat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.mixin.HandlerCall;
import dev.ua._klaidi4_.astrion.mixin.impl.hud.customchat.ChatHudMixin;

import org.junit.jupiter.api.Test;

public class SmoothChatModuleTest {

    @Test
    void historyLimitReplacesTheVanilla100OnlyWhileOn() {
        TestGame.start();
        SmoothChatModule chat = TestGame.module(SmoothChatModule.class);
        ChatHudMixin mixin = new ChatHudMixin() {
            @Override
            public int method_1811() {
                return 0;
            }

            @Override
            public double method_1814() {
                return 0;
            }
        };
        assertEquals(100, HandlerCall.call(ChatHudMixin.class, mixin, "astrion$modifyHistoryLimit", 100));
        chat.historyLimit.setValue(750f);
        chat.setEnabled(true);
        try {
            assertEquals(750, HandlerCall.call(ChatHudMixin.class, mixin, "astrion$modifyHistoryLimit", 100));
        } finally {
            chat.setEnabled(false);
            chat.historyLimit.setValue(500f);
        }
    }
}
