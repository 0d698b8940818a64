package com.brivimex.mixin;

import com.brivimex.LiminalSilence;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Silence ambient mob sounds in aged zones.
 * class_1308 is the intermediary name for MobEntity.
 */
@Mixin(class_1308.class)
public class MobAmbientSoundMixin {

    /**
     * Injecting at HEAD with cancellable set lets the whole ambient sound method be skipped;
     * without cancellable, ci.cancel() would throw.
     */
    @Inject(method = "method_5966", at = @At("HEAD"), cancellable = true)
    private void loss$silenceAmbient(CallbackInfo ci) {
        // The double cast through Object is needed because the mixin class is not itself a
        // class_1308 at compile time.
        if (LiminalSilence.isInAgedZone((class_1308)(Object)this)) {
            ci.cancel();
        }
    }
}
