/*
 * Runs at the start of method_2380 on class_465 with the tooltip's matrices and position. When the
 * shulker viewer is active and the slot in field_2787 holds a shulker box, the module draws its
 * own view at that position and the original method is cancelled. In every other case the original
 * method runs unchanged.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.render.shulkerviewer;

import dev.ua._klaidi4_.astrion.client.module.impl.render.shulkerviewer.ShulkerViewerModule;

import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_465;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class ScreenMixin {

    @Shadow @Nullable protected class_1735 field_2787;

    @Inject(method = "method_2380(Lnet/minecraft/class_4587;II)V", at = @At("HEAD"), cancellable = true)
    private void astrion$onRenderTooltipShulker(class_4587 matrices, int x, int y, CallbackInfo ci) {
        // Each check must pass before method_7677 is read: the module must be active, the slot
        // non-null, and method_7681 true.
        if (ShulkerViewerModule.isActive() && field_2787 != null && field_2787.method_7681()) {
            class_1799 stack = field_2787.method_7677();
            if (ShulkerViewerModule.isShulkerBox(stack)) {
                ShulkerViewerModule.render(matrices, stack, x, y);
                // Cancelling stops the original method_2380, so only the module's rendering
                // appears for this stack.
                ci.cancel();
            }
        }
    }
}
