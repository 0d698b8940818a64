/*
 * Drives a biome stalker through a per-tick split, where biomeTick publishes the night flag into
 * AGGRO, removes the entity on water, and otherwise runs nightHunt or dayStalk. Both branches
 * share the tick stamps lastReposition and lastSound, compared against field_6012, so jumps and
 * whispers are rate-limited across calls. The day branch escalates one way: stares and player
 * damage raise anger, each unseen approach raises mirageCount, and either crossing its limit sets
 * hunting, which nothing shown resets. A successful attack raises ATTACKING for 16 ticks, and
 * every tick eases mouthAnim toward that flag for the model.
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
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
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
 * The Long Woman — a desert stalker. By DAY it avoids being seen: it holds
 * still under a stare and flits away when approached, until provoked into
 * hunting. By NIGHT it turns fast and hostile. It vanishes when it or the
 * player is in water.
 */
public class LongWomanEntity extends BiomeStalkerEntity {

    /**
     * Synced flag that is true while the mouth countdown runs; the server sets it and every side
     * reads it to drive mouthAnim.
     */
    private static final class_2940<Boolean> ATTACKING =
            class_2945.method_12791(LongWomanEntity.class, class_2943.field_13323);
    /**
     * Synced copy of the night flag, rewritten on every biomeTick and read through isAggro.
     */
    private static final class_2940<Boolean> AGGRO =
            class_2945.method_12791(LongWomanEntity.class, class_2943.field_13323);

    /** Smoothly animated mouth-agape openness (0 closed → 1 wide). */
    public float mouthAnim = 0.0f;
    /**
     * Ticks left before ATTACKING is cleared; set to 16 by a successful hit.
     */
    private int mouthTimer = 0;

    /**
     * Never decreases in the shown code; four or more stops the day mirage retreats, and each
     * player hit adds two.
     */
    private int anger = 0;          // stares and attacks raise it
    private int stareTicks = 0;
    /**
     * Counts flits away while unseen; on the fourth close approach the stalker starts hunting
     * instead.
     */
    private int mirageCount = 0;
    private int lastReposition = 0;
    private int lastSound = 0;
    /**
     * Once true it stays true, switching dayStalk into its hunting branch.
     */
    private boolean hunting = false;

    public LongWomanEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return baseAttributes(60.0, 0.24, 6.0)
                .method_26868(class_5134.field_23717, 36.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Both synced flags must be registered here with defaults before the tick code reads or
        // writes them.
        builder.method_56912(ATTACKING, false);
        builder.method_56912(AGGRO, false);
    }

    public boolean isAggro() { return this.field_6011.method_12789(AGGRO); }

    @Override
    protected void method_5959() {
        // Only one goal is installed, at priority 0; all chasing and repositioning come from
        // biomeTick instead.
        this.field_6201.method_6277(0, new class_1347(this));
    }

    @Override
    protected class_5321<class_1959> homeBiome() { return class_1972.field_9424; }
    @Override
    protected boolean dayActive() { return true; }       // never despawns by day
    @Override
    protected int retreatLight() { return 16; }          // only full sun repels it

    @Override
    public void method_5773() {
        super.method_5773();
        if (!this.method_73183().method_8608() && mouthTimer > 0) {
            mouthTimer--;
            // Clearing happens only where method_8608 is false, so the synced flag flips off on
            // the server and clients follow it.
            if (mouthTimer == 0) this.field_6011.method_12778(ATTACKING, false);
        }
        // ease the mouth open while biting, closed otherwise
        float target = this.field_6011.method_12789(ATTACKING) ? 1.0f : 0.0f;
        // Moves 40% of the remaining gap each tick: opening from 0 gives 0.4, 0.64, 0.784, so it
        // is nearly wide within a few ticks.
        mouthAnim += (target - mouthAnim) * 0.40f;
    }

    // ---------------- biome AI ----------------

    @Override
    protected void biomeTick(class_3218 world, class_1657 nearest, double distance) {
        boolean night = world.method_23886();
        this.field_6011.method_12778(AGGRO, night);

        // Water on either side removes it outright after the sand burst, skipping all other
        // behaviour this tick.
        if (this.method_5799() || nearest.method_5799()) {
            vanishSand(world);
            this.method_31472();
            return;
        }

        if (night) nightHunt(world, nearest, distance);
        else dayStalk(world, nearest, distance);

        // One drifting particle at head height every 10 ticks.
        if (this.field_6012 % 10 == 0) {
            world.method_65096(class_2398.field_23956,
                    this.method_23317(), this.method_23318() + 1.6, this.method_23321(), 1, 0.2, 0.6, 0.2, 0.0);
        }
    }

    // -------- NIGHT: predator ----------

