/*
 * Draws the giant with UnfinishedGiantModel and a single fixed texture, and creates a fresh
 * class_10042 for each state request.
 */
package com.brivimex.client;

import com.brivimex.UnfinishedGiantEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public class UnfinishedGiantRenderer extends class_927<UnfinishedGiantEntity, class_10042, UnfinishedGiantModel> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("loss", "textures/entity/unfinished_giant.png");

    public UnfinishedGiantRenderer(class_5617.class_5618 ctx) {
        // Fetches the root part for UnfinishedGiantModel.LAYER from the context. The third
        // superclass argument is 3.0f, far above the 0.4f the tall figure passes.
        super(ctx, new UnfinishedGiantModel(ctx.method_32167(UnfinishedGiantModel.LAYER)), 3.0f);
    }

    @Override
    public class_10042 method_55269() {
        return new class_10042();
    }

    public class_2960 method_3885(class_10042 state) {
        return TEXTURE;
    }

    /**
     * Casts the incoming class_10017 to class_10042 and defers to the superclass's method_55832.
     */
    protected float method_55831(class_10017 entity) {
        return super.method_55832((class_10042) entity);
    }
}
