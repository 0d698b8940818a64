// Stand-in for Minecraft's Entity (class_1297): only what the loss mod uses. An entity's random
// is its world's, so a test that steers the world's random steers the entity's rolls too.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_5529 removal;

    protected final class_5819 field_5974 = new class_5819() {
        @Override public int method_43048(int bound) { return world.method_8409().method_43048(bound); }
        @Override public boolean method_43056() { return world.method_8409().method_43056(); }
        @Override public float method_43057() { return world.method_8409().method_43057(); }
        @Override public double method_43058() { return world.method_8409().method_43058(); }
    };

    public int field_6012;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_73183() { return world; }

    void setWorld(class_1937 world) { this.world = world; }

    public class_1299<?> method_5864() { return type; }

    public UUID method_5667() { return uuid; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2561 method_5477() {
        class_2960 id = class_7923.field_41177.method_10221(type);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    public void method_5773() {
        field_6012++;
    }

    public void method_5650(class_5529 reason) {
        if (removal == null) removal = reason;
    }

    public void method_31472() { method_5650(class_5529.field_26999); }

    public boolean method_31481() { return removal != null; }

    /** Why the entity left, or null while it is in its world (read by the host and tests). */
    public class_5529 removalReason() { return removal; }

    public enum class_5529 {
        field_26998, // killed
        field_26999  // discarded
    }
}
