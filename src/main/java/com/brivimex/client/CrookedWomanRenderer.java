/*
 * Draws CrookedWomanEntity with CrookedWomanModel built from its LAYER part, a shadow radius of
 * 0.4 and one texture from the loss namespace.
 */
package com.brivimex.client;

import com.brivimex.CrookedWomanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_909;

/**
 * Crooked Woman renderer — small hunched silhouette.
 */
@Environment(EnvType.CLIENT)
public class CrookedWomanRenderer extends class_909<CrookedWomanEntity, class_10034, CrookedWomanModel> {
    private static final class_2960 TEXTURE = class_2960.method_60655("loss", "textures/entity/crooked_woman.png");

    public CrookedWomanRenderer(class_5617.class_5618 context) {
        super(context, new CrookedWomanModel(context.method_32167(CrookedWomanModel.LAYER)), 0.4f);
    }

    /**
     * Each call returns a new state object; the model's method_17087 reads field_53328 from it.
     */
    @Override
    public class_10034 method_55269() { return new class_10034(); }

    /**
     * Every state maps to the same texture.
     */
    @Override
    public class_2960 method_3885(class_10034 state) { return TEXTURE; }
}
