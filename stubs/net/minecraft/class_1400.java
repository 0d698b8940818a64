// Stand-in for Minecraft's ActiveTargetGoal (class_1400): a mob with no target takes the nearest
// living entity of a kind within its follow range.
package net.minecraft;

public class class_1400<T extends class_1309> extends class_1352 {
    private final class_1308 mob;
    private final Class<T> kind;

    /**
     * checkVisibility is ignored here, unlike Minecraft.
     */
    public class_1400(class_1308 mob, Class<T> kind, boolean checkVisibility) {
        this.mob = mob;
        this.kind = kind;
    }

    @Override boolean canRun() { return mob.method_5968() == null; }

    @Override void run() {
        double range = mob.attribute(class_5134.field_23717);
        class_1309 nearest = null;
        double best = range * range;
        for (T e : mob.method_73183().method_8390(kind, mob.method_5829().method_1014(range), e -> e != mob && e.method_5805() && !e.method_7325())) {
            double d = mob.method_5858(e);
            if (d < best) {
                best = d;
                nearest = e;
            }
        }
        if (nearest != null) mob.method_5980(nearest);
    }
}
