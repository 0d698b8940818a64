// Stand-in for Minecraft's TexturedModelData (class_5607): model data for a texture of a given size (the size is
// not kept, as nothing is drawn here).
package net.minecraft;

public final class class_5607 {
    private final class_5609 data;

    private class_5607(class_5609 data) { this.data = data; }

    public static class_5607 method_32110(class_5609 data, int textureWidth, int textureHeight) { return new class_5607(data); }

    /** The tree of model parts baked from the data. */
    public class_630 bake() { return data.method_32111().bake(); }
}
