// Stand-in for Minecraft's RegistryKey (class_5321): only what the loss mod uses.
package net.minecraft;

public final class class_5321<T> {
    /** Keys are interned, as the game's are, so the same key is always the same object. */
    private static final java.util.Map<class_5321<?>, class_5321<?>> INTERNED = new java.util.concurrent.ConcurrentHashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** The key naming a registry itself. */
    static <T> class_5321<class_2378<T>> ofRegistry(String path) {
        return intern(new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656(path)));
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return intern(new class_5321<>(registry.value, value));
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_5321<T> key) {
        return (class_5321<T>) INTERNED.computeIfAbsent(key, k -> k);
    }

    public class_2960 method_29177() { return value; }

    @Override public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value);
    }

    @Override public int hashCode() { return registry.hashCode() * 31 + value.hashCode(); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
