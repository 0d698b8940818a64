// Stand-in for Minecraft's Entity (class_1297): only what the loss mod uses. An entity's random
// is its world's, so a test that steers the world's random steers the entity's rolls too. Moving
// collides with solid blocks, box against block.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.ZERO;
    private boolean onGround;
    private class_5529 removal;
    private final java.util.Set<String> tags = new java.util.HashSet<>();
    private boolean silent, invulnerable, invisible, sprinting;
    private class_2561 customName;
    private class_4050 pose = class_4050.field_18076;
    private int frozenTicks;
    private double walked;

    protected final class_5819 field_5974 = new class_5819() {
        @Override public int method_43048(int bound) { return world.method_8409().method_43048(bound); }
        @Override public boolean method_43056() { return world.method_8409().method_43056(); }
        @Override public float method_43057() { return world.method_8409().method_43057(); }
        @Override public double method_43058() { return world.method_8409().method_43058(); }
    };

    public int field_6012;
    protected final class_2945 field_6011;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 data = new class_2945.class_9222();
        method_5693(data);
        this.field_6011 = data.build();
    }

    protected void method_5693(class_2945.class_9222 builder) {}

    public class_1937 method_73183() { return world; }

    void setWorld(class_1937 world) { this.world = world; }

    public class_1299<?> method_5864() { return type; }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() {
        if (customName != null) return customName;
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

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_73189() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public int method_31477() { return (int) Math.floor(x); }

    public int method_31478() { return (int) Math.floor(y); }

    public int method_31479() { return (int) Math.floor(z); }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    /** Sets where the entity looks up or down, in degrees (down is positive). */
    public void setPitch(float pitch) { this.pitch = pitch; }

    public void method_5847(float headYaw) {}

    public float method_5791() { return yaw; }

    public void method_5636(float bodyYaw) {}

    /** The unit vector the entity faces: yaw 0 faces +z (south), yaw 90 faces -x (west). */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /**
     * The tick delta is ignored, whereas Minecraft blends the last and current rotation by it.
     */
    public class_243 method_5828(float tickDelta) { return method_5720(); }

    public class_243 method_33571() { return new class_243(x, y + eyeHeight(), z); }

    /**
     * The eye height here is always 85% of the type's height. That is only Minecraft's default;
     * other types set their own, such as 1.62 for a standing player, where this gives 1.53.
     */
    float eyeHeight() { return type.height() * 0.85f; }

    public float method_17682() { return type.height(); }

    public class_238 method_5829() {
        double h = type.width() / 2;
        return new class_238(x - h, y, z - h, x + h, y + type.height(), z + h);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    // ---- flags, tags and name

    public java.util.Set<String> method_5752() { return tags; }

    public boolean method_5780(String tag) { return tags.add(tag); }

    public void method_5803(boolean silent) { this.silent = silent; }

    /** Whether the entity makes no sounds of its own. */
    public boolean isSilent() { return silent; }

    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    boolean isInvulnerable() { return invulnerable; }

    public void method_5648(boolean invisible) { this.invisible = invisible; }

    /** Whether the entity is invisible. */
    public boolean isInvisible() { return invisible; }

    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }

    /** Whether the entity sprints. */
    public boolean isSprinting() { return sprinting; }

    public void method_5665(class_2561 name) { this.customName = name; }

    /**
     * The flag is dropped, whereas Minecraft stores whether the custom name is shown.
     */
    public void method_5880(boolean visible) {}

    public void method_18380(class_4050 pose) { this.pose = pose; }

    /** The entity's pose. */
    public class_4050 pose() { return pose; }

    public boolean method_7325() { return false; }

    public int method_32312() { return frozenTicks; }

    public void method_32317(int ticks) { frozenTicks = ticks; }

    public int method_32315() { return 140; }

    public boolean method_5810() { return false; }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }

    // ---- sounds

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // This always uses one sound category, whereas Minecraft uses the entity's own category.
        if (!silent) world.method_43128(null, x, y, z, sound, class_3419.field_15251, volume, pitch);
    }

    protected void method_5712(class_2338 pos, class_2680 state) {
        method_5783(state.method_26231().method_10594(), 0.15f, 1.0f);
    }

    // ---- motion

    public class_243 method_18798() { return velocity; }

    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    /**
     * The movement type is ignored.
     */
    public void method_5784(class_1313 type, class_243 delta) { moveBy(delta); }

    public boolean method_5799() {
        // Only a water block at the feet counts here, whereas Minecraft tests the fluid over the
        // whole box, waterlogged blocks included.
        return world.method_8320(method_24515()).method_26204() == class_2246.field_10382;
    }

    public boolean method_24828() { return onGround; }

    public boolean method_5869() {
        return world.method_8320(class_2338.method_49638(method_33571())).method_26204() == class_2246.field_10382;
    }

    /** Moves by the given offset, stopped by solid blocks axis by axis; lands on what stops a fall. */
    void moveBy(class_243 delta) {
        // This always moves along y, then x, then z. Minecraft also starts with y but moves z
        // before x when the z step is the larger.
        double dy = clip(1, delta.field_1351);
        y += dy;
        double dx = clip(0, delta.field_1352);
        x += dx;
        double dz = clip(2, delta.field_1350);
        z += dz;
        onGround = delta.field_1351 < 0 && dy != delta.field_1351;
        walked += Math.sqrt(dx * dx + dz * dz);
        if (onGround && walked >= 1.6) {
            walked = 0;
            class_2338 below = class_2338.method_49637(x, y - 0.2, z);
            method_5712(below, world.method_8320(below));
        }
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
                    // Any block that blocks motion stops the box at the cell edge as a full cube,
                    // unlike Minecraft's collision shapes such as slabs.
                    if (world.method_8320(new class_2338(c[0], c[1], c[2])).blocksMotion()) {
                        allowed = delta > 0 ? Math.min(allowed, face - edge) : Math.max(allowed, face - edge);
                    }
                }
            }
        }
        return allowed;
    }

    /** Moves the entity, into another world when it is not in this one; yaw and pitch are set. */
    public boolean method_48105(class_3218 world, double x, double y, double z, java.util.Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        // The flags and the camera reset are ignored, and the same object changes worlds, whereas
        // Minecraft moves a non-player entity to another world as a new copy.
        method_5808(x, y, z, yaw, pitch);
        if (world != this.world) {
            this.world.entities.remove(this);
            world.method_8649(this);
        }
        return true;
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

    public enum class_5529 {
        field_26998, // killed
        field_26999  // discarded
    }
}
