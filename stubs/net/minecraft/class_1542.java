// Stand-in for Minecraft's ItemEntity (class_1542): a stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    static final class_1299<class_1542> TYPE = class_1299.misc("item", 0.25f, 0.25f);

    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(TYPE, world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    /** The stack it holds. */
    public class_1799 stack() { return stack; }
}
