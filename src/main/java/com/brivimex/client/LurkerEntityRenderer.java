/*
 * Draws the Lurker as a stock class_572 model baked from LurkerModel.LAYER. Each call to
 * method_55269 creates a fresh render state, and one fixed texture is used whatever that state
 * holds.
 */
package com.brivimex.client;

import com.brivimex.LurkerEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class LurkerEntityRenderer extends class_909<LurkerEntity, class_10034, class_572<class_10034>> {

    /**
     * The same id is returned for every state, so every Lurker looks identical.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("loss", "textures/entity/lurker.png");

    public LurkerEntityRenderer(class_5617.class_5618 ctx) {
        super(ctx, new class_572<>(ctx.method_32167(LurkerModel.LAYER)), 0.5f);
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
