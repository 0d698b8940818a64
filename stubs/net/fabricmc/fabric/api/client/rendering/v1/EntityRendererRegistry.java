// Stand-in for Fabric API's EntityRendererRegistry: the renderer factory registered for each entity type.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new HashMap<>();

    private EntityRendererRegistry() {}

    public static <E extends class_1308> void register(class_1299<? extends E> type, class_5617<E> factory) { FACTORIES.put(type, factory); }

    /** The factory registered for a type, or null (read by the client). */
    public static class_5617<?> get(class_1299<?> type) { return FACTORIES.get(type); }
}
