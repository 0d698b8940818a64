package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;

@Environment(EnvType.CLIENT)
public class FalseBirchRenderState extends class_10034 {
    /** How far the flaps are open; drives the open pose in the model. */
    public float open;
}
