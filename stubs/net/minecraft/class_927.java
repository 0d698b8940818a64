// Stand-in for Minecraft's MobEntityRenderer (class_927), with what the loss mod uses of the renderers it extends:
// each frame a renderer fills a new render state from its entity, poses its model from that state and names its
// texture. Nothing reaches a screen here; draw() hands back the filled state and the texture.
package net.minecraft;

public abstract class class_927<T extends class_1308, S extends class_10042, M extends class_583<S>> {
    private final M model;
    private final float shadowRadius;

    protected class_927(class_5617.class_5618 context, M model, float shadowRadius) {
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public abstract S method_55269();

    public abstract class_2960 method_3885(S state);

    /** Fills the state: the entity's age and the light where it stands. No walk is tracked, so the limbs rest. */
    public void method_62355(T entity, S state, float tickDelta) {
        state.field_53328 = entity.field_6012 + tickDelta;
        class_1937 world = entity.method_73183();
        class_2338 pos = entity.method_24515();
        state.field_61820 = class_765.method_23687(world.method_8314(class_1944.field_9282, pos), world.method_8314(class_1944.field_9284, pos));
    }

    /** Fills the state through the update of the renderer's kind. */
    void fill(T entity, S state, float tickDelta) { method_62355(entity, state, tickDelta); }

    /** The frustum here holds everything, so every entity is in view. */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) { return true; }

    protected float method_55832(class_10042 state) { return shadowRadius; }

    /** The model the renderer poses (read by the host and tests). */
    public M model() { return model; }

    /** One frame of an entity: its filled state and its texture. */
    public record Drawn(class_10017 state, class_2960 texture) {}

    /**
     * One frame of an entity seen from a camera at x, y, z, as the game prepares it before drawing: null when the
     * renderer does not draw it; otherwise a new state filled from it, the model posed from that state, and the texture.
     */
    @SuppressWarnings("unchecked")
    public Drawn draw(class_1297 entity, double x, double y, double z) {
        T e = (T) entity;
        if (!method_3933(e, new class_4604(), x, y, z)) return null;
        S state = method_55269();
        // Tick delta is always zero here, so the age is in whole ticks.
        fill(e, state, 0.0f);
        model.method_2819(state);
        return new Drawn(state, method_3885(state));
    }
}
