// Stand-in for Minecraft's RegistryEntry (class_6880): only what the loss mod uses.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    boolean method_40225(class_5321<T> key);

    /** A registered entry: a value under its key. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T comp_349() { return value; }

        @Override public boolean method_40225(class_5321<T> key) { return this.key.equals(key); }

        @Override public String toString() { return "Reference{" + key.method_29177() + "}"; }
    }
}
