/*
 * A hostile mob driven by a five-state machine that is held in a synced byte and advanced in the
 * tick override, not by goals; the goal list adds only swimming and a melee goal that acts once
 * HUNT sets a target. Each server tick it finds the nearest player within 64 blocks, runs the
 * current state's branch, then may play a knock or step. CHILL turns to STALK after CHILL_TICKS,
 * STALK flees when stared at or within 5 blocks, and a finished flee returns to STALK, or to HUNT
 * on the third. HUNT hides after HIDE_DAMAGE of player damage, and HIDE returns to STALK with its
 * counters reset.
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
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * The Smiler.
 *
 * CHILL — stands still for the first minute after spawning.
 * STALK — keeps 7-12 blocks from the player, facing them; flees when looked at or approached.
 * FLEE  — runs 14-24 blocks away from the player, then goes back to stalking.
 * HUNT  — after three flees it chases and attacks, opening doors on the way.
 * HIDE  — after 20 damage from players during a hunt it teleports away and waits before stalking again.
 */
public class SmilerEntity extends class_1588 {
    /**
     * Kept in the entity's tracked data rather than a plain field, so isPeeking reads the same
     * state wherever that data is synced.
     */
    private static final class_2940<Byte> STATE =
            class_2945.method_12791(SmilerEntity.class, class_2943.field_13319);

    private static final byte CHILL = 0, STALK = 1, FLEE = 2, HUNT = 3, HIDE = 4;

    private static final int CHILL_TICKS   = 20 * 60;  // quiet before it starts stalking
    private static final int FLEES_BEFORE_ATTACK = 3;
    private static final float HIDE_DAMAGE = 20F;      // player damage that makes it hide
    private static final int HIDE_TICKS    = 20 * 6;
    private static final int FLEE_DIST     = 16;
    private static final int FLEE_TIMEOUT  = 70;

    /**
     * -1 means not yet recorded; the first server tick stores field_6012 here and CHILL measures
     * from it.
     */
    private int spawnAge = -1;
    private int phaseStart = 0;
    private int hideUntil = 0;
    private int fleeStart = 0;
    private int lastSound = 0;
    /**
     * Counts finished flees; only leaving HIDE resets it, so the three flees accumulate across
     * STALK and FLEE cycles.
     */
    private int fleeCount = 0;
    /**
     * Sum of player damage taken during HUNT only; compared with HIDE_DAMAGE on each HUNT tick.
     */
    private float damageTaken = 0F;
    private class_2338 watchSpot = null;
    private class_2338 fleeTarget = null;

    public SmilerEntity(class_1299<? extends class_1588> t, class_1937 w) {
        super(t, w);
        this.field_6194 = 0;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 200.0)
                .method_26868(class_5134.field_23719, 0.33)
                .method_26868(class_5134.field_23721, 7.0)
                .method_26868(class_5134.field_23717, 64.0)
                .method_26868(class_5134.field_47761, 1.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 b) {
        super.method_5693(b);
        b.method_56912(STATE, CHILL);
    }

    public boolean isPeeking() {
        return field_6011.method_12789(STATE) == STALK;
    }

    @Override
    protected void method_5959() {
        // Swimming, plus melee once a target is set during HUNT.
        field_6201.method_6277(0, new class_1347(this));
        // Priority 2 after swimming, speed 1.2; it has nothing to chase except during HUNT, since
        // every other branch clears the target.
        field_6201.method_6277(2, new class_1366(this, 1.2, true));
    }

    private void setState(byte s) {
        field_6011.method_12778(STATE, s);
        phaseStart = field_6012;
    }

    private byte state() {
        return field_6011.method_12789(STATE);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(this.method_73183() instanceof class_3218 w)) return;
        // Taken on the first server tick, so the one-minute CHILL counts from here, e.g. a first
        // tick at 40 means STALK at 1240.
        if (spawnAge < 0) spawnAge = field_6012;

        class_1657 p = w.method_18460(this, 64.0);
        // With no player in range it stops and keeps its state; the ambient sound at the end is
        // skipped too.
        if (p == null) {
            this.method_5980(null);
            this.method_5942().method_6340();
            return;
        }

        double dist = this.method_5739(p);

