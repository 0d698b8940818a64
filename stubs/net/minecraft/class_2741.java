// Stand-in for Minecraft's Properties (class_2741): only the block state properties the loss mod uses.
package net.minecraft;

public final class class_2741 {
    private class_2741() {}

    public static final class_2754<class_2350> field_12481 = new class_2754<>("facing");
    public static final class_2754<class_2742> field_12483 = new class_2754<>("part");
    public static final class_2754<class_2760> field_12518 = new class_2754<>("half");
    public static final class_2758 field_12532 = new class_2758("rotation");
    public static final class_2754<class_2756> field_12533 = new class_2754<>("half");
    public static final class_2746 field_12537 = new class_2746("open");
    public static final class_2746 field_12544 = new class_2746("has_record");
    static final class_2754<Axis> AXIS = new class_2754<>("axis");

    /** The axis a pillar block such as a log lies along. */
    enum Axis { X, Y, Z }
}
