/*
 * A disguised mob that waits as a birch trunk, then ambushes and hides again. The `revealed` flag
 * chooses between two branches of biomeTick, which is given the nearest player and that player's
 * distance. At the end of each biomeTick the flag is copied into the synced OPEN value, and the
 * per-tick update eases `openAnim` toward it. Every timer is a tick stamp compared with the
 * entity's age counter `field_6012`. Moves go through relocateToBirch, which falls back to
 * teleportRing after an ambush.
 */
package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

/**
 * The False Birch.
 *
 * While hidden it stands still among the birch trunks and, when not watched,
 * slips to another trunk. Walk close (or hit it) and it opens up, rushes the
 * player, strikes once if it reaches them, then shuts and relocates to a
 * birch further away (or to open ground that far, when no birch is found).
 */
public class FalseBirchEntity extends BiomeStalkerEntity {

    /**
     * Synced open flag. It defaults to false and is written only from `revealed` at the end of
     * biomeTick, so a reveal caused by damage shows up on the next biomeTick.
     */
    private static final class_2940<Boolean> OPEN =
        class_2945.method_12791(FalseBirchEntity.class, class_2943.field_13323);

    /**
     * Eased from 0 to 1 by 35% of the remaining gap each tick: 0.35, 0.58, 0.73, 0.82 over the
     * first four ticks after opening.
     */
    public float openAnim = 0f;

    private static final double REVEAL_DIST = 3.6; // close range that startles it open
    private static final double HIT_RANGE = 2.5;

    /**
     * Server-side state. It is true from a reveal until closeAndFlee runs.
     */
    private boolean revealed = false;
    /**
     * Age stamps. revealStart limits the rush to 70 ticks, lastRelocate spaces out trunk hops, and
     * lastLure spaces out lure sounds.
     */
    private int revealStart = 0;
    private int lastRelocate = 0;
    private int lastLure = 0;

    public FalseBirchEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return baseAttributes(40.0, 0.30, 6.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(OPEN, false);
    }

    public boolean isOpen() { return this.field_6011.method_12789(OPEN); }

    /** Only a swim goal; movement is driven from biomeTick. */
    @Override
    protected void method_5959() {
        // The swim goal is the only goal, so no goal moves the entity; biomeTick sets its velocity
        // directly.
        this.field_6201.method_6277(0, new class_1347(this));
    }

    @Override
    protected class_5321<class_1959> homeBiome() { return class_1972.field_9412; }

    @Override
    protected int retreatLight() { return 15; }

    @Override
    public void method_5773() {
        super.method_5773();
        // Target is 1 or 0 from the synced flag, so the easing also runs where `revealed` is not
        // known.
        float target = this.field_6011.method_12789(OPEN) ? 1f : 0f;
        openAnim += (target - openAnim) * 0.35f;
    }

