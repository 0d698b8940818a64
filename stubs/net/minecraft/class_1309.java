// Stand-in for Minecraft's LivingEntity (class_1309): only what the loss mod uses. Each tick it
// falls and moves by its velocity.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float field_6241;
    public float field_6283;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    public abstract class_1799 method_5998(class_1268 hand);

    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }

    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }

    @Override public void method_5773() {
        super.method_5773();
        class_243 v = method_18798();
        method_18800(v.field_1352, v.field_1351 - 0.08, v.field_1350);
        moveBy(method_18798());
        v = method_18798();
        double drag = method_24828() ? 0.546 : 0.91;
        method_18800(v.field_1352 * drag, v.field_1351 * 0.98, v.field_1350 * drag);
    }
}
