/*
 * Draws the tall figure with WhiteDistanceModel and one fixed texture, on a class_909 base with
 * class_10034 states, the same pattern the giant's renderer follows.
 */
package com.brivimex.client;

import com.brivimex.WhiteDistanceEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10034;
import net.minecraft.class_10042;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class WhiteDistanceRenderer extends class_909<WhiteDistanceEntity, class_10034, WhiteDistanceModel> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("loss", "textures/entity/white_distance.png");

    public WhiteDistanceRenderer(class_5617.class_5618 ctx) {
        // The root part comes from WhiteDistanceModel.LAYER, and the third superclass argument is
        // 0.4f, against the giant's 3.0f.
        super(ctx, new WhiteDistanceModel(ctx.method_32167(WhiteDistanceModel.LAYER)), 0.4f);
    }

    @Override
    public class_10034 method_55269() {
        return new class_10034();
    }

    @Override
    public class_2960 method_3885(class_10034 state) {
        return TEXTURE;
    }

    protected float method_55831(class_10017 entity) {
        return super.method_55832((class_10042) entity);
    }
}
