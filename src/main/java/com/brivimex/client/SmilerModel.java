/*
 * Builds and poses the Smiler mesh. getTexturedModelData lays out the named parts on a 128x128
 * texture, and method_17087 poses them every frame. method_17087 first lets the superclass pose
 * the parts from the state, then overwrites or adds to specific rotations. It uses a time value
 * from state.field_53328 and the peeking flag that SmilerRenderer fills in.
 */
package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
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
 * Biped model for the Smiler: a tall head with long hair strips, a thin body
 * and long arms. When peeking the body and head tilt sideways; otherwise they
 * sway slowly.
 */
@Environment(EnvType.CLIENT)
public class SmilerModel extends class_572<SmilerRenderState> {

    public static final class_5601 LAYER =
        new class_5601(class_2960.method_60655("loss", "smiler"), "main");

    public SmilerModel(class_630 root) {
        super(root);
    }

    @Override
    public void method_17087(SmilerRenderState state) {
        super.method_17087(state);
        float t = state.field_53328;
        // The same sway term is shared by the body and head below, so the two drift in step.
        float sway = class_3532.method_15374(t * 0.04F) * 0.04F;      // slow idle drift

        // The peeking branch assigns absolute values, replacing whatever the superclass set for
        // those body and head rotations.
        if (state.peeking) {
            // Body and head tilted sideways, head turned.
            field_3391.field_3674 = 0.45F;
            field_3391.field_3654 = 0.1F;
            // Adding sway on top of the fixed tilt lets the head keep drifting even while peeking.
            field_3398.field_3674 = 0.3F + sway;
            field_3398.field_3675 = 0.35F;
            field_3398.field_3654 = 0.05F;
        } else {
            // Slight forward lean with a slow sideways sway.
            field_3391.field_3654 = 0.06F;
            // The body drifts with only 0.4 of the head's sway, so for the same t it moves less
            // than the head.
            field_3391.field_3674 = sway * 0.4F;
            // Unlike the peeking branch, this uses += so the head keeps the superclass's base
            // rotation and gains 0.08 plus sway on top of it.
            field_3398.field_3674 += 0.08F + sway;
            // The 0.06 rate differs from the sway's 0.04, so this nod and the sideways drift do
            // not move in lockstep.
            field_3398.field_3654 += class_3532.method_15374(t * 0.06F) * 0.03F;
        }
        // Arms splayed slightly outward.
        field_3401.field_3674 = 0.08F;
        // Opposite signs mirror the two arms outward. These are set after both branches, so they
        // apply whether or not the Smiler is peeking.
        field_27433.field_3674 = -0.08F;
    }

    public static class_5607 getTexturedModelData() {
        class_5609 md = new class_5609();
        class_5610 root = md.method_32111();

        // The 10x12x8 head box spans y from -12 to 0, so it sits entirely above its pivot at the
        // origin, with UVs starting at 0,0.
        class_5610 head = root.method_32117("head",
            class_5606.method_32108().method_32101(0, 0).method_32097(-5, -12, -4, 10, 12, 8),
            class_5603.method_32090(0, 0, 0));
        // The hat repeats the head box inflated by 0.3 on every side, giving a 10.6x12.6x8.6 shell
        // that is textured from 40,0.
        head.method_32117("hat",
            class_5606.method_32108().method_32101(40, 0).method_32098(-5, -12, -4, 10, 12, 8, new class_5605(0.3F)),
            class_5603.field_27701);

        // Long hair: a back strip and two side strips hanging from the head.
        head.method_32117("hair_back",
            class_5606.method_32108().method_32101(0, 24).method_32097(-5, -11, 4.2f, 10, 28, 1),
            class_5603.field_27701);
        // The side strips span x from -5.2 to -3.2 here and from 3.2 to 5.2 on the right, so each
        // sticks 0.2 past the head's -5 to 5 width. The back strip sits at z 4.2, just behind the
        // head's back face at z 4.
        head.method_32117("hair_left",
            class_5606.method_32108().method_32101(24, 24).method_32097(-5.2f, -10, -4, 2, 26, 1),
            class_5603.field_27701);
        head.method_32117("hair_right",
            class_5606.method_32108().method_32101(32, 24).method_32097(3.2f, -10, -4, 2, 26, 1),
            class_5603.field_27701);

        // The 18-tall body runs from y 0 to 18, and the legs pivot at y 18, so the legs begin
        // where the body ends and reach y 24.
        root.method_32117("body",
            class_5606.method_32108().method_32101(0, 56).method_32097(-4, 0, -2, 8, 18, 4),
            class_5603.method_32090(0, 0, 0));
        root.method_32117("right_arm",
            class_5606.method_32108().method_32101(28, 56).method_32097(-1.5f, -2, -1.5f, 3, 20, 3),
            class_5603.method_32090(-5, 1, 0));
        // The left arm and left leg reuse the right-hand UVs, at 28,56 and 44,56, with
        // method_32096 applied to the builder.
        root.method_32117("left_arm",
            class_5606.method_32108().method_32101(28, 56).method_32096().method_32097(-1.5f, -2, -1.5f, 3, 20, 3),
            class_5603.method_32090(5, 1, 0));
        root.method_32117("right_leg",
            class_5606.method_32108().method_32101(44, 56).method_32097(-1.5f, 0, -1.5f, 3, 6, 3),
            class_5603.method_32090(-1.9f, 18, 0));
        root.method_32117("left_leg",
            class_5606.method_32108().method_32101(44, 56).method_32096().method_32097(-1.5f, 0, -1.5f, 3, 6, 3),
            class_5603.method_32090(1.9f, 18, 0));

        // All UV regions fit in 128x128. For example, the body at v 56 with depth 4 and height 18
        // ends at v 78.
        return class_5607.method_32110(md, 128, 128);
    }
}
