/*
 * Renders the Sleeper with SleeperModel, baked from its layer, and a plain class_10034 state.
 * Nothing entity-specific is copied in and the texture never changes.
 */
package com.brivimex.client;

import com.brivimex.SleeperEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class SleeperRenderer extends class_909<SleeperEntity, class_10034, SleeperModel> {

    /**
     * Returned for every state, so all Sleepers share one look.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("loss", "textures/entity/sleeper.png");

    public SleeperRenderer(class_5617.class_5618 ctx) {
        super(ctx, new SleeperModel(ctx.method_32167(SleeperModel.LAYER)), 0.5f);
    }

    @Override
    public class_10034 method_55269() {
        return new class_10034();
    }

    @Override
    public class_2960 method_3885(class_10034 state) {
        return TEXTURE;
    }
}
