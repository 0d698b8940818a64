/*
 * Rewrites the color and distance arguments of a fog call in class_758 according to the camera's
 * horizontal distance from the world spawn. AgeLogic maps that distance to a fog fraction and an
 * edge fraction. The fog fraction blends the color and pulls arguments 3 to 6 inward, and the edge
 * fraction blends further and caps them at a wall that closes in as it grows.
 */
package com.brivimex.client.mixin;

import com.brivimex.AgeLogic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;
import net.minecraft.class_9779;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public class FogRendererMixin {
    private static final float MIN_FOG_END = 48.0F;

    @ModifyArgs(method = "method_3211", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_758;method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V"))
    private void loss$thickenFog(Args args, class_4184 camera, int viewDistance, class_9779 counter, float tickDelta, class_638 world) {
        // Any throwable is swallowed, so the fog call still runs with whatever arguments were set
        // before the failure.
        try {
            this.loss$applyDistanceFog(args, camera, world);
        } catch (Throwable e) {}
    }

    private void loss$applyDistanceFog(Args args, class_4184 camera, class_638 world) {
        if (world == null) {
            return;
        }

        class_243 cam = camera.method_71156();
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        double dx = cam.field_1352 - spawn.method_10263();
        double dz = cam.field_1350 - spawn.method_10260();
        // Only x and z count, so camera height has no effect.
        double distance = Math.sqrt(dx * dx + dz * dz);

        float fraction = AgeLogic.fogFraction(distance);
        if (fraction <= 0.0F) {
            return;
        }

        Vector4f color = args.get(2);
        // Blends toward (0.16, 0.16, 0.19) and keeps alpha. At fraction 1, k is 0.55, so a red of
        // 0.6 becomes 0.6 + (0.16 - 0.6) * 0.55 = 0.358.
        float k = 0.55F * fraction;
        color.set(
                color.x + (0.16F - color.x) * k,
                color.y + (0.16F - color.y) * k,
                color.z + (0.19F - color.z) * k,
                color.w
        );
        args.set(2, color);

        float edge = AgeLogic.edgeFraction(distance);
        if (edge > 0.0F) {
            Vector4f ec = args.get(2);
            ec.set(
                    ec.x + (0.62F - ec.x) * edge,
                    ec.y + (0.61F - ec.y) * edge,
                    ec.z + (0.64F - ec.z) * edge,
                    ec.w
            );
            args.set(2, ec);
            // The wall runs from 40 at edge 0 to 9 at edge 1. An edge of 0.5 gives 24.5, which
            // caps arguments 6 and 4 at 24.5, argument 5 at 18.5 and argument 3 at 9.8, and the
            // method then returns before the fraction-based caps.
            float wall = class_3532.method_16439(edge, 40.0F, 9.0F);
            args.set(6, Math.min(args.<Float>get(6), wall));
            args.set(5, Math.min(args.<Float>get(5), wall - 6.0F));
            args.set(4, Math.min(args.<Float>get(4), wall));
            args.set(3, Math.min(args.<Float>get(3), wall * 0.4F));
            return;
        }

        float rdEnd = args.get(6);
        float endTarget = class_3532.method_16439(fraction, rdEnd, MIN_FOG_END);
        // If argument 6 is already 48 or less, the interpolation cannot lower it, so the distances
        // stay as they were, though the color has already been blended.
        if (endTarget >= rdEnd) {
            return;
        }

        // For example, an argument 6 of 192 with fraction 0.5 gives an end of 120 and a start of
        // 102, so argument 5 is capped at 112 and argument 3 at 102.
        float startTarget = class_3532.method_16439(fraction, rdEnd, 12.0F);
        args.set(6, endTarget);
        args.set(5, Math.min(args.<Float>get(5), endTarget - 8.0F));
        args.set(4, Math.min(args.<Float>get(4), endTarget));
        args.set(3, Math.min(args.<Float>get(3), startTarget));
    }
}
