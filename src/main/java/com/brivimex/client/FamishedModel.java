/*
 * Builds and animates the famished creature on a biped model. getTexturedModelData defines the
 * part tree on a 128×128 texture, with antlers on the head and ribs and a spine on the body.
 * method_17087 poses that tree each frame from the state's time value, after the base biped pose
 * is applied. Head rotation and arm pitch are added onto the base pose. Body rotation and arm roll
 * are overwritten with fixed or time-driven values.
 */
package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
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

@Environment(EnvType.CLIENT)
public class FamishedModel extends class_572<class_10034> {
    /**
     * The renderer bakes its root part from this layer.
     */
    public static final class_5601 LAYER =
            new class_5601(class_2960.method_60655("loss", "famished"), "main");

    public FamishedModel(class_630 root) { super(root); }

    @Override
    public void method_17087(class_10034 state) {
        super.method_17087(state);

        // Every motion below comes only from t, so the pose is fully set by the state's time
        // value.
        float t = state.field_53328;

        // sway repeats about every 180 ticks (2π / 0.035) with a peak of 0.04 rad. breathe repeats
        // about every 105 ticks with a peak of 0.03 rad. tw sums three faster sines, so its size
        // is at most 0.18 rad and it reads as jitter.
        float sway      = class_3532.method_15374(t * 0.035f) * 0.04f;
        float breathe   = class_3532.method_15374(t * 0.06f)  * 0.03f;
        float tw        = (class_3532.method_15374(t * 0.8f) + class_3532.method_15374(t * 2.3f) + class_3532.method_15374(t * 5.1f)) * 0.06f;
        // The cast applies before %, so t = 140.5 gives 140 % 70 = 0. snap is then 0.5 for the two
        // whole ticks at the start of each 70-tick cycle and 0 otherwise.
        int   cyc       = (int)t % 70;
        float snap      = (cyc == 0 || cyc == 1) ? 0.5f : 0.0f;

        // The body uses = here, so the base body rotation is replaced by a fixed forward lean plus
        // a small sway roll.
        field_3391.field_3654  = 0.22f;
        field_3391.field_3674  = sway * 0.4f;

        // These use +=, so the offsets ride on top of the head angles the base call set. At t = 0
        // every sine is 0 and snap is 0.5, giving pitch +0.18−0.2 = −0.02, yaw +0.5 and roll
        // +0.06.
        field_3398.field_3654 += 0.18f + breathe + tw * 0.6f - snap * 0.4f;
        field_3398.field_3674 += 0.06f + sway + tw;
        field_3398.field_3675 += tw * 1.4f + snap;

        // The arm pitches get opposite sway signs, so they move against each other. Their rolls
        // are fixed at ±0.1, which overwrites the base roll.
        field_3401.field_3654    += 0.1f + sway;
        field_3401.field_3674     = 0.1f;
        field_27433.field_3654   += 0.1f - sway;
        field_27433.field_3674    = -0.1f;
    }

    /**
     * The part names match those the biped base model reads from the root.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 md      = new class_5609();
        class_5610 root    = md.method_32111();

        class_5610 head = root.method_32117("head",
                class_5606.method_32108()
                        .method_32101(0, 0)
                        .method_32097(-4, -8, -3.5f, 8, 8, 7),
                class_5603.method_32090(0, -14, 0));

        // This is the same box as the head, grown by 0.3 and mapped from the UV area beside it.
        head.method_32117("hat",
                class_5606.method_32108()
                        .method_32101(32, 0)
                        .method_32098(-4, -8, -3.5f, 8, 8, 7, new class_5605(0.3f)),
                class_5603.field_27701);

        // The six antler boxes share one UV spot and have no transform of their own, so they
        // follow the head's rotation. Each right box mirrors a left one in x: [-5,-4] and [4,5],
        // [-7,-5] and [5,7], [-6,-5] and [5,6].
        head.method_32117("antler_l1",
                class_5606.method_32108().method_32101(64, 16).method_32097(-5, -13, -1, 1, 6, 1),
                class_5603.field_27701);
        head.method_32117("antler_l2",
                class_5606.method_32108().method_32101(64, 16).method_32097(-7, -13, -1, 2, 1, 1),
                class_5603.field_27701);
        head.method_32117("antler_l3",
                class_5606.method_32108().method_32101(64, 16).method_32097(-6, -16, -1, 1, 3, 1),
                class_5603.field_27701);

        head.method_32117("antler_r1",
                class_5606.method_32108().method_32101(64, 16).method_32097(4, -13, -1, 1, 6, 1),
                class_5603.field_27701);
        head.method_32117("antler_r2",
                class_5606.method_32108().method_32101(64, 16).method_32097(5, -13, -1, 2, 1, 1),
                class_5603.field_27701);
        head.method_32117("antler_r3",
                class_5606.method_32108().method_32101(64, 16).method_32097(5, -16, -1, 1, 3, 1),
                class_5603.field_27701);

        // The body pivots at y −14 like the head. Its 18-unit box ends at y 4, which is the legs'
        // pivot.
        class_5610 body = root.method_32117("body",
                class_5606.method_32108()
                        .method_32101(0, 16)
                        .method_32097(-3.5f, 0, -2, 7, 18, 4),
                class_5603.method_32090(0, -14, 0));

        // The ribs and spine sit at z −2.7, in front of the body's front face at −2. They share
        // one UV spot.
        body.method_32117("rib1",
                class_5606.method_32108().method_32101(64, 42).method_32097(-3.7f, 3, -2.7f, 7, 1, 1),
                class_5603.field_27701);
        body.method_32117("rib2",
                class_5606.method_32108().method_32101(64, 42).method_32097(-3.7f, 6, -2.7f, 7, 1, 1),
                class_5603.field_27701);
        body.method_32117("rib3",
                class_5606.method_32108().method_32101(64, 42).method_32097(-3.7f, 9, -2.7f, 7, 1, 1),
                class_5603.field_27701);
        body.method_32117("spine",
                class_5606.method_32108().method_32101(64, 42).method_32097(-0.5f, 1, -2.7f, 1, 12, 1),
                class_5603.field_27701);

        root.method_32117("right_arm",
                class_5606.method_32108()
                        .method_32101(24, 16)
                        .method_32097(-1.5f, -1, -1.5f, 3, 26, 3),
                class_5603.method_32090(-4, -13, 0));

        // The mirror flag lets the left arm reuse the right arm's UV area with the texture
        // flipped.
        root.method_32117("left_arm",
                class_5606.method_32108()
                        .method_32101(24, 16)
                        .method_32096()
                        .method_32097(-1.5f, -1, -1.5f, 3, 26, 3),
                class_5603.method_32090(4, -13, 0));

        // The legs pivot at the body's bottom (y 4), and their 20-unit length reaches y 24.
        root.method_32117("right_leg",
                class_5606.method_32108()
                        .method_32101(40, 16)
                        .method_32097(-1.5f, 0, -1.5f, 3, 20, 3),
                class_5603.method_32090(-2, 4, 0));

        root.method_32117("left_leg",
                class_5606.method_32108()
                        .method_32101(40, 16)
                        .method_32096()
                        .method_32097(-1.5f, 0, -1.5f, 3, 20, 3),
                class_5603.method_32090(2, 4, 0));

        // 128×128 is needed because UV origins such as (64, 42) and boxes up to 26 long fall
        // outside a 64-wide sheet.
        return class_5607.method_32110(md, 128, 128);
    }
}
