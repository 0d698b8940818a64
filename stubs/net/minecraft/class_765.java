// Stand-in for Minecraft's LightmapTextureManager (class_765): only the packing of block and sky light.
package net.minecraft;

public final class class_765 {
    private class_765() {}

    /** Block light in bits 4 to 7, sky light in bits 20 to 23: full light both ways is 0xF000F0. */
    public static int method_23687(int block, int sky) { return block << 4 | sky << 20; }
}
