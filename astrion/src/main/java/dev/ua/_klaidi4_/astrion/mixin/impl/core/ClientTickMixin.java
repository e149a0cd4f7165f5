/*
 * Hooks the end of the client's method_1574 to call AstrionClient.onClientTick, so the mod's
 * per-tick work runs after the game's own tick; TestGame.tick runs this same hook.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.core;

import dev.ua._klaidi4_.astrion.AstrionClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the mod once per client tick.
 */
@Mixin(class_310.class)
public class ClientTickMixin {

    @Inject(method = "method_1574", at = @At("TAIL"))
    private void astrion$onTick(CallbackInfo ci) {
        AstrionClient.onClientTick();
    }
}
