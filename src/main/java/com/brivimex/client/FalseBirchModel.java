/*
 * Poses a tall biped mostly from the open value in FalseBirchRenderState. The constructor looks up
 * the two flap parts nested under the body. method_17087 runs the base pose, then sets head, body,
 * arm, leg and flap angles from open, an idle sway on field_53328 and the walk values field_53450
 * and field_53451. At open 0.05 or less the arms only sway and the legs stay at 0, so the figure
 * stands still until it opens.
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
 * Tall biped with two flaps on the front of the body that swing open.
 */
@Environment(EnvType.CLIENT)
public class FalseBirchModel extends class_572<FalseBirchRenderState> {

    public static final class_5601 LAYER =
        new class_5601(class_2960.method_60655("loss", "false_birch"), "main");

    private final class_630 flapL;
    private final class_630 flapR;

    public FalseBirchModel(class_630 root) {
        super(root);
        flapL = root.method_32086("body").method_32086("flap_left");
        flapR = root.method_32086("body").method_32086("flap_right");
    }

    @Override
    public void method_17087(FalseBirchRenderState s) {
        // Every angle below is assigned rather than added, so it replaces the base pose; head
        // field_3675 is forced to 0.
        super.method_17087(s);
        float o = s.open;
        float t = s.field_53328;
        float sway = class_3532.method_15374(t * 0.03f) * 0.02f; // idle breathing
        // Walk cycle from the vanilla limb swing.
        float swing = s.field_53450;
        float amt   = Math.min(1f, s.field_53451 * 2f);

        // At open 1 the flaps turn 1.5 in opposite directions about their outer hinges; at 0.5
        // they reach 0.75.
        flapL.field_3675   =  o * 1.5f; // flaps swing outwards when opening
        flapR.field_3675   = -o * 1.5f;
        field_3398.field_3654    = o * 0.35f + sway; // head tips forward as it opens
        field_3398.field_3674   = sway * 0.5f;
        field_3398.field_3675   = 0f;
        field_3391.field_3654   = o * 0.1f;
        field_3391.field_3674   = sway * 0.4f;

        // Arms rise and spread as it opens; they swing on the walk cycle
        // only while open, otherwise they just sway.
        float armCyc = class_3532.method_15362(swing * 0.6662f + (float) Math.PI) * 0.4f * amt;
        // At open 1 the right arm's field_3654 is -1.1 plus the walk term and its field_3674 is
        // 0.5; at open 0.02 field_3654 is -0.022 plus sway.
        field_3401.field_3654     = -o * 1.1f + (o > 0.05f ? armCyc : sway);
        field_3401.field_3674  = 0.05f + o * 0.45f;
        field_3401.field_3675  = o * 0.15f;
        field_27433.field_3654    = -o * 1.1f + (o > 0.05f ? -armCyc : -sway);
        field_27433.field_3674 = -0.05f - o * 0.45f;
        field_27433.field_3675 = -o * 0.15f;

        // Legs walk only while open; otherwise held still
        float legCyc = class_3532.method_15362(swing * 0.6662f);
        // While closed the legs are set to exactly 0, so they stay straight even as field_53450
        // changes, until open passes 0.05.
        field_3392.field_3654 = o > 0.05f ? legCyc * 1.0f * amt : 0.0f;
        field_3397.field_3654 = o > 0.05f ? -legCyc * 1.0f * amt : 0.0f;
    }

    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // The head pivot at y -12 is the top of the 24-tall body box spanning -12 to 12; the legs
        // hang from its bottom at y 12.
        class_5610 head = root.method_32117("head", class_5606.method_32108()
            .method_32101(0, 0)
            .method_32097(-4.0f, -12.0f, -3.5f, 8, 12, 7),
            class_5603.method_32090(0.0f, -12.0f, 0.0f));
        head.method_32117("hat", class_5606.method_32108()
            .method_32101(32, 0).method_32098(-4.0f, -12.0f, -3.5f, 8, 12, 7, new class_5605(0.3f)),
            class_5603.field_27701);

        class_5610 body = root.method_32117("body", class_5606.method_32108()
            .method_32101(0, 20).method_32097(-4.0f, 0.0f, -3.5f, 8, 24, 7),
            class_5603.method_32090(0.0f, -12.0f, 0.0f));

        // Flaps hinged at the front edges of the body, closed by default.
        body.method_32117("flap_left", class_5606.method_32108()
            .method_32101(44, 40).method_32097(0.0f, 0.0f, 0.0f, 4, 22, 1),
            class_5603.method_32090(-4.0f, 0.0f, -4.0f));
        // The flaps mirror each other: the left box spans x 0 to 4 from a pivot at -4, the right
        // spans -4 to 0 from a pivot at 4. Together they cover the body's 8-wide front with hinges
        // at the outer edges, and z -4 puts them just ahead of the front face at -3.5.
        body.method_32117("flap_right", class_5606.method_32108()
            .method_32101(44, 40).method_32096().method_32097(-4.0f, 0.0f, 0.0f, 4, 22, 1),
            class_5603.method_32090(4.0f, 0.0f, -4.0f));

        root.method_32117("right_arm", class_5606.method_32108()
            .method_32101(32, 20).method_32097(-1.5f, -1.0f, -1.5f, 3, 22, 3),
            class_5603.method_32090(-4.0f, -10.0f, 0.0f));
        root.method_32117("left_arm", class_5606.method_32108()
            .method_32101(32, 20).method_32096().method_32097(-1.5f, -1.0f, -1.5f, 3, 22, 3),
            class_5603.method_32090(4.0f, -10.0f, 0.0f));

        root.method_32117("right_leg", class_5606.method_32108()
            .method_32101(46, 20).method_32097(-1.5f, 0.0f, -1.5f, 3, 12, 3),
            class_5603.method_32090(-2.0f, 12.0f, 0.0f));
        root.method_32117("left_leg", class_5606.method_32108()
            .method_32101(46, 20).method_32096().method_32097(-1.5f, 0.0f, -1.5f, 3, 12, 3),
            class_5603.method_32090(2.0f, 12.0f, 0.0f));

        return class_5607.method_32110(data, 64, 64);
    }
}