        switch (state()) {
            case CHILL -> {
                this.method_5980(null);
                this.method_5942().method_6340();
                this.method_18800(0, this.method_18798().field_1351, 0); // stays put
                if (field_6012 - spawnAge >= CHILL_TICKS) {
                    setState(STALK);
                    watchSpot = null;
                }
            }
            case STALK -> {
                this.method_5980(null);
                openDoorsNear(w, 2);
                facePlayer(p);
                // Spotted, or the player came too close: run off.
                if (isLookedAt(p, 0.94) || dist < 5) {
                    beginFlee(w, p);
                    break;
                }
                // A new spot is picked when none exists, when the mob has reached the current one,
                // or every 60 ticks, so it keeps shifting around the player.
                if (watchSpot == null || withinWatch() || field_6012 % 60 == 0) {
                    watchSpot = spotNear(w, p, 7, 12);
                }
                if (watchSpot != null) {
                    this.method_5942().method_6337(watchSpot.method_10263() + 0.5,
                            watchSpot.method_10264(), watchSpot.method_10260() + 0.5, 0.85);
                }
            }
            case FLEE -> {
                this.method_5980(null);
                openDoorsNear(w, 2);
                if (fleeTarget == null) fleeTarget = spotAway(w, p, 14, 24);
                if (fleeTarget != null) {
                    this.method_5942().method_6337(fleeTarget.method_10263() + 0.5,
                            fleeTarget.method_10264(), fleeTarget.method_10260() + 0.5, 1.25);
                }
                // Far enough, or fled for long enough?
                if (dist > FLEE_DIST || field_6012 - fleeStart > FLEE_TIMEOUT) {
                    fleeCount++;
                    if (fleeCount >= FLEES_BEFORE_ATTACK) {
                        setState(HUNT);
                    } else {
                        setState(STALK);
                        watchSpot = null;
                    }
                }
            }
            case HUNT -> {
                openDoorsNear(w, 3);
                this.method_5980(p); // melee AI closes and swings
                // Beyond 3 blocks it paths to the player itself; closer in, the melee goal handles
                // the approach and swings.
                if (dist > 3.0) this.method_5942().method_6335(p, 1.25);
                // damageTaken is added in method_64397; once it reaches 20 the mob hides on its
                // next HUNT tick.
                if (damageTaken >= HIDE_DAMAGE) beginHide(w, p);
            }
            case HIDE -> {
                this.method_5980(null);
                this.method_5942().method_6340();
                if (field_6012 >= hideUntil) {
                    // Resetting fleeCount means three more flees are needed before the next hunt.
                    damageTaken = 0F;
                    fleeCount = 0;
                    watchSpot = null;
                    setState(STALK);
                }
            }
        }
        ambient(w, dist);
    }

    private void beginFlee(class_3218 w, class_1657 p) {
        setState(FLEE);
        fleeStart = field_6012;
        fleeTarget = null;
        w.method_8396(null, this.method_24515(), class_3417.field_14726, class_3419.field_15251, 0.6F, 0.4F);
    }

    private void beginHide(class_3218 w, class_1657 p) {
        // Teleports 30-44 blocks away from the player, then waits out HIDE_TICKS.
        class_2338 far = spotAway(w, p, 30, 44);
        if (far != null) this.method_5808(far.method_10263() + 0.5, far.method_10264(), far.method_10260() + 0.5, this.method_36454(), 0);
        w.method_65096(class_2398.field_11251, this.method_23317(), this.method_23318() + 1.5, this.method_23321(), 16, 0.3, 0.6, 0.3, 0.0);
        w.method_8396(null, this.method_24515(), class_3417.field_14541, class_3419.field_15251, 0.7F, 0.4F);
        setState(HIDE);
        // E.g. hiding at tick 5000 returns to STALK on the first tick at or after 5120.
        hideUntil = field_6012 + HIDE_TICKS;
    }

    private boolean withinWatch() {
        return watchSpot != null && this.method_73189().method_1028(
                watchSpot.method_10263() + 0.5, watchSpot.method_10264(), watchSpot.method_10260() + 0.5) < 2.5;
    }

    private class_2338 spotNear(class_3218 w, class_1657 p, int min, int max) {
        for (int t = 0; t < 12; t++) {
            double a = field_5974.method_43058() * Math.PI * 2;
            // Distance from the player is uniform between min and max, e.g. 7 and 12 with a roll
            // of 0.5 gives 9.5 blocks.
            double d = min + field_5974.method_43058() * (max - min);
            // The int cast truncates toward zero before clamping, e.g. 100.7 becomes 100 and then
            // 94.
            int x = clamp((int)(p.method_23317() + Math.cos(a) * d));
            int z = clamp((int)(p.method_23321() + Math.sin(a) * d));
            // Keeps its own Y; x and z are clamped to 2..94.
            return new class_2338(x, this.method_31478(), z);
        }
        return null;
    }

    private class_2338 spotAway(class_3218 w, class_1657 p, int min, int max) {
        class_243 away = this.method_73189().method_1020(p.method_73189());
        // When mob and player nearly coincide the direction falls back to +x, so normalising has
        // something to work with.
        if (away.method_1027() < 0.1) away = new class_243(1, 0, 0);
        away = away.method_1029();
        double base = Math.atan2(away.field_1350, away.field_1352);
        for (int t = 0; t < 12; t++) {
            // atan2(z, x) is the heading from player to mob; the offset of up to 0.6 radians each
            // side keeps the spot roughly beyond the mob as seen from the player.
            double a = base + (field_5974.method_43058() - 0.5) * 1.2;
            double d = min + field_5974.method_43058() * (max - min);
            // Distance is measured from the player, not from the mob.
            int x = clamp((int)(p.method_23317() + Math.cos(a) * d));
            int z = clamp((int)(p.method_23321() + Math.sin(a) * d));
            return new class_2338(x, this.method_31478(), z);
        }
        return null;
    }

    private int clamp(int v) {
        return Math.max(2, Math.min(94, v));
    }

    private void openDoorsNear(class_3218 w, int radius) {
        class_2338 c = this.method_24515();
        // Scans (2r+1) squared times 3 positions, from feet level up two blocks: 75 for radius 2,
        // 147 for radius 3.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = 0; dy <= 2; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 pos = c.method_10069(dx, dy, dz);
                    class_2680 s = w.method_8320(pos);
                    // Only lower halves of closed doors match; the first one found is opened and
                    // the method returns, so at most one door opens per call.
                    if (s.method_26204() instanceof class_2323 && s.method_11654(class_2741.field_12533) == class_2756.field_12607
                            && !s.method_11654(class_2741.field_12537)) {
                        w.method_8652(pos, s.method_11657(class_2741.field_12537, true), 2);
                        class_2680 top = w.method_8320(pos.method_10084());
                        if (top.method_26204() instanceof class_2323) {
                            w.method_8652(pos.method_10084(), top.method_11657(class_2741.field_12537, true), 2);
                        }
                        w.method_8396(null, pos, class_3417.field_14664, class_3419.field_15245, 0.6F, 0.6F);
                        return;
                    }
                }
    }

    private void facePlayer(class_1657 p) {
        double dx = p.method_23317() - this.method_23317(), dz = p.method_23321() - this.method_23321();
        // atan2(dz, dx) in degrees minus 90 gives the yaw, e.g. a player due +z gives 90 - 90 = 0.
        float yaw = (float) (class_3532.method_15349(dz, dx) * 57.29577951308232) - 90.0F;
        this.method_36456(yaw);
        this.field_6241 = yaw;
        this.field_6283 = yaw;
    }

    private boolean isLookedAt(class_1657 p, double dot) {
        // Both vectors are normalised, so the dot product is the cosine of the angle between them.
        class_243 look = p.method_5828(1.0F).method_1029();
        class_243 to = this.method_73189().method_1020(p.method_33571()).method_1029();
        return look.method_1026(to) > dot;
    }

    private void ambient(class_3218 w, double dist) {
        byte s = state();
        if (s == HIDE || s == CHILL) return;
        // The gap needed is drawn afresh each tick from 90 to 209, so sounds come at irregular
        // intervals of at least 91 ticks.
        if (field_6012 - lastSound <= 90 + field_5974.method_43048(120)) return;
        lastSound = field_6012;
        // In STALK or FLEE one roll in three picks a knock; HUNT always takes the other branch.
        if ((s == STALK || s == FLEE) && field_5974.method_43048(3) == 0) {
            // While stalking or fleeing it sometimes knocks instead.
            w.method_8396(null, this.method_24515(),
                    field_5974.method_43056() ? ModSounds.KNOCK_THREE : ModSounds.KNOCK_POUND,
                    class_3419.field_15251, 0.9F, 0.85F);
        } else {
            boolean step = field_5974.method_43056();
            w.method_8396(null, this.method_24515(),
                    step ? class_3417.field_15053 : class_3417.field_14726,
                    class_3419.field_15251, 0.5F, 0.45F);
        }
    }

    @Override
    public boolean method_6121(class_3218 w, class_1297 target) {
        boolean hit = super.method_6121(w, target);
        // Effects apply only when the hit lands on a player, lasting 140, 60 and 80 ticks.
        if (hit && target instanceof class_1657 pl) {
            // Darkness, blindness and slowness on every hit.
            pl.method_6092(new class_1293(class_1294.field_38092, 140, 0));
            pl.method_6092(new class_1293(class_1294.field_5919, 60, 0));
            pl.method_6092(new class_1293(class_1294.field_5909, 80, 0));
        }
        return hit;
    }

    @Override
    public boolean method_64397(class_3218 w, class_1282 s, float amount) {
        // Counted before super runs and as the raw amount, e.g. three hits of 7 reach 21 and
        // trigger HIDE on the next HUNT tick.
        if (state() == HUNT && s.method_5529() instanceof class_1657) damageTaken += amount;
        return super.method_64397(w, s, amount);
    }

    @Override
    protected class_3414 method_6002() { return class_3417.field_14904; }

    @Override
    protected class_3414 method_6011(class_1282 s) { return class_3417.field_15115; }

    @Override
    protected class_3414 method_5994() { return null; } // no ambient sound; only its knocks and steps give it away

    @Override
    public float method_6017() {
        return 0.5F;
    }
}