    @Override
    protected void biomeTick(class_3218 world, class_1657 nearest, double dist) {
        if (!revealed) {
            // Disguised: stand still among the trunks.
            method_5980(null);
            // Horizontal velocity is zeroed but vertical velocity is kept, so a disguised trunk
            // still falls onto the ground.
            method_18800(0, method_18798().field_1351, 0);
            method_5728(false);

            // The moment the player is close enough, it bolts into view.
            boolean seen = isLookedAt(nearest, 0.94);
            // Closeness wins over relocation. A hop needs all of these: the entity is unwatched,
            // at least 70 plus 0 to 79 random ticks have passed (the random part is rolled again
            // each tick), the player is under 30 blocks away, and a birch is found. At a distance
            // of 20 the ring is 12 to 17 blocks, so it creeps 3 to 8 blocks closer; near 10 it
            // clamps to 5.6 to 7.6.
            if (dist <= REVEAL_DIST) {
                reveal(world, nearest);
            } else if (!seen
                    && this.field_6012 - lastRelocate > 70 + this.field_5974.method_43048(80)
                    && dist < 30
                    && relocateToBirch(world, nearest, Math.max(5.6, dist - 8), Math.max(7.6, dist - 3))) {
                // The stamp is set only on success, so a failed birch search is retried on the
                // next tick.
                lastRelocate = this.field_6012;
                world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_14808, class_3419.field_15251, 0.4f, 0.7f);
            }

            // A lure sound at the player's position.
            if (this.field_6012 - lastLure > 320 + this.field_5974.method_43048(320)) {
                lastLure = this.field_6012;
                world.method_43128(null, nearest.method_23317(), nearest.method_23318(), nearest.method_23321(),
                    class_3417.field_15215, class_3419.field_15251, 0.35f, 0.8f);
            }
            if (this.field_6012 % 26 == 0) {
                world.method_65096(class_2398.field_11251, this.method_23317(), this.method_23318() + 1.4,
                    this.method_23321(), 1, 0.15, 0.2, 0.15, 0);
            }
        } else {
            // Exposed: face the player and rush them.
            facePlayer(nearest);
            method_5980(nearest);
            method_5728(true);
            // A short 25-tick effect is refreshed every revealed tick, so it ends soon after the
            // entity closes.
            this.method_6092(new class_1293(class_1294.field_5904, 25, 1, false, false));

            class_243 to = new class_243(nearest.method_23317() - this.method_23317(), 0,
                nearest.method_23321() - this.method_23321());
            // The squared-length check skips normalizing a near-zero vector when the entity is
            // almost on the player. Otherwise it sets a horizontal speed of 0.33 toward the
            // player.
            if (to.method_1027() > 0.2) {
                to = to.method_1029().method_1021(0.33);
                method_18800(to.field_1352, method_18798().field_1351, to.field_1350);
            }

            if (this.field_6012 % 4 == 0) {
                world.method_65096(class_2398.field_22248, this.method_23317(), this.method_23318() + 1.6,
                    this.method_23321(), 2, 0.2, 0.4, 0.2, 0);
            }

            // Either a strike within 2.5 blocks or 70 ticks of rushing ends the reveal, and both
            // paths go through closeAndFlee.
            if (dist <= HIT_RANGE) {
                this.method_6121(world, nearest);
                closeAndFlee(world, nearest);
            } else if (this.field_6012 - revealStart > 70) {
                closeAndFlee(world, nearest); // ran out of time — slip away
            }
        }
        // Runs after both branches, so changes from reveal or closeAndFlee in this tick reach
        // clients.
        this.field_6011.method_12778(OPEN, revealed);
    }

    /** The ambush: turn on the player with a sting. */
    private void reveal(class_3218 world, class_1657 nearest) {
        revealed = true;
        revealStart = this.field_6012;
        facePlayer(nearest);
        world.method_43128(null, this.method_23317(), this.method_23318() + 1, this.method_23321(),
            class_3417.field_15215, class_3419.field_15251, 1.0f, 0.5f);
        sfx(world, ModSounds.HORROR_STING, 172, 0.95f, 0.9f);
        world.method_65096(class_2398.field_22248, this.method_23317(), this.method_23318() + 1.6,
            this.method_23321(), 14, 0.3, 0.6, 0.3, 0);
    }

    /** Shut again: stop chasing and slip away a good distance. */
    private void closeAndFlee(class_3218 world, class_1657 nearest) {
        // Resetting here and restamping lastRelocate below keeps the entity from hopping back
        // toward the player at once.
        revealed = false;
        method_5728(false);
        method_5980(null);
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
            class_3417.field_14718, class_3419.field_15251, 0.6f, 0.6f);
        // The fallback uses the same 12 to 22 block ring, so a missing birch still moves it away.
        if (!relocateToBirch(world, nearest, 12, 22)) teleportRing(world, nearest, 12, 22);
        lastRelocate = this.field_6012;
    }

    private void facePlayer(class_1657 p) {
        double dx = p.method_23317() - this.method_23317(), dz = p.method_23321() - this.method_23321();
        // atan2 times 180/π gives degrees, and subtracting 90 turns it into a yaw. For a player
        // due +z, atan2 gives 90°, so the yaw is 0.
        float yaw = (float) (class_3532.method_15349(dz, dx) * 57.29577951308232D) - 90f;
        this.method_36456(yaw); this.field_6241 = yaw; this.field_6283 = yaw;
    }

    /** Jumps to a birch trunk base at the requested distance. Retries across the ring. */
    private boolean relocateToBirch(class_3218 world, class_1657 p, double minD, double maxD) {
        // Keeps the ring width positive; for example, 12 and 12 becomes 12 to 15.
        if (maxD <= minD) maxD = minD + 3;
        for (int tries = 0; tries < 20; tries++) {
            double a = this.field_5974.method_43058() * Math.PI * 2;
            double d = minD + this.field_5974.method_43058() * (maxD - minD);
            int x = (int) Math.floor(p.method_23317() + Math.cos(a) * d);
            int z = (int) Math.floor(p.method_23321() + Math.sin(a) * d);
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            class_2338 base = birchBase(world, x, z);
            if (base == null) continue;
            // Park BEHIND the trunk — on the side away from the player.
            class_243 away = new class_243(base.method_10263() + 0.5 - p.method_23317(), 0,
                base.method_10260() + 0.5 - p.method_23321()).method_1029();
            int sx = (int) Math.floor(base.method_10263() + 0.5 + away.field_1352);
            int sz = (int) Math.floor(base.method_10260() + 0.5 + away.field_1350);
            class_2338 foot = groundNear(world, sx, base.method_10264(), sz);
            // groundNear can reject the spot behind the trunk, which costs one of the 20 tries.
            if (foot == null) continue;
            double dx = p.method_23317() - (foot.method_10263() + 0.5);
            double dz = p.method_23321() - (foot.method_10260() + 0.5);
            float yaw = (float) (class_3532.method_15349(dz, dx) * 57.29577951308232D) - 90f;
            this.method_5808(foot.method_10263() + 0.5, foot.method_10264(), foot.method_10260() + 0.5, yaw, 0);
            return true;
        }
        return false;
    }

    /** Finds a birch log in the column and returns the lowest log of that trunk. */
    private class_2338 birchBase(class_3218 world, int x, int z) {
        int top = world.method_8624(class_2902.class_2903.field_13203, x, z);
        int logY = Integer.MIN_VALUE;
        // Scans down at most 32 blocks from the heightmap top and stops above the world bottom. It
        // takes the first matching log, which skips leaves and canopy.
        for (int y = top; y > top - 32 && y > world.method_31607(); y--) {
            if (world.method_8320(new class_2338(x, y, z)).method_27852(class_2246.field_10511)) { logY = y; break; }
        }
        if (logY == Integer.MIN_VALUE) return null;
        int by = logY;
        while (world.method_8320(new class_2338(x, by - 1, z)).method_27852(class_2246.field_10511)) by--;
        return new class_2338(x, by, z);
    }

    @Override
    protected void applyDebuff(class_3218 world, class_1657 p) {
        // Three effects on the player, lasting 50, 140 and 90 ticks, all at amplifier 0.
        p.method_6092(new class_1293(class_1294.field_5919, 50, 0));
        p.method_6092(new class_1293(class_1294.field_5916, 140, 0));
        p.method_6092(new class_1293(class_1294.field_5909, 90, 0));
    }

    /** Being struck by a player always pulls it out into full view regardless of distance. */
    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // Only a player attacker triggers a reveal, and only while hidden; the reveal happens
        // before the damage is passed on to super.
        if (!revealed && source.method_5529() instanceof class_1657 p) reveal(world, p);
        return super.method_64397(world, source, amount);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Only these two removal reasons give the 16-particle burst; any other reason removes the
        // entity quietly.
        if (reason == class_1297.class_5529.field_26998 || reason == class_1297.class_5529.field_26999) {
            if (this.method_73183() instanceof class_3218 w) {
                w.method_65096(class_2398.field_22248, this.method_23317(), this.method_23318() + 1,
                    this.method_23321(), 16, 0.4, 0.6, 0.4, 0);
            }
        }
        super.method_5650(reason);
    }
}
