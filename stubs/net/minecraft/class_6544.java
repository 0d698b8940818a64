// Stand-in for Minecraft's MultiNoiseUtil (class_6544): only the sampler type the biome source
// signature names; the stand-in world samples no noise.
package net.minecraft;

public final class class_6544 {
    private class_6544() {}

    public static final class class_6552 {
        private class_6552() {}
    }
}
