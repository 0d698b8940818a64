/*
 * Draws the house mother entity with HouseMotherModel and one fixed texture. It uses the plain
 * biped render state without filling any extra fields.
 */
package com.brivimex.client;

import com.brivimex.HouseMotherEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class HouseMotherRenderer
        extends class_909<HouseMotherEntity, class_10034, HouseMotherModel> {

    private static final class_2960 TEXTURE =
        class_2960.method_60655("loss", "textures/entity/house_mother.png");

    public HouseMotherRenderer(class_5617.class_5618 ctx) {
        // 0.4f is the shadow radius. The parts come from HouseMotherModel.LAYER.
        super(ctx, new HouseMotherModel(ctx.method_32167(HouseMotherModel.LAYER)), 0.4f);
    }

    @Override public class_10034 method_55269() { return new class_10034(); }
    @Override public class_2960 method_3885(class_10034 state) { return TEXTURE; }
}
