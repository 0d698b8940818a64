package com.brivimex.client.mixin;

import com.brivimex.client.LossClientAging;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_853;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Chunk meshes are built from the blocks of this region, so the states it answers go through the
 * render swap: aged columns are drawn as memory and beta blocks while the world keeps its own.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_853.class)
public class ChunkRendererRegionMixin {
    /**
     * Injected at RETURN, so the vanilla lookup runs first and only its result is swapped.
     * cancellable is required, or setReturnValue throws.
     */
    @Inject(method = "method_8320", at = @At("RETURN"), cancellable = true)
    private void loss$ageForRender(class_2338 pos, CallbackInfoReturnable<class_2680> cir) {
        // Every block lookup made while meshing passes through here. The world's stored state is
        // never touched; only the state handed to the mesher changes.
        cir.setReturnValue(LossClientAging.ageForRender(cir.getReturnValue(), pos));
    }
}
