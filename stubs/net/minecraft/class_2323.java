// Stand-in for Minecraft's DoorBlock (class_2323): a two-block door that blocks only while shut.
package net.minecraft;

public class class_2323 extends class_2248 {
    class_2323(class_4970.class_2251 settings) {
        super(settings.partial());
        property(class_2741.field_12481, class_2350.field_11043);
        property(class_2741.field_12533, class_2756.field_12607);
        property(class_2741.field_12537, false);
    }
}
