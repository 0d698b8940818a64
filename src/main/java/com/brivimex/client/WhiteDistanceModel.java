/*
 * Defines a tall humanoid part tree and tones down the pose its superclass computes.
 * getTexturedModelData supplies a head with a hat layer, a body, arms and legs on a 64 by 64
 * texture, and the renderer passes that root to the constructor through LAYER. Each pose update
 * runs the superclass logic first and then rescales or overwrites some limb angles, so the order
 * of those two steps matters.
 */
package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_630;

/**
 * Tall, thin humanoid body - long arms and legs, a small head - whose limb swing is
 * damped so it moves stiffly.
 */
@Environment(EnvType.CLIENT)
public class WhiteDistanceModel extends class_572<class_10034> {
    public static final class_5601 LAYER =
            new class_5601(class_2960.method_60655("loss", "white_distance"), "main");

    public WhiteDistanceModel(class_630 root) {
        super(root);
    }

    /**
     * The super call must come first because the multiplications scale the field_3654 it just
     * produced. A value of 0.5 becomes 0.06 on field_3401 and field_27433, and 0.1 on field_3392
     * and field_3397.
     */
    @Override
    public void method_17087(class_10034 state) {
        super.method_17087(state);
        this.field_3401.field_3654 *= 0.12F;
        this.field_27433.field_3654 *= 0.12F;
        this.field_3392.field_3654 *= 0.2F;
        this.field_3397.field_3654 *= 0.2F;
        // These are plain assignments, not scaling, so every update resets field_3674 to a fixed
        // plus or minus 0.04, whatever the superclass set.
        this.field_3401.field_3674 = 0.04F;
        this.field_27433.field_3674 = -0.04F;
    }

    public static class_5607 getTexturedModelData() {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();

        class_5610 head = root.method_32117("head", class_5606.method_32108()
                        .method_32101(0, 0).method_32097(-3.5F, -8.0F, -3.0F, 7F, 8F, 6F),
                class_5603.method_32090(0F, -48.0F, 0.0F));
        // Uses the same box as the head, taken from texture column 32 and grown by 0.4 through
        // class_5605, so it wraps the head as an outer layer.
        head.method_32117("hat", class_5606.method_32108()
                        .method_32101(32, 0).method_32098(-3.5F, -8.0F, -3.0F, 7F, 8F, 6F, new class_5605(0.4F)),
                class_5603.field_27701);

        // The body runs from y -48 down 34 units to -14, exactly where the legs pivot, and the
        // 38-unit legs then reach y 24.
        root.method_32117("body", class_5606.method_32108()
                        .method_32101(16, 16).method_32097(-4.0F, 0.0F, -2.5F, 8F, 34F, 5F),
                class_5603.method_32090(0F, -48.0F, 0F));

        root.method_32117("right_arm", class_5606.method_32108()
                        .method_32101(40, 16).method_32097(-1.0F, 0.0F, -1.0F, 2F, 36F, 2F),
                class_5603.method_32090(-4.5F, -48.0F, 0.0F));
        // The left limbs use the same texture regions as the right ones and add method_32096
        // before their cuboid.
        root.method_32117("left_arm", class_5606.method_32108()
                        .method_32101(40, 16).method_32096().method_32097(-1.0F, 0.0F, -1.0F, 2F, 36F, 2F),
                class_5603.method_32090(4.5F, -48.0F, 0.0F));

        root.method_32117("right_leg", class_5606.method_32108()
                        .method_32101(0, 16).method_32097(-1.5F, 0.0F, -1.5F, 3F, 38F, 3F),
                class_5603.method_32090(-1.6F, -14.0F, 0.0F));
        root.method_32117("left_leg", class_5606.method_32108()
                        .method_32101(0, 16).method_32096().method_32097(-1.5F, 0.0F, -1.5F, 3F, 38F, 3F),
                class_5603.method_32090(1.6F, -14.0F, 0.0F));

        return class_5607.method_32110(mesh, 64, 64);
    }
}
