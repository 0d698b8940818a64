package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5607;

/**
 * The Lurker's model layer only: LurkerEntityRenderer builds a plain biped model from it, so the
 * parts are the biped's (head with hat, body, arms, legs), stretched to the Lurker's height.
 */
@Environment(EnvType.CLIENT)
public final class LurkerModel {
    /**
     * Key for this layer; LurkerEntityRenderer bakes its biped from whatever is registered under
     * it.
     */
    public static final class_5601 LAYER = new class_5601(class_2960.method_60655("loss", "lurker"), "main");

    /** 8 + 17 + 18 = 43 units, at 16 a block about the Lurker's 2.7 blocks, on a 64x64 sheet. */
    public static class_5607 getTexturedModelData() {
        // hip = 24 - 18 = 6 and shoulder = 6 - 17 = -11. The body's UVs run from v 16 to v 37,
        // inside the 64x64 sheet.
        return BiomeStalkerModel.tallBiped(17, 18);
    }
}
