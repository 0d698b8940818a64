/*
 * Draws the backward man entity with BackwardManModel built from its LAYER part, a shadow radius
 * of 0.6 and one fixed texture from the loss namespace.
 */
package com.brivimex.client;

import com.brivimex.BackwardManEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class BackwardManRenderer extends class_909<BackwardManEntity, class_10034, BackwardManModel> {
    private static final class_2960 TEXTURE = class_2960.method_60655("loss", "textures/entity/backward_man.png");

    public BackwardManRenderer(class_5617.class_5618 context) {
        super(context, new BackwardManModel(context.method_32167(BackwardManModel.LAYER)), 0.6F);
    }

    /**
     * Each call returns a new class_10034, which BackwardManModel.method_17087 later reads
     * field_53328 from.
     */
    @Override
    public class_10034 method_55269() {
        return new class_10034();
    }

    @Override
    public class_2960 method_3885(class_10034 state) {
        return TEXTURE;
    }
}
