// Stand-in for Minecraft's DefaultedRegistry (class_7922): a registry whose lookups of unknown ids
// answer its default entry.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    class_7922(class_5321<class_2378<T>> key, String defaultId) {
        super(key);
        this.defaultId = class_2960.method_60656(defaultId);
    }

    @Override public T method_63535(class_2960 id) {
        T value = super.method_63535(id);
        return value != null ? value : super.method_63535(defaultId);
    }
}
