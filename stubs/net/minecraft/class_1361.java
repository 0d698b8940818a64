// Stand-in for Minecraft's LookAtEntityGoal (class_1361): a mob turns its head to the nearest
// entity of a kind within range.
package net.minecraft;

/**
 * Unlike Minecraft's, no start chance or look timer: it rescans and sets head yaw each tick.
 */
public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final Class<? extends class_1309> kind;
    private final float range;
    private class_1309 seen;

    public class_1361(class_1308 mob, Class<? extends class_1309> kind, float range) {
        this.mob = mob;
        this.kind = kind;
        this.range = range;
    }

    @Override boolean canRun() {
        seen = null;
        double best = range * range;
        for (class_1309 e : mob.method_73183().method_8390(kind, mob.method_5829().method_1014(range), e -> e != mob)) {
            double d = mob.method_5858(e);
            if (d < best) {
                best = d;
                seen = e;
            }
        }
        return seen != null;
    }

    @Override void run() {
        mob.method_5847((float) Math.toDegrees(Math.atan2(seen.method_23321() - mob.method_23321(), seen.method_23317() - mob.method_23317())) - 90f);
    }
}
