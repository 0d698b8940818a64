// Stand-in for Minecraft's BiomeColors (class_1163): only the grass colour, that of the biome at the position.
package net.minecraft;

public final class class_1163 {
    private class_1163() {}

    public static int method_4962(class_1920 world, class_2338 pos) {
        return world.method_23753(pos).comp_349().grassColor;
    }
}
