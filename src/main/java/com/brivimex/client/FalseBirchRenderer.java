/*
 * Draws the false birch entity with FalseBirchModel and one fixed texture. It uses its own render
 * state, so each frame the base mob renderer fills the shared fields and this class then copies
 * the entity's openAnim into the state before the model is posed.
 */
package com.brivimex.client;

import com.brivimex.FalseBirchEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class FalseBirchRenderer
        extends class_909<FalseBirchEntity, FalseBirchRenderState, FalseBirchModel> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("loss", "textures/entity/false_birch.png");

    public FalseBirchRenderer(class_5617.class_5618 ctx) {
        // 0.6f is the shadow radius passed to the base mob renderer. The model is built from the
        // part tree baked for FalseBirchModel.LAYER.
        super(ctx, new FalseBirchModel(ctx.method_32167(FalseBirchModel.LAYER)), 0.6f);
    }

    @Override
    public FalseBirchRenderState method_55269() {
        return new FalseBirchRenderState();
    }

    @Override
    public void method_62366(FalseBirchEntity entity, FalseBirchRenderState state, float tickDelta) {
        // The base copy must run first so the shared fields are filled before open is added.
        // openAnim is copied as is, with no blending by tickDelta.
        super.method_62366(entity, state, tickDelta);
        state.open = entity.openAnim;
    }

    @Override
    public class_2960 method_3885(FalseBirchRenderState state) {
        return TEXTURE;
    }
}
