/*
 * Shapes and poses the house mother as a tall biped. getTexturedModelData lays out a 64×64-texture
 * tree with a 10-high head, a 26-long dress body, 30-long arms and thin legs. method_17087 takes
 * the base biped pose and then bends it: the head gains pitch, the body gets a fixed lean, and the
 * arm and leg swings are scaled down.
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

@Environment(EnvType.CLIENT)
public class HouseMotherModel extends class_572<class_10034> {
    public static final class_5601 LAYER =
        new class_5601(class_2960.method_60655("loss", "house_mother"), "main");

    public HouseMotherModel(class_630 root) { super(root); }

    @Override
    public void method_17087(class_10034 state) {
        super.method_17087(state);
        // forward-leaning hunch + damped limb swing
        field_3398.field_3654  += 0.28f;
        field_3391.field_3654   = 0.06f;
        field_3401.field_3654 *= 0.12f;
        field_27433.field_3654 *= 0.12f;
        field_3392.field_3654  *= 0.25f;
        field_3397.field_3654  *= 0.25f;
    }

    /**
     * The head and body both pivot at y −8. The head rises to −18 and the body drops to y 18,
     * where the 14-long legs pivot and reach y 32.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // head — tall (10 high)
        class_5610 head = root.method_32117("head",
            class_5606.method_32108().method_32101(0,0).method_32097(-4, -10, -3, 8,10,6),
            class_5603.method_32090(0, -8, 0));
        // The hat is the head box grown by 0.4 and has no transform, so it turns with the head.
        head.method_32117("hat",
            class_5606.method_32108().method_32101(32,0).method_32098(-4,-10,-3,8,10,6, new class_5605(0.4f)),
            class_5603.field_27701);

        // body — long narrow dress (26 tall, 8 wide, 5 thick)
        root.method_32117("body",
            class_5606.method_32108().method_32101(16,16).method_32097(-4, 0, -2.5f, 8,26,5),
            class_5603.method_32090(0, -8, 0));

        // right arm — long, thin
        root.method_32117("right_arm",
            class_5606.method_32108().method_32101(40,16).method_32097(-1.5f, 0, -1.5f, 3,30,3),
            class_5603.method_32090(-4.5f, -8, 0));
        // left arm mirrored
        root.method_32117("left_arm",
            class_5606.method_32108().method_32101(40,16).method_32096().method_32097(-1.5f, 0, -1.5f, 3,30,3),
            class_5603.method_32090(4.5f, -8, 0));

        // legs — skinny
        root.method_32117("right_leg",
            class_5606.method_32108().method_32101(0,40).method_32097(-1.5f, 0, -1.5f, 3,14,3),
            class_5603.method_32090(-1.6f, 18, 0));
        // The mirror flag reuses the right leg's UV area, flipped.
        root.method_32117("left_leg",
            class_5606.method_32108().method_32101(0,40).method_32096().method_32097(-1.5f, 0, -1.5f, 3,14,3),
            class_5603.method_32090(1.6f, 18, 0));

        return class_5607.method_32110(data, 64, 64);
    }
}
