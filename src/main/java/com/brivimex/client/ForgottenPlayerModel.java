/*
 * Client-only model for the forgotten player that adds no parts of its own. It takes its parent
 * biped class's stock mesh unchanged and wraps it on a 64x64 texture, and LAYER is the layer id it
 * is paired with.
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

/** Plain player-shaped biped, two blocks tall like its 1.95-block entity, on a 64x64 texture. */
@Environment(EnvType.CLIENT)
public class ForgottenPlayerModel extends class_572<class_10034> {
    public static final class_5601 LAYER =
        new class_5601(class_2960.method_60655("loss", "forgotten_player"), "main");

    public ForgottenPlayerModel(class_630 root) { super(root); }

    public static class_5607 getTexturedModelData() {
        // No dilation is passed, so the mesh keeps the stock biped proportions and UV layout; only
        // the sheet size is given here.
        return class_5607.method_32110(class_572.method_32011(class_5605.field_27715, 0.0f), 64, 64);
    }
}
