/*
 * Defines the part tree and per-frame pose for the backward_man model under the loss namespace.
 * getTexturedModelData builds a root holding head, body, arms and legs, with hat and hair hung
 * under head and shoulders and hem under body. BackwardManRenderer builds the model from the part
 * it obtains through LAYER. On each call, method_17087 first lets the base class compute its
 * angles, then damps, offsets and sways them, and adds a short twitch once in every 140 units of
 * state.field_53328.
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
public final class BackwardManModel extends class_572<class_10034> {
    /**
     * Key that BackwardManRenderer passes to context.method_32167 to get the part this model's
     * constructor receives.
     */
    public static final class_5601 LAYER = new class_5601(class_2960.method_60655("loss", "backward_man"), "main");

    public BackwardManModel(class_630 modelPart) {
        super(modelPart);
    }

    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 root = modelData.method_32111();
        class_5610 head = root.method_32117(
            "head",
            class_5606.method_32108()
                .method_32101(0, 0)
                .method_32097(-5.0F, -12.0F, -4.0F, 10.0F, 12.0F, 8.0F),
            class_5603.method_32090(0.0F, -18.0F, 0.0F)
        );
        // hat and the four hair parts are children of head, all placed with
        // class_5603.field_27701, so each one follows head's pose.
        head.method_32117(
            "hat",
            class_5606.method_32108()
                .method_32101(40, 0)
                .method_32098(-5.0F, -12.0F, -4.0F, 10.0F, 12.0F, 8.0F, new class_5605(0.4F)),
            class_5603.field_27701
        );
        head.method_32117(
            "hair_top",
            class_5606.method_32108()
                .method_32101(90, 30)
                .method_32097(-5.0F, -13.0F, -4.0F, 10.0F, 2.0F, 8.0F),
            class_5603.field_27701
        );
        // hair_left and hair_right share texture origin (90, 46) and the same box sizes, differing
        // only in their first offset (-6 versus 5), so they flank head's box, which starts at -5
        // with an extent of 10.
        head.method_32117(
            "hair_left",
            class_5606.method_32108()
                .method_32101(90, 46)
                .method_32097(-6.0F, -12.0F, -4.2F, 1.0F, 13.0F, 9.0F),
            class_5603.field_27701
        );
        head.method_32117(
            "hair_right",
            class_5606.method_32108()
                .method_32101(90, 46)
                .method_32097(5.0F, -12.0F, -4.2F, 1.0F, 13.0F, 9.0F),
            class_5603.field_27701
        );
        head.method_32117(
            "hair_back",
            class_5606.method_32108()
                .method_32101(90, 60)
                .method_32097(-5.0F, -12.0F, 3.6F, 10.0F, 13.0F, 1.0F),
            class_5603.field_27701
        );
        class_5610 body = root.method_32117(
            "body",
            class_5606.method_32108()
                .method_32101(0, 42)
                .method_32097(-6.0F, 0.0F, -3.0F, 12.0F, 36.0F, 6.0F),
            class_5603.method_32090(0.0F, -14.0F, 0.0F)
        );
        body.method_32117(
            "shoulders",
            class_5606.method_32108()
                .method_32101(40, 90)
                .method_32097(-8.0F, -4.0F, -3.0F, 16.0F, 4.0F, 6.0F),
            class_5603.field_27701
        );
        // hem reuses body's texture origin (0, 42) and starts at 32 inside body's 36-unit extent,
        // so it overlaps body's lower end.
        body.method_32117(
            "hem",
            class_5606.method_32108()
                .method_32101(0, 42)
                .method_32097(-6.5F, 32.0F, -3.5F, 13.0F, 5.0F, 7.0F),
            class_5603.field_27701
        );
        root.method_32117(
            "right_arm",
            class_5606.method_32108()
                .method_32101(40, 42)
                .method_32097(-2.0F, -2.0F, -2.0F, 4.0F, 30.0F, 4.0F),
            class_5603.method_32090(-7.0F, -16.0F, 0.0F)
        );
        // left_arm is longer than right_arm (32 versus 30), pivots one unit lower (-15 versus
        // -16), adds method_32096 and takes its own texture origin (60, 42), so the arms hang
        // unevenly.
        root.method_32117(
            "left_arm",
            class_5606.method_32108()
                .method_32101(60, 42)
                .method_32096()
                .method_32097(-2.0F, -2.0F, -2.0F, 4.0F, 32.0F, 4.0F),
            class_5603.method_32090(7.0F, -15.0F, 0.0F)
        );
        root.method_32117(
            "right_leg",
            class_5606.method_32108()
                .method_32101(0, 90)
                .method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
            class_5603.method_32090(-2.0F, 14.0F, 0.0F)
        );
        // left_leg copies right_leg's box and adds method_32096, using texture origin (16, 90) and
        // pivot x 2 against right_leg's -2.
        root.method_32117(
            "left_leg",
            class_5606.method_32108()
                .method_32101(16, 90)
                .method_32096()
                .method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
            class_5603.method_32090(2.0F, 14.0F, 0.0F)
        );
        // Texture origins reach (90, 60) with boxes beyond that, so the sizes passed here are 128
        // by 128.
        return class_5607.method_32110(modelData, 128, 128);
    }

    @Override
    public void method_17087(class_10034 state) {
        // The base call must run first, because the lines below scale and add to the angles it
        // writes; calling it later would wipe them out.
        super.method_17087(state);
        // Scaling keeps the sign and timing of the base motion but shrinks it, e.g. a base value
        // of 1.0 on field_3392 becomes 0.4.
        field_3392.field_3654 *= 0.4F;
        field_3397.field_3654 *= 0.35F;
        field_3401.field_3654 *= 0.28F;
        field_27433.field_3654 *= 0.2F;
        // Offsets are added after scaling, so they are not scaled themselves: a base 0.5 on
        // field_3401 becomes 0.5 * 0.28 + 0.12 = 0.26.
        field_3401.field_3654 += 0.12F;
        field_27433.field_3654 += 0.18F;
        field_27433.field_3674 += 0.05F;
        // Assigned rather than scaled, so field_3391.field_3654 ignores the base value and stays
        // at 0.08.
        field_3391.field_3654 = 0.08F;
        // At field_53328 = 100, swayPhase is 2.0 and the next-but-one line uses 1.2, so the two
        // motions on field_3398 run at different rates.
        float swayPhase = state.field_53328 * 0.02F;
        field_3398.field_3674 = class_3532.method_15374(swayPhase) * 0.14F + 0.06F;
        field_3398.field_3654 += class_3532.method_15374(swayPhase * 0.6F) * 0.05F;
        // The cast happens before %, so 280.7 gives cycle 0 and 281.9 gives cycle 1, and the
        // twitch holds for two whole steps in every 140; a negative value yields a negative cycle
        // and never matches.
        int cycle = (int) state.field_53328 % 140;
        if (cycle == 0 || cycle == 1) {
            field_3398.field_3675 += 0.5F;
            // This subtracts from the offset value above, e.g. 0.26 becomes -0.04 during the
            // twitch.
            field_3401.field_3654 -= 0.3F;
        }
    }
}
