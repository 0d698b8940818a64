// Stand-in for Minecraft's ChunkPos (class_1923): only what the loss mod uses.
package net.minecraft;

public final class class_1923 {
    private class_1923() {}

    public static long method_8331(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
}
