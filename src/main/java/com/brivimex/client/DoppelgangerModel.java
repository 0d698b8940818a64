/*
 * Supplies the layer key and part data for the doppelganger model and adds no pose logic of its
 * own, so all of its animation comes from class_572.
 */
package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_572;
import net.minecraft.class_630;

/**
 * Doppelganger model reuses the vanilla biped layout.
 */
@Environment(EnvType.CLIENT)
public class DoppelgangerModel extends class_572<class_10034> {
    public static final class_5601 LAYER = new class_5601(class_2960.method_60655("loss", "doppelganger"), "main");

    public DoppelgangerModel(class_630 root) {
        super(root);
    }

    public static class_5607 getTexturedModelData() {
        // Unlike the hand-built models, the part tree comes straight from class_572.method_32011
        // and is given 64 by 64 here, against BackwardManModel's 128.
        return class_5607.method_32110(class_572.method_32011(class_5605.field_27715, 0.0F), 64, 64);
    }
}
