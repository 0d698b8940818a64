/*
 * Builds and poses the long woman, a tall biped with a separate neck and a hinged jaw. The
 * constructor finds the neck under the root and the jaw under the head. method_17087 reads
 * mouthOpen, aggro and the time value from LongWomanRenderState. Most angles are set with =, which
 * replaces the base biped pose rather than adding to it. Twitch motion appears only when aggro is
 * true.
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

@Environment(EnvType.CLIENT)
public class LongWomanModel extends class_572<LongWomanRenderState> {
    public static final class_5601 LAYER =
        new class_5601(class_2960.method_60655("loss", "long_woman"), "main");

    /**
     * These parts are found by name at construction. Their names must match the ones in
     * getTexturedModelData: neck under the root, jaw under the head.
     */
    private final class_630 neck;
    private final class_630 jaw;

    public LongWomanModel(class_630 root) {
        super(root);
        this.neck = root.method_32086("neck");
        // The jaw is looked up under the head part, not the root, because getTexturedModelData
        // attaches it to the head.
        this.jaw  = field_3398.method_32086("jaw");
    }

    @Override
    public void method_17087(LongWomanRenderState state) {
        super.method_17087(state);

        float mouthOpen = state.mouthOpen;
        boolean aggro   = state.aggro;
        float t         = state.field_53328;

        // slow idle drift; twitching only when aggro
        float drift     = class_3532.method_15374(t * 0.045f) * 0.03f;
        // When aggro is true, twitchX peaks at 0.12 rad and twitchY at 0.1 rad. When aggro is
        // false, both are 0, leaving only the slow drift and sway.
        float twitchX   = aggro ? (class_3532.method_15374(t * 0.9f) + class_3532.method_15374(t*1.7f)) * 0.06f : 0f;
        float twitchY   = aggro ? class_3532.method_15374(t * 1.3f) * 0.1f : 0f;
        float idleSway  = class_3532.method_15374(t * 0.03f) * 0.04f;

        // neck
        neck.field_3654 = 0.05f + drift * 0.5f + twitchX * 0.6f;
        // With aggro false at t = 0, every sine is 0, so the neck sits at pitch 0.05 and the head
        // at pitch 0.18, yaw 0.06 and roll 0.11.
        neck.field_3675 = twitchY * 0.6f;
        neck.field_3674 = idleSway * 0.5f;

        // head — subtly off kilter always
        field_3398.field_3654 = 0.18f + drift + twitchX;
        // Because these use =, the head angles the base call set are dropped, and the head tilt no
        // longer depends on them.
        field_3398.field_3675 = 0.06f + twitchY;
        field_3398.field_3674 = 0.11f + idleSway + twitchX;

        // jaw — opens with mouthOpen
        jaw.field_3654 = mouthOpen * 1.7f;

        // body and arms — twitch when aggro
        field_3391.field_3674  = idleSway * 0.5f;
        // Both arms take the same twitch with opposite signs, so they jerk apart and together.
        field_3391.field_3654  = 0.02f + (aggro ? twitchX * 0.3f : 0f);
        field_3401.field_3654  = 0.06f + idleSway + (aggro ? twitchX : 0f);
        field_3401.field_3674  = 0.04f;
        field_27433.field_3654 = 0.1f - idleSway - (aggro ? twitchX : 0f);
        field_27433.field_3674 = -0.03f;

        // legs — damped swing
        field_3392.field_3654 *= 0.1f;
        field_3397.field_3654 *= 0.1f;
    }

    /**
     * The head and neck pivot at y −26. The head rises 11 units, and the 8-long neck ends at −18,
     * where the body and arms pivot. The 30-long body ends at y 12, the legs' pivot, and the
     * 12-long legs reach y 24.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // head
        class_5610 head = root.method_32117("head",
            class_5606.method_32108().method_32101(0,0).method_32097(-4, -11, -3, 8,11,6),
            class_5603.method_32090(0, -26, 0));
        head.method_32117("hat",
            class_5606.method_32108().method_32101(32,0).method_32098(-4,-11,-3,8,11,6, new class_5605(0.4f)),
            class_5603.field_27701);

        // jaw — hinged at the bottom of the head
        head.method_32117("jaw",
            class_5606.method_32108().method_32101(20,64).method_32097(-3, 0, 0, 6,4,4),
            class_5603.method_32090(0, -1, -3));

        // hair — back plane and two side planes
        head.method_32117("hair_back",
            class_5606.method_32108().method_32101(0,17).method_32097(-4.5f, -10, 2.6f, 9,28,1),
            class_5603.field_27701);
        head.method_32117("hair_left",
            class_5606.method_32108().method_32101(52,17).method_32097(-4.6f, -9, -3.6f, 2,22,1),
            class_5603.field_27701);
        head.method_32117("hair_right",
            class_5606.method_32108().method_32101(58,17).method_32097(2.6f, -9, -3.6f, 2,22,1),
            class_5603.field_27701);

        // neck — separate part so it can animate on its own
        root.method_32117("neck",
            class_5606.method_32108().method_32101(0,64).method_32097(-2.5f, 0, -1.5f, 5,8,3),
            class_5603.method_32090(0, -26, 0));

        // body — tall dress
        root.method_32117("body",
            class_5606.method_32108().method_32101(16,16).method_32097(-4, 0, -2.5f, 8,30,5),
            class_5603.method_32090(0, -18, 0));

        // arms — long
        root.method_32117("right_arm",
            class_5606.method_32108().method_32101(40,16).method_32097(-1.5f, 0, -1.5f, 3,36,3),
            class_5603.method_32090(-4.5f, -18, 0));
        root.method_32117("left_arm",
            class_5606.method_32108().method_32101(40,16).method_32096().method_32097(-1.5f, 0, -1.5f, 3,36,3),
            class_5603.method_32090(4.5f, -18, 0));

        // legs — short
        root.method_32117("right_leg",
            class_5606.method_32108().method_32101(0,48).method_32097(-1.5f, 0, -1.5f, 3,12,3),
            class_5603.method_32090(-1.6f, 12, 0));
        root.method_32117("left_leg",
            class_5606.method_32108().method_32101(0,48).method_32096().method_32097(-1.5f, 0, -1.5f, 3,12,3),
            class_5603.method_32090(1.6f, 12, 0));

        // 128×128 is needed because the jaw and neck UVs start at v 64.
        return class_5607.method_32110(data, 128, 128);
    }
}
