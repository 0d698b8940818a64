/*
 * Renders the eyes entity with EyesModel and a single texture, passing 0.0f as the third
 * constructor argument. method_62355 lets the base fill the state first and only then overwrites
 * field_61820, so the fixed value replaces whatever the base computed.
 */
package com.brivimex.client;

import com.brivimex.EyesEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_765;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public class EyesEntityRenderer extends class_927<EyesEntity, class_10042, EyesModel> {
    private static final class_2960 TEXTURE = class_2960.method_60655("loss", "textures/entity/eyes.png");

    public EyesEntityRenderer(class_5617.class_5618 context) {
        super(context, new EyesModel(context.method_32167(EyesModel.LAYER)), 0.0f);
    }

    @Override
    public class_10042 method_55269() { return new class_10042(); }

    @Override
    public void method_62355(EyesEntity entity, class_10042 state, float partialTicks) {
        super.method_62355(entity, state, partialTicks);
        // Fixed light level (block 6, sky 0) regardless of surroundings.
        state.field_61820 = class_765.method_23687(6, 0);
    }

    @Override
    public class_2960 method_3885(class_10042 state) { return TEXTURE; }
}
