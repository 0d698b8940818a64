/*
 * Renders the Smiler with SmilerModel and a SmilerRenderState. Each update copies the entity's
 * peeking flag into the state so the model can choose its pose, and the texture stays fixed.
 */
package com.brivimex.client;

import com.brivimex.SmilerEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

/**
 * Smiler renderer. Always drawn at full brightness.
 */
@Environment(EnvType.CLIENT)
public class SmilerRenderer extends class_909<SmilerEntity, SmilerRenderState, SmilerModel> {

    private static final class_2960 TEXTURE =
        class_2960.method_60655("loss", "textures/entity/smiler.png");

    public SmilerRenderer(class_5617.class_5618 ctx) {
        super(ctx, new SmilerModel(ctx.method_32167(SmilerModel.LAYER)), 0.5f);
    }

    @Override
    public SmilerRenderState method_55269() {
        return new SmilerRenderState();
    }

    @Override
    public void method_62366(SmilerEntity entity, SmilerRenderState state, float tickDelta) {
        super.method_62366(entity, state, tickDelta);
        // Written after the super call, so this value replaces any light value the base update
        // stored in that field.
        state.field_61820 = 0xF000F0;                  // full-bright
        // Read on each update, so the model's pose branch follows the entity's current peeking
        // state.
        state.peeking = entity.isPeeking();
    }

    @Override
    public class_2960 method_3885(SmilerRenderState state) {
        return TEXTURE;
    }
}
