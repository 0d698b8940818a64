// Stand-in for Minecraft's BipedEntityModel (class_572): a model with a head, a body, two arms and two legs, found
// by name in its part tree.
package net.minecraft;

import java.util.List;

public class class_572<S extends class_10034> extends class_583<S> {
    public final class_630 field_3398;  // head
    public final class_630 field_3391;  // body
    public final class_630 field_3401;  // right arm
    public final class_630 field_27433; // left arm
    public final class_630 field_3392;  // right leg
    public final class_630 field_3397;  // left leg

    public class_572(class_630 root) {
        super(root);
        field_3398 = root.method_32086("head");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    /** The part tree of the plain biped: a head with a hat over it, a body, two arms and two legs. */
    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        root.method_32117("head", class_5606.method_32108(), class_5603.field_27701)
                .method_32117("hat", class_5606.method_32108(), class_5603.field_27701);
        for (String part : List.of("body", "right_arm", "left_arm", "right_leg", "left_leg")) {
            root.method_32117(part, class_5606.method_32108(), class_5603.field_27701);
        }
        return data;
    }

    @Override public void method_2819(S state) { method_17087(state); }

    /** Poses the biped: from rest, as no head turn or walk is tracked here. */
    public void method_17087(S state) { super.method_2819(state); }
}
