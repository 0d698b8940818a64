/*
 * Adds jaw opening and an aggro flag to the biped render state so LongWomanModel can read them.
 */
package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;

@Environment(EnvType.CLIENT)
public class LongWomanRenderState extends class_10034 {
    public float mouthOpen;
    public boolean aggro;
}
