// Stand-in for the host's Mixin library: only what the mod uses.
package org.spongepowered.asm.mixin.injection.callback;

/** The handle of a target with a result; setting the result cancels the target. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public void setReturnValue(R value) {
        cancel();
        returnValue = value;
    }

    public R getReturnValue() {
        return returnValue;
    }
}
