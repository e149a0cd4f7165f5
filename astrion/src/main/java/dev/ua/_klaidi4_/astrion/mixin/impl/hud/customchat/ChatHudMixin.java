/*
 * Animates the chat render of class_338 and changes its history limit. While SmoothChatModule is
 * active, the HEAD hook of method_1805 eases two offsets by real elapsed time and translates the
 * matrix stack by their sum; the RETURN hook pops that translation. Around each message add in
 * method_1815, the HEAD hook records the newest line, and the TAIL hook counts lines now ahead of
 * it and raises the slide offset so new lines ease into place. The fields below carry this state
 * between hooks and frames.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.hud.customchat;

import dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothchat.SmoothChatModule;
import dev.ua._klaidi4_.astrion.client.module.impl.hud.tablist.TabListModule;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_4587;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_338.class)
public abstract class ChatHudMixin {

    @Shadow
    private int field_2066; 

    @Shadow
    @Final
    private List<class_303> field_2064;

    @Shadow
    public abstract int method_1811();

    @Shadow
    public abstract double method_1814();

    /**
     * Eased offset that moves toward 20 while field_2066 is positive and toward 0 otherwise.
     */
    private float chatAnimY = 0;
    /**
     * Offset raised by each message add, decaying toward 0 every frame.
     */
    private float messageSlideY = 0;
    private class_303 newestLineBefore = null;
    private long lastTime = System.nanoTime();
    /**
     * Set only when HEAD pushes, so RETURN pops exactly that push.
     */
    private boolean pushedMatrix = false;

    @Inject(method = "method_1805", at = @At("HEAD"), cancellable = true)
    private void astrion$preRender(class_4587 matrices, int currentTick, int mouseX, int mouseY, CallbackInfo ci) {
        // Returning before the push keeps pushedMatrix false while chat is hidden.
        if (TabListModule.isActive() && TabListModule.isHideHud() && class_310.method_1551().field_1690.field_1907.method_1434()) {
            ci.cancel();
            return;
        }

        if (SmoothChatModule.isActive()) {
            long time = System.nanoTime();
            float dt = (time - lastTime) / 1_000_000_000f;
            lastTime = time;
            // After a pause longer than 1 s, dt is capped at 1 so the decay exponent stays
            // bounded.
            if (dt > 1.0f) dt = 1.0f;

            float targetY = (field_2066 > 0) ? 20.0f : 0.0f;
            
            float smoothSpeed = SmoothChatModule.instance.getSmoothSpeed();
            // Frame-rate independent easing: with smoothSpeed 10 and dt 0.016, exp(-0.16) ≈ 0.852,
            // so moving from 0 toward 20 gives 20 - 20·0.852 ≈ 2.96; within 0.1 of the target it
            // snaps there.
            chatAnimY = targetY + (chatAnimY - targetY) * (float) Math.exp(-smoothSpeed * dt);
            if (Math.abs(targetY - chatAnimY) < 0.1f) chatAnimY = targetY;

            // Decays by the same factor and snaps to 0 below 0.1 so no tiny shift lingers.
            messageSlideY *= (float) Math.exp(-smoothSpeed * dt);
            if (messageSlideY < 0.1f) messageSlideY = 0f;

            matrices.method_22903();
            pushedMatrix = true;
            matrices.method_46416(0.0f, chatAnimY + messageSlideY, 0.0f);
        } else {
            // Keeping lastTime current while inactive stops the first active frame from counting
            // the whole inactive period as its dt.
            lastTime = System.nanoTime();
        }
    }

    @Inject(method = "method_1805", at = @At("RETURN"))
    private void astrion$postRender(class_4587 matrices, int currentTick, int mouseX, int mouseY, CallbackInfo ci) {
        if (pushedMatrix) {
            matrices.method_22909();
            pushedMatrix = false;
        }
    }

    @Inject(method = "method_1815(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;ILnet/minecraft/class_7591;Z)V", at = @At("HEAD"))
    private void astrion$onAddMessageHead(class_2561 message, class_7469 signature, int timestamp, class_7591 signatureIndicator, boolean refresh, CallbackInfo ci) {
        // This records the newest line before the add. The game puts new lines in at index 0 and
        // may trim the list's end in the same add, so at TAIL that line's index (found by
        // identity) counts the new lines; with no line before, every line is new.
        newestLineBefore = field_2064.isEmpty() ? null : field_2064.get(0);
    }

    @Inject(method = "method_1815(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;ILnet/minecraft/class_7591;Z)V", at = @At("TAIL"))
    private void astrion$onAddMessageTail(class_2561 message, class_7469 signature, int timestamp, class_7591 signatureIndicator, boolean refresh, CallbackInfo ci) {
        // Calls with refresh true add no slide.
        if (SmoothChatModule.isActive() && !refresh) {
            int linesAdded = 0;
            while (linesAdded < field_2064.size() && field_2064.get(linesAdded) != newestLineBefore) linesAdded++;
            // The loop stops at the remembered line's index; if that line was trimmed or none
            // existed, it runs to the list size, counting every line as new.
            if (linesAdded > 0) {
                class_310 mc = class_310.method_1551();
                // Spacing is 9 times one plus the option value; with value 0, two new lines add 18
                // to messageSlideY.
                float lineSpacing = (float) (9.0 * (mc.field_1690.method_42546().method_41753() + 1.0));
                messageSlideY += linesAdded * lineSpacing;
            }
        }
    }

    /**
     * While SmoothChatModule is active, the constant 100 in method_1815 becomes the module's
     * history limit; otherwise it stays 100.
     */
    @ModifyConstant(method = "method_1815(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;ILnet/minecraft/class_7591;Z)V", constant = @Constant(intValue = 100))
    private int astrion$modifyHistoryLimit(int originalLimit) {
        if (SmoothChatModule.isActive()) {
            return SmoothChatModule.instance.getHistoryLimit();
        }
        return originalLimit;
    }
}
