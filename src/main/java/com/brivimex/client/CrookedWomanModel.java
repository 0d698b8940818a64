/*
 * Builds and poses a narrow, hunched figure for the crooked_woman layer. getTexturedModelData lays
 * out head, body, limbs and hair on a 64 by 64 texture. method_17087 replaces most angles with
 * fixed values plus two slow oscillations from state.field_53328. Only field_3392 and field_3397
 * keep a scaled share of the base class's motion.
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
public class CrookedWomanModel extends class_572<class_10034> {
    public static final class_5601 LAYER = new class_5601(class_2960.method_60655("loss", "crooked_woman"), "main");

    public CrookedWomanModel(class_630 modelPart) { super(modelPart); }

    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 root = modelData.method_32111();

        // head and body both pivot at the origin, so head's box, reaching up to -10, sits above
        // body's, which starts at 0.
        class_5610 head = root.method_32117("head",
            class_5606.method_32108().method_32101(0,0).method_32097(-4.0f, -10.0f, -3.0f, 8, 10, 6),
            class_5603.method_32090(0, 0, 0));
        head.method_32117("hat",
            class_5606.method_32108().method_32101(32,0).method_32098(-4.0f, -10.0f, -3.0f, 8, 10, 6, new class_5605(0.35f)),
            class_5603.field_27701);
        // hair_back runs from -9 down to 9, past head's lower edge at 0, so it hangs over body.
        head.method_32117("hair_back",
            class_5606.method_32108().method_32101(44,20).method_32097(-4.5f, -9.0f, 2.4f, 9, 18, 1),
            class_5603.field_27701);
        // hair_left and hair_right are not mirror copies: their lengths are 15 versus 13 and their
        // texture origins differ.
        head.method_32117("hair_left",
            class_5606.method_32108().method_32101(20,48).method_32097(-4.6f, -8.0f, -3.6f, 2, 15, 1),
            class_5603.field_27701);
        head.method_32117("hair_right",
            class_5606.method_32108().method_32101(28,50).method_32097(2.6f, -8.0f, -3.6f, 2, 13, 1),
            class_5603.field_27701);

        root.method_32117("body",
            class_5606.method_32108().method_32101(16,16).method_32097(-4.0f, 0.0f, -2.5f, 8, 24, 5),
            class_5603.method_32090(0, 0, 0));

        root.method_32117("right_arm",
            class_5606.method_32108().method_32101(40,16).method_32097(-1.5f, -1.0f, -1.5f, 3, 26, 3),
            class_5603.method_32090(-4.5f, 1.0f, 0));
        // left_arm shares right_arm's texture origin (40, 16) and box and adds method_32096; pivot
        // x 4.5 against -4.5 puts it on the opposite side.
        root.method_32117("left_arm",
            class_5606.method_32108().method_32101(40,16).method_32096().method_32097(-1.5f, -1.0f, -1.5f, 3, 26, 3),
            class_5603.method_32090(4.5f, 1.0f, 0));

        root.method_32117("right_leg",
            class_5606.method_32108().method_32101(0,40).method_32097(-1.5f, 0.0f, -1.5f, 3, 16, 3),
            class_5603.method_32090(-1.6f, 8.0f, 0));
        root.method_32117("left_leg",
            class_5606.method_32108().method_32101(0,40).method_32096().method_32097(-1.5f, 0.0f, -1.5f, 3, 16, 3),
            class_5603.method_32090(1.6f, 8.0f, 0));

        return class_5607.method_32110(modelData, 64, 64);
    }

    @Override
    public void method_17087(class_10034 state) {
        super.method_17087(state);
        // lean and shiver advance at different rates, 0.055 and 0.09 per unit of field_53328, with
        // amplitudes 0.05 and 0.02. lean drives field_3398, field_3391 at half weight and
        // field_27433, so these parts drift together.
        float lean = class_3532.method_15374(state.field_53328 * 0.055f) * 0.05f;
        float shiver = class_3532.method_15374(state.field_53328 * 0.09f) * 0.02f;
        // slouch keeps field_3398.field_3674 centred on 0.36; for example, a lean of 0.05 gives
        // 0.41.
        float slouch = 0.36f + lean;

        field_3398.field_3674 = slouch;
        field_3398.field_3654 = 0.06f + shiver;
        field_3398.field_3675 = 0.14f;

        field_3391.field_3674 = 0.11f + lean * 0.5f;
        field_3391.field_3675 = 0.1f;
        field_3391.field_3654 = 0.04f;

        // field_3401.field_3654 is held near -1.42 whatever the base value was, with only shiver
        // moving it, while the other arm gets 0.12 plus lean.
        field_3401.field_3654 = -1.42f + shiver;
        field_3401.field_3675 = 0.1f;
        field_3401.field_3674 = 0.28f;

        field_27433.field_3654 = 0.12f + lean;
        field_27433.field_3674 = -0.07f;

        // These are the only angles scaled rather than assigned, so they keep 35 percent of the
        // base swing.
        field_3392.field_3654 *= 0.35f;
        field_3397.field_3654 *= 0.35f;
    }
}
