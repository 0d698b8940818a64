// Stand-in for Mixin's CallbackInfo: what an injected handler gets. No Mixin runtime applies the
// handlers here, so cancelling has nothing to stop.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    /**
     * Does nothing here; Mixin's marks the call cancelled.
     */
    public void cancel() {}
}