    private void nightHunt(class_3218 world, class_1657 nearest, double distance) {
        this.method_5980(nearest);
        facePlayer(nearest);
        setWatchedSlow(false);

        // Within 2.8 blocks it attacks and skips the skitter and repositioning for this tick.
        if (distance <= 2.8) { strike(world, nearest); return; }

        // skitter at them — fast, erratic, low to the ground
        this.method_5728(true);
        this.method_6092(new class_1293(class_1294.field_5904, 25, 2, false, false));
        // The divisor is re-rolled each tick between 4 and 11, so velocity bursts come at
        // irregular intervals.
        if (this.field_6012 % (4 + this.field_5974.method_43048(8)) == 0) {
            class_243 to = new class_243(nearest.method_23317() - this.method_23317(), 0,
                    nearest.method_23321() - this.method_23321());
            // Skips the burst when nearly on top of the player, so a near-zero vector is never
            // normalized.
            if (to.method_1027() > 0.1) {
                to = to.method_1029();
                // A perpendicular of the flat heading, scaled to between -0.25 and 0.25, for
                // sideways jitter.
                class_243 side = new class_243(-to.field_1350, 0, to.field_1352)
                        .method_1021((this.field_5974.method_43058() - 0.5) * 0.5);
                // Forward speed 0.55 to 0.9 plus the jitter; vertical velocity is kept so gravity
                // still applies.
                class_243 v = to.method_1021(0.55 + this.field_5974.method_43058() * 0.35).method_1019(side);
                this.method_18800(v.field_1352, this.method_18798().field_1351, v.field_1350);
            }
        }

        // Beyond 20 blocks it jumps 6 to 12 blocks ahead of the player's view, at most once per 60
        // ticks.
        if (distance > 20.0 && this.field_6012 - lastReposition > 60) {
            lastReposition = this.field_6012;
            poof(world);
            repositionAhead(world, nearest, 6, 12);
        }
    }

    private void strike(class_3218 world, class_1657 nearest) {
        facePlayer(nearest);
        this.method_6121(world, nearest);
        // Flips and shrinks horizontal velocity, so a push of (0.5, y, 0) becomes (-0.2, y, 0), a
        // recoil after each strike.
        this.method_18799(this.method_18798().method_18805(-0.4, 1.0, -0.4));
    }

    // -------- DAY: ilusive skittish stalker ----------

    private void dayStalk(class_3218 world, class_1657 nearest, double distance) {
        // True only when method_8530 holds and the light level at the player's feet is at least
        // 12.
        boolean openSun = world.method_8530()
                && world.method_8314(class_1944.field_9284, nearest.method_24515()) >= 12;
        boolean stared = isLookedAt(nearest, 0.96);

        // The unprovoked branch clears the target so it does not chase while hiding.
        if (!hunting) {
            this.method_5980(null);
            if (stared) {
                // frozen under a stare — a long stare builds anger
                setWatchedSlow(true);
                this.method_18800(0, this.method_18798().field_1351, 0);
                this.stareTicks++;
                // More than 80 consecutive stared ticks add one anger and jump it closer: at
                // distance 30 the band is 18 to 26 blocks, at 10 it is 8 to 12.
                if (stareTicks > 80) {
                    stareTicks = 0;
                    anger++;
                    repositionAhead(world, nearest, Math.max(8, (int) distance - 12), Math.max(12, (int) distance - 4));
                    poof(world);
                }
            } else {
                stareTicks = 0;
                // unseen: as it closes in, it flits away
                if (distance < 22.0 && this.field_6012 - lastReposition > 40) {
                    lastReposition = this.field_6012;
                    mirageCount++;
                    if (mirageCount < 4 && anger < 4) {
                        poof(world);
                        repositionAhead(world, nearest, 32, 55);
                    } else {
                        hunting = true;       // it gives up hiding and hunts
                        clothSnap(world);
                    }
                }
            }
            // In open sun it puts two short effects on the player every 30 ticks, whatever was
            // seen.
            if (openSun && this.field_6012 % 30 == 0) {
                nearest.method_6092(new class_1293(class_1294.field_5903, 60, 0));
                nearest.method_6092(new class_1293(class_1294.field_5909, 40, 0));
            }
        } else {
            // angered: hunting even through the day, repositioning only where unobserved
            this.method_5980(nearest);
            // While hunting it jumps only when unseen and over 16 blocks away, and only every 50
            // ticks.
            if (!stared && distance > 16.0 && this.field_6012 - lastReposition > 50) {
                lastReposition = this.field_6012;
                poof(world);
                repositionAhead(world, nearest, 10, 16);
            }
            if (stared) setWatchedSlow(true);
        }

        // distant cloth / sand whispers, never a clear cue
        if (this.field_6012 - lastSound > 360 + this.field_5974.method_43048(360)) {
            lastSound = this.field_6012;
            world.method_43128(null, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                    this.field_5974.method_43056() ? class_3417.field_14677 : class_3417.field_15053,
                    class_3419.field_15251, 0.4f, 0.6f);
        }
    }

