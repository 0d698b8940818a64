// Stand-in for Minecraft's StairsBlock (class_2510): stairs made from a base block's state.
package net.minecraft;

public class class_2510 extends class_2248 {
    public class_2510(class_2680 baseState, class_4970.class_2251 settings) {
        // Base state ignored, only facing and half; Minecraft's stairs keep it and add shape and
        // waterlogged.
        super(settings.partial());
        property(class_2741.field_12481, class_2350.field_11043);
        property(class_2741.field_12518, class_2760.BOTTOM);
    }
}
