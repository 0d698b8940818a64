// Stand-in for Minecraft's Dilation (class_5605): how far a box is grown. Nothing is drawn here, so it is not kept.
package net.minecraft;

public final class class_5605 {
    public static final class_5605 field_27715 = new class_5605(0.0f);

    public class_5605(float radius) {}
}
