package dev.ua._klaidi4_.astrion.mixin.impl.hud.cooldown;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown.CustomCooldownManager;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells the custom cooldowns when the player uses the held item (the client's right-click use).
 */
@Mixin(class_310.class)
public class ItemUseMixin {

    /**
     * A HEAD injection runs on every call before the method body, so it fires even when the method
     * then returns early.
     */
    @Inject(method = "method_1583", at = @At("HEAD"))
    private void astrion$onItemUse(CallbackInfo ci) {
        CustomCooldownManager.getInstance().onItemUse();
    }
}
