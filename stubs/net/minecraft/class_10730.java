// Stand-in for Minecraft's Cow (class_10730): a plain mob.
package net.minecraft;

public class class_10730 extends class_1308 {
    public class_10730(class_1299<? extends class_10730> type, class_1937 world) {
        super(type, world);
    }
}
