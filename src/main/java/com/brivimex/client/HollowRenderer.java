/*
 * Draws the hollow entity with HollowModel and a fixed texture on the plain biped render state.
 * Each frame, after the base fill, it sets field_61820 to a constant.
 */
package com.brivimex.client;

import com.brivimex.HollowEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class HollowRenderer
        extends class_909<HollowEntity, class_10034, HollowModel> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("loss", "textures/entity/hollow.png");

    public HollowRenderer(class_5617.class_5618 ctx) {
        // 0.4f is the shadow radius, smaller than the 0.6f used by the famished and false birch
        // renderers.
        super(ctx, new HollowModel(ctx.method_32167(HollowModel.LAYER)), 0.4f);
    }

    @Override public class_10034 method_55269() { return new class_10034(); }
    @Override public void method_62366(HollowEntity entity, class_10034 state, float tickDelta) {
        super.method_62366(entity, state, tickDelta);
        // Because this runs after the base call, the constant replaces whatever the base step put
        // in field_61820.
        state.field_61820 = 0xF000F0;
    }
    @Override public class_2960 method_3885(class_10034 state) { return TEXTURE; }
}
