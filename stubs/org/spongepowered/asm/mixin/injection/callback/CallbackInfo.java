// Stand-in for Mixin's CallbackInfo: what an injected handler gets; cancel() marks the call cancelled.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    public void cancel() { cancelled = true; }

    /** Whether a handler cancelled the call. */
    public boolean isCancelled() { return cancelled; }
}
