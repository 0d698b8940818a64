// Stand-in for Minecraft's ModelPartBuilder (class_5606): the boxes of a model part. Nothing is drawn here, so
// none are kept.
package net.minecraft;

public final class class_5606 {
    private class_5606() {}

    public static class_5606 method_32108() { return new class_5606(); }

    public class_5606 method_32101(int u, int v) { return this; }

    public class_5606 method_32096() { return this; }

    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) { return this; }

    public class_5606 method_32098(float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 dilation) { return this; }
}
