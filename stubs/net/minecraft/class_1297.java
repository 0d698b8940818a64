// Stand-in for Minecraft's Entity (class_1297): only what the loss mod uses. An entity's random
// is its world's, so a test that steers the world's random steers the entity's rolls too. Moving
// collides with solid blocks, box against block.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.ZERO;
    private boolean onGround;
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

    public class_2561 method_5477() {
        class_2960 id = class_7923.field_41177.method_10221(type);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    // ---- position and rotation

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    /** Sets where the entity looks up or down, in degrees (down is positive). */
    public void setPitch(float pitch) { this.pitch = pitch; }

    public void method_5847(float headYaw) {}

    public void method_5636(float bodyYaw) {}

    /** The unit vector the entity faces: yaw 0 faces +z (south), yaw 90 faces -x (west). */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 method_33571() { return new class_243(x, y + eyeHeight(), z); }

    float eyeHeight() { return type.height() * 0.85f; }

    public class_238 method_5829() {
        double h = type.width() / 2;
        return new class_238(x - h, y, z - h, x + h, y + type.height(), z + h);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }

    // ---- motion

    public class_243 method_18798() { return velocity; }

    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public boolean method_24828() { return onGround; }

    public boolean method_5869() {
        return world.method_8320(class_2338.method_49638(method_33571())).method_26204().settings.fluid;
    }

    /** Moves by the given offset, stopped by solid blocks axis by axis; lands on what stops a fall. */
    void moveBy(class_243 delta) {
        double dy = clip(1, delta.field_1351);
        y += dy;
        double dx = clip(0, delta.field_1352);
        x += dx;
        double dz = clip(2, delta.field_1350);
        z += dz;
        onGround = delta.field_1351 < 0 && dy != delta.field_1351;
        velocity = new class_243(dx != delta.field_1352 ? 0 : velocity.field_1352,
                dy != delta.field_1351 ? 0 : velocity.field_1351, dz != delta.field_1350 ? 0 : velocity.field_1350);
    }

    /** How far the box can go along one axis (0 x, 1 y, 2 z) before touching a solid block. */
    private double clip(int axis, double delta) {
        if (delta == 0) return 0;
        class_238 b = method_5829();
        double[] min = {b.minX, b.minY, b.minZ}, max = {b.maxX, b.maxY, b.maxZ};
        double edge = delta > 0 ? max[axis] : min[axis];
        int lo = (int) Math.floor(Math.min(edge, edge + delta));
        int hi = (int) Math.floor(Math.max(edge, edge + delta));
        int a1 = (axis + 1) % 3, a2 = (axis + 2) % 3;
        double allowed = delta;
        for (int cell = lo; cell <= hi; cell++) {
            double face = delta > 0 ? cell : cell + 1;
            // A cell the box already reaches into does not stop it.
            if (delta > 0 ? face < edge - 1e-7 : face > edge + 1e-7) continue;
            for (int i = (int) Math.floor(min[a1] + 1e-7); i < max[a1] - 1e-7; i++) {
                for (int j = (int) Math.floor(min[a2] + 1e-7); j < max[a2] - 1e-7; j++) {
                    int[] c = new int[3];
                    c[axis] = cell;
                    c[a1] = i;
                    c[a2] = j;
                    if (world.method_8320(new class_2338(c[0], c[1], c[2])).method_26204().settings.solid) {
                        allowed = delta > 0 ? Math.min(allowed, face - edge) : Math.max(allowed, face - edge);
                    }
                }
            }
        }
        return allowed;
    }

    // ---- life

    public void method_5773() {
        field_6012++;
    }

    public boolean method_5805() { return removal == null; }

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
