// Stand-in for the host's Mixin library: only what the mod uses.
package org.spongepowered.asm.mixin.injection.callback;

/** The handle an @Inject handler gets; cancelling makes the target return early. */
public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // Real Mixin throws its own CancellationException here, not IllegalStateException.
        if (!cancellable) throw new IllegalStateException(name + " is not cancellable");
        cancelled = true;
    }
}
