/*
 * Intercepts method_18669 of class_1142 at its start. Once LossClientAging.isBeyondStart reports
 * true for the client's field_1724, it calls the tracker's method_4859 and cancels the rest of the
 * original method.
 */
package com.brivimex.client.mixin;

import com.brivimex.client.LossClientAging;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1142;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1142.class)
public class MusicTrackerMixin {
    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void loss$suppressVanillaMusic(CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // A null field_1724 skips the check and lets the original method run unchanged.
        if (mc.field_1724 != null && LossClientAging.isBeyondStart(mc.field_1724)) {
            ((class_1142) (Object) this).method_4859();
            ci.cancel();
        }
    }
}
