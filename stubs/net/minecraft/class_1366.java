// Stand-in for Minecraft's MeleeAttackGoal (class_1366): a mob walks to its target and hits it
// once a second while in reach.
package net.minecraft;

public class class_1366 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private int cooldown;

    /**
     * pauseWhenMobIdle is ignored here, unlike Minecraft.
     */
    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override boolean canRun() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805();
    }

    @Override void run() {
        class_1309 target = mob.method_5968();
        mob.method_5942().method_6335(target, speed);
        if (cooldown > 0) cooldown--;
        double reach = mob.method_5864().width() * 2 + target.method_5864().width();
        if (cooldown == 0 && mob.method_5858(target) <= reach * reach && mob.method_73183() instanceof class_3218 world) {
            cooldown = 20;
            mob.method_6121(world, target);
        }
    }
}
