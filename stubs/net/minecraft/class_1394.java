// Stand-in for Minecraft's WanderAroundFarGoal (class_1394): now and then a mob with nothing to
// do walks to a spot up to ten blocks away.
package net.minecraft;

public class class_1394 extends class_1352 {
    private final class_1308 mob;
    private final double speed;

    public class_1394(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override boolean canRun() {
        return mob.method_5968() == null && mob.method_5942().method_6357() && mob.field_5974.method_43048(120) == 0;
    }

    @Override void run() {
        mob.method_5942().method_6337(mob.method_23317() + mob.field_5974.method_43048(21) - 10, mob.method_23318(),
                mob.method_23321() + mob.field_5974.method_43048(21) - 10, speed);
    }
}
