// Stand-in for Mixin's injection callback: whether the target method was cancelled.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    public void cancel() {
        this.cancelled = true;
    }
}
