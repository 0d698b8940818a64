// Stand-in for Minecraft's EntityRendererFactory (class_5617): how a renderer is made from its context.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

@FunctionalInterface
public interface class_5617<T extends class_1308> {
    class_927<T, ?, ?> method_32166(class_5618 context);

    /** What a renderer is made with: here, the model parts baked from a registered layer. */
    final class class_5618 {
        public class_630 method_32167(class_5601 layer) { return EntityModelLayerRegistry.get(layer).bake(); }
    }
}
