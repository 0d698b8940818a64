/*
 * Draws the drowned watcher with DrownedWatcherModel and one fixed texture. The model is baked
 * from DrownedWatcherModel.LAYER, and method_55269 creates a new DrownedWatcherRenderState on each
 * call. method_62366 lets the base fill the state first, then copies the entity's method_5799
 * result into state.swimming, which the model reads to choose its swimming pose.
 */
package com.brivimex.client;

import com.brivimex.DrownedWatcherEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class DrownedWatcherRenderer
        extends class_909<DrownedWatcherEntity, DrownedWatcherRenderState, DrownedWatcherModel> {

    private static final class_2960 TEXTURE =
        class_2960.method_60655("loss", "textures/entity/drowned_watcher.png");

    public DrownedWatcherRenderer(class_5617.class_5618 ctx) {
        super(ctx, new DrownedWatcherModel(ctx.method_32167(DrownedWatcherModel.LAYER)), 0.6f);
    }

    @Override
    public DrownedWatcherRenderState method_55269() {
        return new DrownedWatcherRenderState();
    }

    @Override
    public void method_62366(DrownedWatcherEntity entity, DrownedWatcherRenderState state, float tickDelta) {
        super.method_62366(entity, state, tickDelta);
        state.swimming = entity.method_5799();
    }

    @Override
    public class_2960 method_3885(DrownedWatcherRenderState state) {
        return TEXTURE;
    }
}
