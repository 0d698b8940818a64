package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;

/** Render state with the peeking flag the model poses from. */
@Environment(EnvType.CLIENT)
public class SmilerRenderState extends class_10034 {
    /**
     * Copied from the entity each frame by SmilerRenderer and read by SmilerModel to choose the
     * pose.
     */
    public boolean peeking;
}
