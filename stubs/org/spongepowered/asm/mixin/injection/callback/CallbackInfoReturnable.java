// Stand-in for Mixin's CallbackInfoReturnable: what a handler of a method with a result gets, and
// the result it sets.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public R getReturnValue() { return returnValue; }

    /**
     * Only stores the value; Mixin's also cancels the call.
     */
    public void setReturnValue(R returnValue) { this.returnValue = returnValue; }
}
