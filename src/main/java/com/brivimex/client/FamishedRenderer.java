/*
 * Draws the famished entity with FamishedModel, a fixed texture and the plain biped render state.
 * After the base renderer fills the state each frame, it overwrites one state field with a
 * constant.
 */
package com.brivimex.client;

import com.brivimex.FamishedEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class FamishedRenderer
        extends class_909<FamishedEntity, class_10034, FamishedModel> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("loss", "textures/entity/famished.png");

    public FamishedRenderer(class_5617.class_5618 ctx) {
        // 0.6f is the shadow radius. The model is built from the parts baked for
        // FamishedModel.LAYER.
        super(ctx, new FamishedModel(ctx.method_32167(FamishedModel.LAYER)), 0.6f);
    }

    @Override
    public class_10034 method_55269() {
        return new class_10034();
    }

    @Override
    public void method_62366(FamishedEntity entity, class_10034 state, float tickDelta) {
        super.method_62366(entity, state, tickDelta);
        // This runs after the base fill, so any value the base step wrote to field_61820 is
        // replaced with 0xF000F0 on every frame.
        state.field_61820 = 0xF000F0;
    }

    @Override
    public class_2960 method_3885(class_10034 state) {
        return TEXTURE;
    }
}
