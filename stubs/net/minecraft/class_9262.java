// Stand-in for Minecraft's RawFilteredPair (class_9262): a value with its filtered form (here the same).
package net.minecraft;

public record class_9262<T>(T raw) {
    public static <T> class_9262<T> method_57137(T value) { return new class_9262<>(value); }
}
