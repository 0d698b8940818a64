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
 * Generic tall biped for the stalkers drawn by BiomeStalkerRenderer; each variant brings its own
 * texture, so nothing here belongs to one stalker.
 */
@Environment(EnvType.CLIENT)
public class BiomeStalkerModel extends class_572<class_10034> {
    /**
     * Key under which this model's parts are registered and looked up: namespace "loss", path
     * "biome_stalker", layer "main". It must be unique among the mod's layers.
     */
    public static final class_5601 LAYER =
        new class_5601(class_2960.method_60655("loss", "biome_stalker"), "main");

    /**
     * The root passed in must carry the part names tallBiped creates, because the biped superclass
     * fetches those parts by name.
     */
    public BiomeStalkerModel(class_630 root) { super(root); }

    /** 8 + 20 + 18 = 46 units, at 16 a block about the 2.85-block Eyed Birch. */
    public static class_5607 getTexturedModelData() {
        return tallBiped(20, 18);
    }

    /**
     * A biped on a 64x64 sheet with a longer body and legs: the feet stand at y 24, the 8-high head
     * sits on the body and the arms hang as long as the body, so the model is 8 + bodyHeight +
     * legHeight units tall. The body's UVs take 4 + bodyHeight rows from v 16, so it stays under 44.
     */
    static class_5607 tallBiped(int bodyHeight, int legHeight) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // y grows downward from the feet at 24. With legs 18 and body 20, hip = 6 and shoulder =
        // -14, so the head's top is at -22.
        float hip = 24 - legHeight, shoulder = hip - bodyHeight;

        class_5610 head = root.method_32117("head",
            class_5606.method_32108().method_32101(0, 0).method_32097(-4, -8, -4, 8, 8, 8),
            class_5603.method_32090(0, shoulder, 0));
        // The hat is a child of the head, so it turns with it. It is the head's box grown by 0.5
        // each way, and its UVs take u 32..64 on the sheet.
        head.method_32117("hat",
            class_5606.method_32108().method_32101(32, 0).method_32098(-4, -8, -4, 8, 8, 8, new class_5605(0.5f)),
            class_5603.field_27701);

        root.method_32117("body",
            class_5606.method_32108().method_32101(16, 16).method_32097(-4, 0, -2, 8, bodyHeight, 4),
            class_5603.method_32090(0, shoulder, 0));

        // The arm pivots 2 below the shoulder and its box starts 2 above the pivot. Its top is
        // therefore level with the body's, and with body 20 its bottom reaches the hip.
        root.method_32117("right_arm",
            class_5606.method_32108().method_32101(40, 16).method_32097(-3, -2, -2, 4, bodyHeight, 4),
            class_5603.method_32090(-5, shoulder + 2, 0));
        // Uses the right arm's UV origin, so both arms read the same texture region.
        root.method_32117("left_arm",
            class_5606.method_32108().method_32101(40, 16).method_32096().method_32097(-1, -2, -2, 4, bodyHeight, 4),
            class_5603.method_32090(5, shoulder + 2, 0));

        // Legs pivot at ±1.9 and are 4 wide, so they overlap by 0.2 at the middle instead of
        // leaving a gap.
        root.method_32117("right_leg",
            class_5606.method_32108().method_32101(0, 16).method_32097(-2, 0, -2, 4, legHeight, 4),
            class_5603.method_32090(-1.9f, hip, 0));
        root.method_32117("left_leg",
            class_5606.method_32108().method_32101(0, 16).method_32096().method_32097(-2, 0, -2, 4, legHeight, 4),
            class_5603.method_32090(1.9f, hip, 0));

        // The UV origins above are laid out for exactly 64x64; a different size scales every UV
        // against the texture.
        return class_5607.method_32110(data, 64, 64);
    }
}
