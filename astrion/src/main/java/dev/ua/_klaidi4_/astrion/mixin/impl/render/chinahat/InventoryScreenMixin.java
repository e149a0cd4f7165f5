/*
 * Sets the static flag ChinaHatModule.isRenderingInventoryEntity while class_490's static
 * method_2486 runs, so other code can read that flag to tell when that call is in progress and
 * drawing its class_1309 argument.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.render.chinahat;

import dev.ua._klaidi4_.astrion.client.module.impl.render.chinahat.ChinaHatModule;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_490.class)
public class InventoryScreenMixin {

    @Inject(method = "method_2486(Lnet/minecraft/class_4587;IIIFFLnet/minecraft/class_1309;)V", at = @At("HEAD"))
    private static void astrion$onDrawEntityHead(class_4587 matrices, int x, int y, int size, float mouseX, float mouseY, class_1309 entity, CallbackInfo ci) {
        // The flag is a single shared static, so any code reading it during this call sees true
        // whatever entity is passed.
        ChinaHatModule.isRenderingInventoryEntity = true;
    }

    @Inject(method = "method_2486(Lnet/minecraft/class_4587;IIIFFLnet/minecraft/class_1309;)V", at = @At("RETURN"))
    private static void astrion$onDrawEntityReturn(class_4587 matrices, int x, int y, int size, float mouseX, float mouseY, class_1309 entity, CallbackInfo ci) {
        // A RETURN injection runs before every normal return of the method, so the flag goes back
        // to false once the call completes normally.
        ChinaHatModule.isRenderingInventoryEntity = false;
    }
}
