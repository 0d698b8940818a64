// Stand-in for Minecraft's Properties (class_2741): only the block state properties the loss mod uses.
package net.minecraft;

public final class class_2741 {
    private class_2741() {}

    public static final class_2754<class_2350> field_12481 = new class_2754<>("facing");
}
