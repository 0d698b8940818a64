// Stand-in for Minecraft's PillarBlock (class_2465): a block such as a log, lying along an axis.
package net.minecraft;

public class class_2465 extends class_2248 {
    public class_2465(class_4970.class_2251 settings) {
        super(settings);
        property(class_2741.AXIS, class_2741.Axis.Y);
    }
}