    // ---------------- movement / effects ----------------

    private void facePlayer(class_1657 player) {
        double dx = player.method_23317() - this.method_23317();
        double dz = player.method_23321() - this.method_23321();
        // Converts atan2 to the game's yaw where 0 faces +Z; a player straight along +Z gives
        // atan2 = 90 degrees, so yaw = 0.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        this.method_36456(yaw);
        // Head and body yaw are set with the main yaw so the model turns at once instead of
        // easing.
        this.field_6241 = yaw;
        this.field_6283 = yaw;
    }

    /** Teleport onto desert ground between minDist and maxDist, roughly in front of the player's view. */
    private boolean repositionAhead(class_3218 world, class_1657 player, double minDist, double maxDist) {
        // Guarantees a band at least 3 blocks wide if a caller passes an empty or inverted range.
        if (maxDist <= minDist) maxDist = minDist + 3.0;
        class_243 look = player.method_5828(1.0f);
        double yaw = Math.atan2(look.field_1350, look.field_1352);
        for (int i = 0; i < 12; i++) {
            // Spread is up to 0.45 radians, about 26 degrees, either side of the player's flat
            // look direction.
            double angle = yaw + (this.field_5974.method_43058() - 0.5) * 0.9;
            double dist = minDist + this.field_5974.method_43058() * (maxDist - minDist);
            int px = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int pz = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            // Block coordinates shifted by 4 give chunk coordinates; points in chunks that are not
            // loaded are skipped.
            if (!world.method_8393(px >> 4, pz >> 4)) continue;
            int topY = world.method_8624(class_2902.class_2903.field_13203, px, pz);
            class_2338 foot = groundNear(world, px, topY, pz);
            // groundNear may find no footing; that try is dropped and the loop rolls another
            // point.
            if (foot == null) continue;
            // Landing is limited to the home biome, so every try out of the desert is rejected.
            if (!world.method_23753(foot).method_40225(class_1972.field_9424)) continue;
            this.method_5808(foot.method_10263() + 0.5, foot.method_10264(), foot.method_10260() + 0.5,
                    this.method_36454(), 0);
            poof(world);
            return true;
        }
        // After 12 failed tries it stays where it is; no caller checks this result.
        return false;
    }

    private void poof(class_3218 world) {
        world.method_65096(class_2398.field_11203,
                this.method_23317(), this.method_23318() + 1.5, this.method_23321(), 12, 0.3, 0.8, 0.3, 0.0);
    }

    private void vanishSand(class_3218 world) {
        world.method_65096(class_2398.field_11203,
                this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 20, 0.4, 1.0, 0.4, 0.0);
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_14677, class_3419.field_15251, 0.5f, 0.5f);
    }

    private void clothSnap(class_3218 world) {
        // one abrupt ominous hit as it starts hunting
        sfx(world, ModSounds.HORROR_STING, 172, 0.9f, 0.9f);
    }

    @Override
    public boolean method_6121(class_3218 world, class_1297 target) {
        boolean hit = super.method_6121(world, target);
        // Only landed hits open the mouth; the tick countdown closes it 16 ticks later.
        if (hit) { mouthTimer = 16; this.field_6011.method_12778(ATTACKING, true); }
        return hit;
    }

    @Override
    protected void applyDebuff(class_3218 world, class_1657 player) {
        player.method_6092(new class_1293(class_1294.field_5909, 120, 0));
        player.method_6092(new class_1293(class_1294.field_5903, 200, 0));
        player.method_6092(new class_1293(class_1294.field_38092, 50, 0));
        sfx(world, field_5974.method_43056() ? ModSounds.HORROR_A : ModSounds.HORROR_B, 100, 0.9f, 0.95f);
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // Player damage sets hunting before delegating, so it hunts even if the damage is then
        // refused.
        if (source.method_5529() instanceof class_1657) { anger += 2; hunting = true; }
        return super.method_64397(world, source, amount);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Only these two removal reasons emit the burst, and only in a server world.
        if ((reason == class_1297.class_5529.field_26998 || reason == class_1297.class_5529.field_26999)
                && this.method_73183() instanceof class_3218 world) {
            world.method_65096(class_2398.field_11203,
                    this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 18, 0.4, 1.0, 0.4, 0.0);
        }
        super.method_5650(reason);
    }
}
