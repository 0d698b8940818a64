/*
 * A hostile mob that, on the server, checks every 40 ticks whether to leave rubble and discard
 * itself. While its navigation is active, it sends particles, plays footsteps on a random timer
 * and breaks nearby blocks on a short cooldown. Incoming damage is scaled by damage type or by the
 * attacker's held item before the base class applies it. Rubble comes from collapse(), which is
 * reached from the tick check and from two removal reasons. The collapsed flag keeps it to one
 * heap whichever path runs first.
 */
package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_8103;

/**
 * The Unfinished Giant, woken from a statue.
 *
 * <p>It hunts players, breaks blocks around its legs as it walks, and falls
 * apart into rubble in daylight or when no player is near.
 */
public class UnfinishedGiantEntity extends class_1588 {

    /**
     * This counts down only on moving ticks. When it reaches zero, one break pass runs and it
     * resets to 6, so passes come at most once every 7 moving ticks.
     */
    private int breakCooldown = 0;
    /**
     * The timer starts at 0 and is pre-decremented, so the first moving tick plays a step at once.
     */
    private int stepTimer = 0;
    /**
     * This flag is shared by the daylight collapse and the removal hook. If discarding after a
     * collapse reaches method_5650 with a checked reason, the second call does nothing.
     */
    private boolean collapsed = false;

