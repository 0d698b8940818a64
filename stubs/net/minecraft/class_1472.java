// Stand-in for Minecraft's Sheep (class_1472): a plain mob.
package net.minecraft;

public class class_1472 extends class_1308 {
    public class_1472(class_1299<? extends class_1472> type, class_1937 world) {
        super(type, world);
    }
}
