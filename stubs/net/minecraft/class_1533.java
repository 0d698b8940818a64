// Stand-in for Minecraft's ItemFrameEntity (class_1533): a frame on a wall holding one stack.
package net.minecraft;

public class class_1533 extends class_1297 {
    static final class_1299<class_1533> TYPE = class_1299.misc("item_frame", 0.75f, 0.75f);

    private final class_1799 held;

    /** A frame at the position holding the stack. */
    public class_1533(class_1937 world, double x, double y, double z, class_1799 held) {
        super(TYPE, world);
        this.held = held;
        method_5814(x, y, z);
    }

    public class_1799 method_6940() { return held; }
}
