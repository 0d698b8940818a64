/*
 * A stalker mob with two modes that share one per-tick hook. A real instance builds anger when the
 * player stares at it or hits it, and it chases only at anger 2 or more within 11 blocks. Until
 * then it freezes under the player's gaze, teleports nearer, and at random intervals bursts
 * particles and sound around the player. A decoy, set through setFake, skips all of that and
 * removes itself once the player is near, stares at it or its lifetime runs out.
 */
package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1366;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

public class WhiteDistanceEntity extends BiomeStalkerEntity {

    /**
     * A fake is a decoy: it never hunts, takes no damage, and dissolves into ash
     * when the player comes close, stares at it, or its lifetime runs out.
     */
    private boolean fake = false;
    /**
     * Rises by one per long stare and by two per hit from a player; no shown code lowers it.
     */
    private int anger = 0;
    private int stareTicks = 0;
    private int lastPulse = 0;
    /**
     * Ticks required between whiteout pulses, rerolled to 400–799 after each pulse.
     */
    private int pulseGap = 400;
    private int presenceTimer = 0;
    /**
     * Counted down once per decoy tick; expiry removes the decoy.
     */
    private int fakeLife = 0;

    public WhiteDistanceEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return BiomeStalkerEntity.baseAttributes(60.0, 0.20, 6.0)
            .method_26868(class_5134.field_23717, 44.0)
            .method_26868(class_5134.field_23718, 0.6);
    }

    public void setFake(boolean f) {
        this.fake = f;
        method_5977(f);
        method_5684(f);
        method_5971();
        // Lifetime falls in 500–1199 ticks.
        if (f) fakeLife = 500 + field_5974.method_43048(700); // burns out after a while
    }

    public boolean isFake() { return fake; }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.0D, false));
    }

    @Override protected class_5321<class_1959> homeBiome() { return class_1972.field_35117; }
    @Override protected int retreatLight() { return 11; }

    @Override
    protected void biomeTick(class_3218 world, class_1657 player, double dist) {
        // ---- DECOY ------------------------------------------------------
        if (fake) { tickFake(world, player, dist); return; }

        // ---- REAL ENTITY -----------------------------------------------
        boolean committed = anger >= 2 && dist < 11;
        // Clearing the target when not committed stops a chase started earlier.
        if (committed) this.method_5980(player); else this.method_5980(null);

        boolean looked = isLookedAt(player, 0.96D);
        if (looked) {
            setWatchedSlow(true);
            // Horizontal velocity is zeroed but the vertical part is kept, so the entity still
            // falls while watched.
            this.method_18800(0, this.method_18798().field_1351, 0);
            // The count resets after 81 consecutive watched ticks: anger goes up by one, a breath
            // plays at the player, and the entity jumps to 8–15 blocks away.
            if (++stareTicks > 80) { stareTicks = 0; anger++; breath(world, player); skipCloser(world, player, dist, 8, 15); }
        } else {
            stareTicks = 0;
            // Pulses only while unwatched and uncommitted, compared against the age at the last
            // pulse.
            if (!committed && field_6012 - lastPulse > pulseGap) {
                lastPulse = field_6012; pulseGap = 400 + field_5974.method_43048(400); whiteoutPulse(world, player, dist);
            }
        }

        if (--presenceTimer <= 0) {
            // A committed entity calls every 240–639 ticks, an idle one every 500–899.
            presenceTimer = (committed ? 240 : 500) + field_5974.method_43048(400);
            class_3414 s = committed ? class_3417.field_15060
                : (field_5974.method_43048(4) == 0 ? class_3417.field_14726 : class_3417.field_15060);
            world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), s, class_3419.field_15251, 0.5f, 0.6f);
        }
        if (field_6012 % 6 == 0) {
            world.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318()+1.2, this.method_23321(), 1, 0.3, 0.8, 0.3, 0.0);
        }
    }

    /** The decoy: looks real, does nothing, and burns to dust when approached, stared at, or when its lifetime runs out. */
    private void tickFake(class_3218 world, class_1657 player, double dist) {
        boolean seen = isLookedAt(player, 0.985D);
        // && binds tighter than ||. Short-circuiting means fakeLife only counts down on ticks when
        // the player is at least 24 blocks away and no stare-triggered burn happened. A stare
        // burns the decoy only on every 40th tick, on a coin flip.
        if (dist < 24 || seen && field_6012 % 40 == 0 && field_5974.method_43056() || --fakeLife <= 0) {
            world.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318()+1.5, this.method_23321(),
                16, 0.4, 1.2, 0.4, 0.01);
            method_31472(); // whisps into ash
        }
        if (field_6012 % 5 == 0)
            world.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318()+1.0, this.method_23321(), 1, 0.3, 0.6, 0.3, 0.0);
    }

    private void whiteoutPulse(class_3218 world, class_1657 player, double dist) {
        world.method_65096(class_2398.field_28013, player.method_23317(), player.method_23318()+1.0, player.method_23321(), 40, 2.0, 1.5, 2.0, 0.05);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14946, class_3419.field_15252, 0.3f, 0.5f);
        // At a distance of 30 the range is 11–24. At 15 the maximum is clamped to 13.
        if (dist > 13) skipCloser(world, player, dist, 11, Math.max(13, (int) dist - 6));
    }

    private void skipCloser(class_3218 world, class_1657 player, double dist, int minD, int maxD) {
        // If the range is empty, for example minD 11 with maxD 10, it widens to 11–13.
        if (maxD <= minD) maxD = minD + 2; // keep a non-empty distance range
        teleportRing(world, player, minD, maxD);
    }

    private void breath(class_3218 world, class_1657 player) {
        world.method_43128(null, player.method_23317(), player.method_23318()+1, player.method_23321(), class_3417.field_14726, class_3419.field_15251, 0.7f, 0.4f);
    }

    @Override
    protected void applyDebuff(class_3218 world, class_1657 p) {
        p.method_6092(new class_1293(class_1294.field_5909, 220, 0));
        p.method_6092(new class_1293(class_1294.field_5919, 60, 0));
        p.method_32317(p.method_32312() + 100);
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 src, float amount) {
        if (fake) return false; // the decoy takes no damage
        // One player hit alone is enough anger to commit.
        if (src.method_5529() instanceof class_1657) anger += 2;
        return super.method_64397(world, src, amount);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // The ash burst is only for a real entity removed for this reason; decoys get their own
        // burst in tickFake.
        if (!fake && reason == class_1297.class_5529.field_26998 && method_73183() instanceof class_3218 sw)
            sw.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318()+1.5, this.method_23321(), 30, 0.5, 1.5, 0.5, 0.02);
        super.method_5650(reason);
    }
}
