/*
 * Replaces or suppresses scoreboard drawing in the HUD. At the start of method_1757 the draw is
 * cancelled when HideHudModule asks to hide it, or when ScoreboardModule is active; in the second
 * case the module draws the real objective itself unless the HUD editor is open. While the editor
 * is open, the injection into method_1753 draws a dummy scoreboard instead.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.hud.scoreboard;

import dev.ua._klaidi4_.astrion.client.gui.hud.HudEditorScreen;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud.HideHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.scoreboard.ScoreboardModule;

import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudScoreboardMixin {

    @Inject(method = "method_1757", at = @At("HEAD"), cancellable = true, require = 0)
    private void astrion$onRenderScoreboard(class_4587 matrices, class_266 objective, CallbackInfo ci) {
        // Hiding wins over the custom scoreboard, and the early return keeps ScoreboardModule from
        // drawing anything.
        if (HideHudModule.shouldHideScoreboard()) {
            ci.cancel();
            return;
        }

        if (ScoreboardModule.isActive()) {
            ci.cancel();

            if (!HudEditorScreen.isOpen) {
                ScoreboardModule.instance.renderRealScoreboard(matrices, objective);
            }
        }
    }

    @Inject(method = "method_1753", at = @At("HEAD"), require = 0)
    private void astrion$onRenderDummyScoreboard(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (ScoreboardModule.isActive() && HudEditorScreen.isOpen) {
            ScoreboardModule.instance.renderDummyScoreboard(matrices);
        }
    }
}