    public UnfinishedGiantEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    public static class_5132.class_5133 createAttributes() {
        // big, strong and slow to stagger.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 120)
                .method_26868(class_5134.field_23719, 0.33)
                .method_26868(class_5134.field_23721, 10)
                .method_26868(class_5134.field_23717, 32)
                .method_26868(class_5134.field_47761, 1.0)
                .method_26868(class_5134.field_47760, 7.3)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5959() {
        // Lower numbers are higher priority, so the attack goal at 2 outranks wandering at 7 and
        // looking at 8.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(7, new class_1394(this, 0.6));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 16));
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Client-side instances stop here, so only the server collapses, breaks blocks and plays
        // these sounds.
        if (!(method_73183() instanceof class_3218 world)) return;

        // every two seconds: in daylight, or with no player within 80 blocks, it falls apart.
        if (this.field_6012 % 40 == 0 && (world.method_8530() || world.method_18460(this, 80) == null)) {
            collapse(world);
            // The method returns right after discarding, so a removed entity never moves on to the
            // movement and sound steps.
            this.method_31472();
            return;
        }

        // All of the movement effects are skipped while navigation is idle.
        boolean moving = !method_5942().method_6357();
        if (moving) {
            world.method_65096(new class_2388(
                            class_2398.field_11217, class_2246.field_10445.method_9564()),
                    method_23317(), method_23318() + 0.3, method_23321(), 3, 0.5, 0.3, 0.5, 0);

            // heavy footsteps at an uneven pace.
            if (--stepTimer <= 0) {
                // Gives a gap of 20 to 35 ticks until the next footstep.
                stepTimer = 20 + field_5974.method_43048(16);
                world.method_43128(null, method_23317(), method_23318(), method_23321(),
                        class_3417.field_15233, class_3419.field_15251, 1.2F, 0.5F);
            }

            // it breaks blocks around its legs while walking, with a short cooldown.
            if (breakCooldown > 0) {
                breakCooldown--;
            } else {
                breakAroundLegs(world);
                breakCooldown = 6;
            }
        }

        // now and then a sound, which differs while it has a target.
        if (this.field_6012 % 70 == 0 && field_5974.method_43048(3) == 0) {
            // A one-in-three chance every 70 ticks; the sound chosen depends on whether a target
            // is set.
            world.method_43128(null, method_23317(), method_23318(), method_23321(),
                    method_5968() != null ? class_3417.field_38063 : class_3417.field_38062,
                    class_3419.field_15251, 2F, 0.4F);
        }
    }

    /** Breaks blocks around its feet and a little above. Capped, so it is never a wall. */
    private void breakAroundLegs(class_3218 world) {
        class_2338 foot = method_24515();
        int broke = 0;
        // The scan covers a 7 × 6 × 7 box from the feet up to 5 blocks above, in x, then y, then z
        // order. It stops after 10 breaks, so blocks at lower x are taken first.
        for (int dx = -3; dx <= 3 && broke < 10; dx++)
            for (int dy = 0; dy <= 5 && broke < 10; dy++)
                for (int dz = -3; dz <= 3 && broke < 10; dz++) {
                    class_2338 p = foot.method_10069(dx, dy, dz);
                    // Positions holding a block entity are never broken.
                    if (world.method_8321(p) != null) continue;
                    class_2680 s = world.method_8320(p);
                    if (s.method_26215() || !breakable(s)) continue;
                    // Passing false breaks the block without drops.
                    world.method_22352(p, false);
                    broke++;
                }
        // One sound is played per pass, however many blocks broke.
        if (broke > 0) {
            world.method_43128(null, foot.method_10263(), foot.method_10264(), foot.method_10260(),
                    class_3417.field_15026, class_3419.field_15251, 1.2F, 0.5F);
        }
    }

    /** Which blocks it may break while walking. */
    private static boolean breakable(class_2680 s) {
        class_2248 b = s.method_26204();
        // These exclusions are checked before the tags, so a listed block stays unbreakable even
        // if it also belongs to a tag below.
        if (b == class_2246.field_9987 || b == class_2246.field_10540 || b == class_2246.field_22423
                || b == class_2246.field_10340 || b == class_2246.field_10445 || b == class_2246.field_9989
                || b == class_2246.field_28888 || b == class_2246.field_10382 || b == class_2246.field_10164) return false;
        if (s.method_26164(class_3481.field_15475) || s.method_26164(class_3481.field_15503) || s.method_26164(class_3481.field_15471)
                || s.method_26164(class_3481.field_15481) || s.method_26164(class_3481.field_15479) || s.method_26164(class_3481.field_20339)
                || s.method_26164(class_3481.field_15480) || s.method_26164(class_3481.field_15495) || s.method_26164(class_3481.field_16584)
                || s.method_26164(class_3481.field_15463) || s.method_26164(class_3481.field_15462) || s.method_26164(class_3481.field_29822)
                || s.method_26164(class_3481.field_15466)) return true;
        // Blocks not in any of the tags above are allowed only if listed here.
        return b == class_2246.field_10336 || b == class_2246.field_10099 || b == class_2246.field_10033
                || b == class_2246.field_10285 || b == class_2246.field_10343 || b == class_2246.field_9983
                || b == class_2246.field_10255 || b == class_2246.field_10477;
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // damage is scaled by its type, or else by what the attacker holds.
        float mult = 1.0F;
        // The first matching branch wins. The held item is looked at only when neither tag matches
        // and the attacker is a living entity.
        if (source.method_48789(class_8103.field_42249)) {
            mult = 1.5F;
        } else if (source.method_48789(class_8103.field_42247)) {
            mult = 0.4F;
        } else if (source.method_5529() instanceof class_1309 le) {
            class_1799 held = le.method_6047();
            if (held.method_31573(class_3489.field_42614)) mult = 1.75F;
            else if (held.method_31573(class_3489.field_42611)) mult = 0.5F;
        }
        // The base class sees only the scaled value; for example, 8 damage with the 1.75 item
        // becomes 14.
        return super.method_64397(world, source, amount * mult);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Removal for any other reason leaves no rubble.
        if ((reason == class_1297.class_5529.field_26998 || reason == class_1297.class_5529.field_26999)
                && method_73183() instanceof class_3218 world) {
            collapse(world);
        }
        super.method_5650(reason);
    }

    /** Leaves a small heap of rubble where it stood, once. */
    private void collapse(class_3218 world) {
        if (collapsed) return;
        collapsed = true;
        class_5819 r = field_5974;
        class_2338 base = method_24515();
        class_2248[] rubble = {class_2246.field_10445, class_2246.field_9989, class_2246.field_10161, class_2246.field_10446};
        // 4 to 8 tries land in a 3 × 2 × 3 box around the feet, 18 cells in all. Repeated cells
        // are simply overwritten, so the heap can have fewer blocks than tries.
        int n = 4 + r.method_43048(5);
        for (int i = 0; i < n; i++) {
            class_2338 p = base.method_10069(r.method_43048(3) - 1, r.method_43048(2), r.method_43048(3) - 1);
            if (world.method_8321(p) != null) continue;
            class_2680 at = world.method_8320(p);
            // Rubble goes only into air or replaceable cells, and positions with block entities
            // were already skipped.
            if (at.method_26215() || at.method_45474()) {
                world.method_8652(p, rubble[r.method_43048(rubble.length)].method_9564(), 2);
            }
        }
        // The sound plays even if no rubble block was placed.
        world.method_43128(null, base.method_10263(), base.method_10264(), base.method_10260(),
                class_3417.field_15026, class_3419.field_15251, 1.5F, 0.4F);
    }

    @Override
    protected class_3414 method_5994() { return null; }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15026;
    }

    @Override
    protected class_3414 method_6002() { return class_3417.field_15026; }

    @Override
    public float method_6017() { return 0.5F; }

    @Override
    public boolean method_17326() {
        return true;
    }
}
