// Stand-in for Minecraft's ModelTransform (class_5603): where a part pivots. Nothing is drawn here, so it is not kept.
package net.minecraft;

public final class class_5603 {
    public static final class_5603 field_27701 = new class_5603();

    private class_5603() {}

    public static class_5603 method_32090(float x, float y, float z) { return new class_5603(); }
}
