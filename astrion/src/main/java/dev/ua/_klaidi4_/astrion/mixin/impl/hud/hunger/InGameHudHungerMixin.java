/*
 * Adds a hunger overlay after the HUD code in method_1760 has run: the injection at that method's
 * end passes the HUD instance, its matrix stack and the two shadowed int fields to
 * HungerOverlayModule.render, but only while HungerOverlayModule.isActive() is true.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.hud.hunger;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.hunger.HungerOverlayModule;

import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudHungerMixin {

    @Shadow
    private int field_2011;

    @Shadow
    private int field_2029;

    @Inject(method = "method_1760", at = @At("TAIL"))
    private void astrion$onRenderHungerOverlay(class_4587 matrices, CallbackInfo ci) {
        if (HungerOverlayModule.isActive()) {
            HungerOverlayModule.render((class_329) (Object) this, matrices, field_2011, field_2029);
        }
    }
}
