// Stand-in for Minecraft's EntityNavigation (class_1408): walks a mob in a straight line toward a
// spot or an entity at its movement speed, jumping up single blocks on the way.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_1297 targetEntity;
    private class_243 target;
    private double speed;

    class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * Always true here, unlike Minecraft's, which returns false when it finds no path to the
     * entity.
     */
    public boolean method_6335(class_1297 entity, double speed) {
        this.targetEntity = entity;
        this.target = null;
        this.speed = speed;
        return true;
    }

    /**
     * Always true here; Minecraft's returns false when no path to the spot is found.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        targetEntity = null;
        target = null;
    }

    public boolean method_6357() { return target == null && targetEntity == null; }

    void tick() {
        class_243 to = targetEntity != null ? targetEntity.method_73189() : target;
        if (to == null) return;
        if (targetEntity != null && targetEntity.method_31481()) {
            method_6340();
            return;
        }
        double dx = to.field_1352 - mob.method_23317(), dz = to.field_1350 - mob.method_23321();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d < 0.5) {
            if (targetEntity == null) method_6340();
            return;
        }
        double step = Math.min(d, mob.attribute(class_5134.field_23719) * speed * 0.5);
        class_243 v = mob.method_18798();
        double vy = v.field_1351;
        class_2338 ahead = class_2338.method_49637(mob.method_23317() + dx / d * 0.8, mob.method_23318(), mob.method_23321() + dz / d * 0.8);
        class_1937 world = mob.method_73183();
        if (mob.method_24828() && world.method_8320(ahead).blocksMotion()
                && !world.method_8320(ahead.method_10084()).blocksMotion()) {
            vy = 0.42;
        }
        mob.method_18800(dx / d * step, vy, dz / d * step);
        mob.method_36456((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
    }
}
