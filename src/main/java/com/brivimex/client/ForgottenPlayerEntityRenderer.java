/*
 * Draws the forgotten player entity with ForgottenPlayerModel and a fixed texture. It adds no
 * state-filling step of its own, so the model sees only the fields the base mob renderer fills.
 */
package com.brivimex.client;

import com.brivimex.ForgottenPlayerEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class ForgottenPlayerEntityRenderer
        extends class_909<ForgottenPlayerEntity, class_10034, ForgottenPlayerModel> {

    private static final class_2960 TEXTURE = class_2960.method_60655("loss", "textures/entity/forgotten_player.png");

    public ForgottenPlayerEntityRenderer(class_5617.class_5618 ctx) {
        // 0.5f is the shadow radius. The model parts come from ForgottenPlayerModel.LAYER.
        super(ctx, new ForgottenPlayerModel(ctx.method_32167(ForgottenPlayerModel.LAYER)), 0.5f);
    }

    @Override
    public class_10034 method_55269() { return new class_10034(); }

    @Override
    public class_2960 method_3885(class_10034 state) { return TEXTURE; }
}
