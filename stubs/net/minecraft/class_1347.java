// Stand-in for Minecraft's SwimGoal (class_1347): keeps a mob afloat in water.
package net.minecraft;

public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) { this.mob = mob; }

    @Override boolean canRun() { return mob.method_5799(); }

    @Override void run() {
        class_243 v = mob.method_18798();
        mob.method_18800(v.field_1352, Math.max(v.field_1351, 0.1), v.field_1350);
    }
}
