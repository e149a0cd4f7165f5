/*
 * Cancels method_1765 of class_329 at its head when HideHudModule.shouldHideEffects() or
 * BuffsModule.isActive() is true, so the game's own drawing there is skipped; require = 0 lets the
 * mixin apply without error if a target method is absent.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.hud.buffs;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs.BuffsModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud.HideHudModule;

import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudEffectsMixin {

    @Inject(
        method = "method_1765",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void astrion$onRenderStatusEffectOverlay(class_4587 matrices, CallbackInfo ci) {
        // The hide check runs first and returns, so it applies whatever the Buffs state is; both
        // branches cancel in the same way.
        if (HideHudModule.shouldHideEffects()) {
            ci.cancel();
            return;
        }
        if (BuffsModule.isActive()) {
            ci.cancel();
        }
    }

    @Inject(
        method = "method_1753",
        at = @At("HEAD"),
        require = 0 
    )
    private void astrion$onRenderDummyBuffs(class_4587 matrices, float tickDelta, CallbackInfo ci) {
    }
}
