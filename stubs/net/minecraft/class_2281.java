// Stand-in for Minecraft's ChestBlock (class_2281): a chest, whose block entity holds 27 stacks.
package net.minecraft;

public class class_2281 extends class_2248 {
    class_2281(class_4970.class_2251 settings) {
        super(settings.partial());
        property(class_2741.field_12481, class_2350.field_11043);
    }
}
