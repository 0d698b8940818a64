/*
 * Renders the edge figure with EdgeFigureModel and a fixed texture, but skips it whenever the
 * local player looks roughly toward it; with no player, only the base check decides.
 */
package com.brivimex.client;

import com.brivimex.EdgeFigureEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4604;
import net.minecraft.class_5617;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class EdgeFigureRenderer
        extends class_909<EdgeFigureEntity, class_10034, EdgeFigureModel> {

    private static final class_2960 TEXTURE =
        class_2960.method_60655("loss", "textures/entity/edge_figure.png");

    /**
     * For unit vectors a dot product above 0.55 means an angle under about 57 degrees between the
     * look direction and the target.
     */
    private static final double CENTER_DOT = 0.55;

    public EdgeFigureRenderer(class_5617.class_5618 ctx) {
        super(ctx, new EdgeFigureModel(ctx.method_32167(EdgeFigureModel.LAYER)), 0.5f);
    }

    @Override
    public boolean method_3933(EdgeFigureEntity entity, class_4604 frustum,
                               double x, double y, double z) {
        // Not rendered while the player looks close to straight at it.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            class_243 look = mc.field_1724.method_5720();
            // Aims one unit above the entity's method_23318 coordinate, measured from the x, y, z
            // passed in.
            class_243 to   = new class_243(
                entity.method_23317() - x,
                entity.method_23318() + 1.0 - y,
                entity.method_23321() - z);
            double len = to.method_1033();
            // Normalising is skipped when the target is at that point, so there is no division by
            // near zero; the base check then decides.
            if (len > 0.001) {
                class_243 dir = to.method_1021(1.0 / len);
                // Looking straight at it gives 1 and hides it; at 90 degrees the product is 0, so
                // the base check runs.
                if (look.method_1026(dir) > CENTER_DOT) return false;
            }
        }
        return super.method_3933(entity, frustum, x, y, z);
    }

    @Override
    public class_10034 method_55269() {
        return new class_10034();
    }

    @Override
    public class_2960 method_3885(class_10034 state) {
        return TEXTURE;
    }
}
