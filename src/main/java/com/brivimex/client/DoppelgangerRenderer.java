/*
 * Chooses the doppelganger's texture at draw time from the client's current player rather than
 * from the entity, so every doppelganger shows the same skin as the person playing. When no player
 * is present or the lookup throws, the fixed FALLBACK texture is returned instead.
 */
package com.brivimex.client;

import com.brivimex.DoppelgangerEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_742;
import net.minecraft.class_909;

/**
 * Doppelganger renderer — biped model wearing the local player's skin.
 */
@Environment(EnvType.CLIENT)
public class DoppelgangerRenderer extends class_909<DoppelgangerEntity, class_10034, DoppelgangerModel> {

    /**
     * Returned whenever the player's skin cannot be read.
     */
    private static final class_2960 FALLBACK = class_2960.method_60656("textures/entity/player/wide/steve.png");

    public DoppelgangerRenderer(class_5617.class_5618 context) {
        super(context, new DoppelgangerModel(context.method_32167(DoppelgangerModel.LAYER)), 0.5F);
    }

    @Override
    public class_10034 method_55269() { return new class_10034(); }

    @Override
    public class_2960 method_3885(class_10034 state) {
        // Use the local player's skin, falling back to the default texture.
        class_742 player = class_310.method_1551().field_1724;
        // field_1724 can be null, and in that case the lookup is skipped.
        if (player != null) {
            try {
                // Any Throwable from this chain, not only exceptions, is swallowed, so a null link
                // or failure anywhere in it also ends at FALLBACK.
                return player.method_52814().comp_1626().comp_3627();
            } catch (Throwable ignored) {}
        }
        return FALLBACK;
    }
}
