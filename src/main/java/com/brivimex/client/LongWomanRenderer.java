package com.brivimex.client;

import com.brivimex.LongWomanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

/**
 * Long Woman renderer. Copies the entity's mouth animation and aggro flag into
 * the render state; the texture is the same in every state.
 */
@Environment(EnvType.CLIENT)
public class LongWomanRenderer extends class_909<LongWomanEntity, LongWomanRenderState, LongWomanModel> {

    /**
     * One texture for every state, so mouth and aggro change only the pose, never the skin.
     */
    private static final class_2960 TEXTURE =
        class_2960.method_60655("loss", "textures/entity/long_woman.png");

    public LongWomanRenderer(class_5617.class_5618 ctx) {
        // The model is baked from LongWomanModel.LAYER, so that layer must be registered in
        // LossClient before the renderer is built; 0.4f is the shadow radius.
        super(ctx, new LongWomanModel(ctx.method_32167(LongWomanModel.LAYER)), 0.4f);
    }

    @Override
    public LongWomanRenderState method_55269() {
        return new LongWomanRenderState();
    }

    @Override
    public void method_62366(LongWomanEntity entity, LongWomanRenderState state, float tickDelta) {
        // The super call fills the shared fields before the mouth and aggro values are added;
        // moving the copies above it could let them be overwritten.
        super.method_62366(entity, state, tickDelta);
        state.mouthOpen = entity.mouthAnim;
        state.aggro = entity.isAggro();
    }

    @Override
    public class_2960 method_3885(LongWomanRenderState state) {
        return TEXTURE;
    }
}
