/*
 * Defines a model of two small fixed boxes on an 8x8 texture; its pose method is empty, so the
 * parts never move from where getTexturedModelData places them.
 */
package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public class EyesModel extends class_583<class_10042> {
    public static final class_5601 LAYER = new class_5601(
        class_2960.method_60655("loss", "eyes"), "main");

    public EyesModel(class_630 part) {
        super(part);
    }

    @Override
    public void method_2819(class_10042 state) {}

    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 root = modelData.method_32111();
        // Each eye is a 2x1x1 box, at x -3 to -1 here and 1 to 3 below, leaving a two-unit gap
        // centred on the origin; their UVs start at rows 0 and 3 of the 8x8 texture.
        root.method_32117("left_eye", class_5606.method_32108().method_32101(0, 0)
            .method_32097(-3.0F, 0.0F, -0.5F, 2.0F, 1.0F, 1.0F), class_5603.field_27701);
        root.method_32117("right_eye", class_5606.method_32108().method_32101(0, 3)
            .method_32097(1.0F, 0.0F, -0.5F, 2.0F, 1.0F, 1.0F), class_5603.field_27701);
        return class_5607.method_32110(modelData, 8, 8);
    }
}
