/*
 * Builds the part tree for a blocky giant and leaves it unposed. getTexturedModelData lays out a
 * head with two eye cubes as children, a body, two arms and two legs on a 64 by 64 texture. The
 * renderer fetches the root part for LAYER and hands it to the constructor, and the empty pose
 * hook keeps every part where the builder put it.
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

/**
 * Blocky body with a huge square head and two small eyes; the model has no animation.
 */
@Environment(EnvType.CLIENT)
public class UnfinishedGiantModel extends class_583<class_10042> {
    /**
     * Layer key in the "loss" namespace with layer name "main", which the renderer uses to fetch
     * this model's root part.
     */
    public static final class_5601 LAYER =
            new class_5601(class_2960.method_60655("loss", "unfinished_giant"), "main");

    public UnfinishedGiantModel(class_630 root) {
        super(root);
    }

    /**
     * The empty body replaces the superclass pose logic, so no part moves with the state.
     */
    @Override
    public void method_2819(class_10042 state) {

    }

    public static class_5607 getTexturedModelData() {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();

        // Head and body share the pivot (0,-8,0). The head cube spans y -12 to 0 from there, so it
        // ends at -8, exactly where the body's 16-tall cube begins.
        class_5610 head = root.method_32117("head", class_5606.method_32108()
                        .method_32101(8, 8).method_32097(-6F, -12F, -6F, 12F, 12F, 12F),
                class_5603.method_32090(0F, -8F, 0F));
        // The eyes are head children sitting one unit in front of its face (z -7 to -6, against
        // the face at -6), at x -4 to -2 and 2 to 4.
        head.method_32117("left_eye", class_5606.method_32108()
                        .method_32101(0, 0).method_32097(-4F, -14F, -7F, 2F, 2F, 1F),
                class_5603.field_27701);
        head.method_32117("right_eye", class_5606.method_32108()
                        .method_32101(0, 0).method_32097(2F, -14F, -7F, 2F, 2F, 1F),
                class_5603.field_27701);

        root.method_32117("body", class_5606.method_32108()
                        .method_32101(8, 8).method_32097(-6F, 0F, -3F, 12F, 16F, 6F),
                class_5603.method_32090(0F, -8F, 0F));

        // The left arm is built smaller, 4x11x4 against the right arm's 5x18x5, on pivots at x -8
        // and 8.
        root.method_32117("right_arm", class_5606.method_32108()
                .method_32101(8, 8).method_32097(-3F, -2F, -3F, 5F, 18F, 5F), class_5603.method_32090(-8F, -6F, 0F));
        root.method_32117("left_arm", class_5606.method_32108()
                .method_32101(8, 8).method_32097(-2F, -2F, -2F, 4F, 11F, 4F), class_5603.method_32090(8F, -6F, 0F));

        root.method_32117("right_leg", class_5606.method_32108()
                .method_32101(8, 8).method_32097(-3F, 0F, -3F, 5F, 18F, 5F), class_5603.method_32090(-3F, 6F, 0F));
        root.method_32117("left_leg", class_5606.method_32108()
                .method_32101(8, 8).method_32097(-3F, 0F, -3F, 5F, 18F, 5F), class_5603.method_32090(3F, 6F, 0F));

        return class_5607.method_32110(mesh, 64, 64);
    }
}
