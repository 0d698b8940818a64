// Stand-in for Minecraft's Registry (class_2378): only what the loss mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    class_2378(class_5321<class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.add(key.method_29177(), value);
        return value;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        registry.add(id, value);
        return new class_6880.class_6883<>(class_5321.method_29179(registry.key, id), value);
    }

    /**
     * Duplicate ids throw as in the game, but this registry never freezes, so registering late
     * still succeeds here.
     */
    private void add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        ids.put(value, id);
    }

    public class_2960 method_10221(T value) { return ids.get(value); }

    public T method_63535(class_2960 id) { return byId.get(id); }

    /** Every id registered so far, in registration order (for the host's summary). */
    public java.util.Set<class_2960> ids() { return byId.keySet(); }
}
