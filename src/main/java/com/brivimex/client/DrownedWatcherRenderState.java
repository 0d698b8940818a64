package com.brivimex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;

@Environment(EnvType.CLIENT)
public class DrownedWatcherRenderState extends class_10034 {
    /** True while the entity is in water — selects the swimming pose in the model. */
    public boolean swimming;
}
