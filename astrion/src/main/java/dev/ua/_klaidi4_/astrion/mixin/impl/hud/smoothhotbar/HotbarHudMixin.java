/*
 * Hides parts of the HUD and slides the hotbar selection frame. Five head injections cancel their
 * target methods when the matching HideHudModule check is true; the stats check covers two of them
 * and the XP check two more. A ModifyArgs hook on the method_25302 calls inside method_1759
 * rewrites the x of the 22 by 22 frame from SmoothHotbarModule's fractional slot, so the frame can
 * sit between slots. With require = 0 on every hook, a target that is not found is skipped instead
 * of failing the mixin.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.hud.smoothhotbar;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.hidehud.HideHudModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothhotbar.SmoothHotbarModule;

import net.minecraft.class_1316;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_329.class)
public class HotbarHudMixin {

    @Inject(method = "method_1759", at = @At("HEAD"), cancellable = true, require = 0)
    private void astrion$onRenderHotbarHide(float tickDelta, class_4587 matrices, CallbackInfo ci) {
        if (HideHudModule.shouldHideHotbar()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1760", at = @At("HEAD"), cancellable = true, require = 0)
    private void astrion$onRenderStatusBars(class_4587 matrices, CallbackInfo ci) {
        if (HideHudModule.shouldHideStats()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1741", at = @At("HEAD"), cancellable = true, require = 0)
    private void astrion$onRenderMountHealth(class_4587 matrices, CallbackInfo ci) {
        if (HideHudModule.shouldHideStats()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1754", at = @At("HEAD"), cancellable = true, require = 0)
    private void astrion$onRenderExperienceBar(class_4587 matrices, int x, CallbackInfo ci) {
        if (HideHudModule.shouldHideXp()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1752", at = @At("HEAD"), cancellable = true, require = 0)
    private void astrion$onRenderMountJumpBar(class_1316 mount, class_4587 matrices, int x, CallbackInfo ci) {
        if (HideHudModule.shouldHideXp()) {
            ci.cancel();
        }
    }

    @ModifyArgs(method = "method_1759(FLnet/minecraft/class_4587;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_25302(Lnet/minecraft/class_4587;IIIIII)V"), require = 0)
    private void astrion$modifyHotbarSelection(Args args) {

        int y = args.get(4);
        int height = args.get(6);

        // Only the 22x22 selected-slot frame is moved to the smoothed slot position
        if (y == 22 && height == 22) {
            // A null instance or a disabled module leaves the original position in place.
            if (SmoothHotbarModule.instance != null && SmoothHotbarModule.instance.isEnabled()) {
                // Worked example: if method_4486() returns 427, integer division makes screenHalf
                // 213; with a render slot of 2.5 the new x is 213 - 91 - 1 + 50 = 171, and the
                // cast truncates any fraction toward zero.
                int screenHalf = class_310.method_1551().method_22683().method_4486() / 2;

                float currentOffset = SmoothHotbarModule.getRenderSlot();

                int newX = (int) (screenHalf - 91 - 1 + (currentOffset * 20));

                // Index 1 is the first int after the matrix stack; the y, the size and every other
                // argument pass through unchanged.
                args.set(1, newX);
            }
        }
    }
}
