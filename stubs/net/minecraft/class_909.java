// Stand-in for Minecraft's BipedEntityRenderer (class_909): a renderer of a biped model.
package net.minecraft;

public abstract class class_909<T extends class_1308, S extends class_10034, M extends class_572<S>> extends class_927<T, S, M> {
    protected class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    /** Fills a biped's state; the biped state here adds nothing to the living one. */
    public void method_62366(T entity, S state, float tickDelta) { method_62355(entity, state, tickDelta); }

    @Override void fill(T entity, S state, float tickDelta) { method_62366(entity, state, tickDelta); }
}
