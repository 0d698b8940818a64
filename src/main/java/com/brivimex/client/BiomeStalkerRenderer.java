/*
 * Draws any BiomeStalkerEntity subtype with a shared BiomeStalkerModel, taking the texture, shadow
 * radius and a fullbright flag per instance. This lets one class serve several entity types that
 * differ only in those values. method_62366 defers to the base class and then, if the flag is set,
 * overrides field_61820.
 */
package com.brivimex.client;

import com.brivimex.BiomeStalkerEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class BiomeStalkerRenderer<E extends BiomeStalkerEntity> extends class_909<E, class_10034, BiomeStalkerModel> {
    private final class_2960 texture;
    /**
     * When true, method_62366 writes a fixed value into field_61820 on every update.
     */
    private final boolean fullbright;

    public BiomeStalkerRenderer(class_5617.class_5618 context, class_2960 texture, float shadowRadius, boolean fullbright) {
        super(context, new BiomeStalkerModel(context.method_32167(BiomeStalkerModel.LAYER)), shadowRadius);
        this.texture = texture;
        this.fullbright = fullbright;
    }

    @Override
    public class_10034 method_55269() {
        return new class_10034();
    }

    @Override
    public void method_62366(E entity, class_10034 state, float tickDelta) {
        // The base update runs first so that the override below is not overwritten; with
        // fullbright false, the base value stands.
        super.method_62366(entity, state, tickDelta);
        if (this.fullbright) {
            state.field_61820 = 15728880;
        }
    }

    @Override
    public class_2960 method_3885(class_10034 state) {
        return this.texture;
    }
}
