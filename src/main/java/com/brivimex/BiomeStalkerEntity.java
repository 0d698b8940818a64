package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1347;
import net.minecraft.class_1366;
import net.minecraft.class_1400;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

/**
 * Shared base for the per-biome stalkers.
 *
 * Near a player it watches, stalks or hunts depending on distance and on
 * whether it is active (night, deep tier or a day-active kind). Bright block
 * light drives it into retreat. It vanishes when no player is near, when it
 * stays too long outside its home biome, or by day when far from the player.
 *
 * Each subclass supplies only: home biome, a biome tick and an on-hit debuff.
 * Killing it drops a SHARD of THE SEVERING.
 */
public abstract class BiomeStalkerEntity extends class_1588 {

    /**
     * Nothing in this base class sets phase to DORMANT.
     */
    public static final int DORMANT = 0;
    public static final int WATCHING = 1;   // at a safe distance, observing
    public static final int STALKING = 2;   // closing in
    public static final int HUNTING = 3;    // charging / assaulting
    public static final int RETREATING = 4; // driven off by light

    /**
     * method_5773 rewrites this every tick while a player is within 48 blocks. Subclasses read it
     * in biomeTick.
     */
    protected int phase = WATCHING;

    /** Continuous ticks spent outside the home biome. */
    private int outOfBiome = 0;
    /** Ticks of forced retreat remaining after bright block light. */
    private int retreatTimer = 0;

    private static final class_2960 WATCHED_ID = class_2960.method_60655("loss", "stalker_watched");

    protected BiomeStalkerEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        // Experience given on death.
        this.field_6194 = 2;
    }

    protected static class_5132.class_5133 baseAttributes(double hp, double speed, double dmg) {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, hp)
            .method_26868(class_5134.field_23719, speed)
            .method_26868(class_5134.field_23721, dmg)
            .method_26868(class_5134.field_23717, 32.0D)
            .method_26868(class_5134.field_47761, 1.0D)
            .method_26868(class_5134.field_23718, 0.3D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.0, false));
        // The target selector finds players, but movement toward them comes from the melee goal.
        // The tick clears the target outside the HUNTING phase.
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    // ------------------------------------------------------------------
    // each subclass defines its own ground
    // ------------------------------------------------------------------

    /** The biome this entity belongs to. */
    protected abstract class_5321<class_1959> homeBiome();

    /** Per-biome behaviour, run each tick unless retreating. */
    protected abstract void biomeTick(class_3218 world, class_1657 player, double dist);

    /** Applied to a player on each landed hit. */
    protected abstract void applyDebuff(class_3218 world, class_1657 player);

    /** Block light level at or above which the stalker retreats. */
    protected int retreatLight() { return 12; }

    /** Whether this stalker is active by day. */
    protected boolean dayActive() { return false; }

    // ------------------------------------------------------------------
    // core loop
    // ------------------------------------------------------------------

    @Override
    public void method_5773() {
        // The super call runs first so vanilla movement and goals tick before the phase is
        // overridden. Everything below is server-only.
        super.method_5773();
        if (!(method_73183() instanceof class_3218 world)) return;
        final double SEE = 48.0;

        class_1657 nearest = world.method_18460(this, SEE);
        // With no player within 48 blocks, the entity is discarded on the next tick whose age is a
        // multiple of 40, so at most 40 ticks later.
        if (nearest == null) { if (field_6012 % 40 == 0) method_31472(); return; }

        // Too long outside the home biome: vanish.
        if (!world.method_23753(this.method_24515()).method_40225(homeBiome())) {
            // The count is of consecutive ticks. Returning to the home biome resets it, and the
            // 201st tick outside triggers vanish.
            if (++outOfBiome > 200) { vanish(world); return; }
        } else {
            outOfBiome = 0;
        }

        double dist = this.method_5739(nearest);
        int light = world.method_8314(class_1944.field_9282, this.method_24515());
        boolean night = world.method_23886();

        // Bright block light forces a retreat for the next 80 ticks.
        if (light >= retreatLight()) retreatTimer = 80;
        if (retreatTimer > 0) {
            retreatTimer--;
            phase = RETREATING;
            this.method_5980(null);
            setWatchedSlow(true);
            // While retreating, the entity only vanishes on every 30th tick, and only when more
            // than 40 blocks from the player.
            if (field_6012 % 30 == 0 && dist > 40.0) vanish(world);
            return;
        }
        // Retreat returns early, so the slow is only lifted once the timer has run out.
        setWatchedSlow(false);
        // Tier is computed from horizontal distance to world spawn, and tier 3 or above counts as
        // active.
        boolean deep = AgeLogic.tier(distFromSpawn(world)) >= 3;

        boolean active = night || deep || dayActive();
        if (!active) {
            phase = WATCHING;
            this.method_5980(null);
        } else if (dist > 22.0) {
            phase = WATCHING;
            this.method_5980(null);
        } else if (dist > 10.0) {
            phase = STALKING;
            this.method_5980(null);
        } else {
            phase = HUNTING;
            this.method_5980(nearest);
        }

        // By day, a stalker that isn't day-active vanishes when far from the player.
        if (!night && !dayActive() && dist > 30.0 && field_6012 % 40 == 0) vanish(world);
        // Exceptions from subclass behaviour are swallowed so one biome's failure cannot break the
        // base loop. biomeTick never runs during retreat.
        try { biomeTick(world, nearest, dist); } catch (Throwable ignored) {}
    }

    // ------------------------------------------------------------------
    // helpers shared by all stalkers
    // ------------------------------------------------------------------

    @Override
    public boolean method_6121(class_3218 world, class_1297 target) {
        boolean hit = super.method_6121(world, target);
        if (hit && target instanceof class_1657 player) {
            applyDebuff(world, player);
        }
        return hit;
    }

    /** Halves movement speed while on. */
    protected void setWatchedSlow(boolean on) {
        class_1324 inst = this.method_5996(class_5134.field_23719);
        if (inst == null) return;
        boolean has = inst.method_6196(WATCHED_ID);
        if (on && !has) {
            // This multiplies speed by 0.5, so a 0.3 base moves at 0.15.
            inst.method_26835(new class_1322(
                WATCHED_ID, -0.5, class_1322.class_1323.field_6331));
        } else if (!on && has) {
            inst.method_6200(WATCHED_ID);
        }
    }

    /**
     * The dot is compared with the cosine of the view cone. For example, 0.9 means within about 26
     * degrees of the player's look direction.
     */
    protected boolean isLookedAt(class_1657 p, double dot) {
        class_243 look = p.method_5828(1.0f).method_1029();
        // Both vectors are normalised, so the dot product is the cosine of the angle between them.
        class_243 to = this.method_73189()
            .method_1020(p.method_33571()).method_1029();
        return look.method_1026(to) > dot;
    }

    protected double distFromSpawn(class_3218 world) {
        // This is horizontal distance only, with height ignored.
        class_2338 s = world.method_74854().comp_4915().comp_2208();
        double dx = this.method_23317() - s.method_10263(), dz = this.method_23321() - s.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** A standable spot (two clear blocks over a non-air block), searched from
     *  2 above to 3 below y. Null if none, or if the chunk isn't loaded. */
    protected class_2338 groundNear(class_3218 world, double x, double y, double z) {
        int ix = (int) Math.floor(x), iz = (int) Math.floor(z);
        for (int dy = 2; dy >= -3; dy--) {
            class_2338 p = new class_2338(ix, (int) Math.floor(y) + dy, iz);
            // This returns null as soon as the column's chunk is not loaded, before any block is
            // read, so no chunk load is forced.
            if (!world.method_8393(ix >> 4, iz >> 4)) return null;
            // The air check is on the feet and head blocks, and the block below must not be air.
            // Liquids below count as solid ground here.
            if (world.method_8320(p).method_26215()
                && world.method_8320(p.method_10084()).method_26215()
                && !world.method_8320(p.method_10074()).method_26215()) return p;
        }
        return null;
    }

    /** Move the stalker onto standable ground at a random spot in a ring around
     *  the player. Up to 8 tries; returns false if none is found. */
    protected boolean teleportRing(class_3218 world, class_1657 player, double minD, double maxD) {
        for (int i = 0; i < 8; i++) {
            double a = field_5974.method_43058() * Math.PI * 2;
            // The distance is uniform between minD and maxD, and the angle is uniform around the
            // full circle.
            double d = minD + field_5974.method_43058() * (maxD - minD);
            double x = player.method_23317() + Math.cos(a) * d;
            double z = player.method_23321() + Math.sin(a) * d;
            // Height comes from the heightmap at the column, and groundNear then searches 2 above
            // to 3 below it.
            int y = world.method_8624(class_2902.class_2903.field_13203,
                (int) Math.floor(x), (int) Math.floor(z));
            class_2338 foot = groundNear(world, x, y, z);
            if (foot == null) continue;
            // The entity is centred on the block, keeps its yaw and has its pitch reset to 0.
            this.method_5808(foot.method_10263() + 0.5, foot.method_10264(), foot.method_10260() + 0.5,
                this.method_36454(), 0);
            return true;
        }
        return false;
    }

    /** Throttled ambient sound so biome sounds read as presence, not spam. */
    private int sfxUntil = 0;
    protected void sfx(class_3218 world, class_3414 event, int lenTicks, float vol, float pitch) {
        // Calls made before the previous sound's length has run out are dropped, not queued.
        if (field_6012 < sfxUntil) return;
        sfxUntil = field_6012 + lenTicks;
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
            event, class_3419.field_15251, vol, pitch);
    }

    // A killed stalker is recorded and drops a SHARD of THE SEVERING.
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Only this removal reason records the kill and drops a shard. Despawns and vanish
        // discards do not.
        if (reason == class_1297.class_5529.field_26998
                && method_73183() instanceof class_3218 world) {
            BiomeStalkers.markKilled(method_5864(), world);
            world.method_8649(new class_1542(world, method_23317(), method_23318() + 0.5, method_23321(),
                new class_1799(ModItems.SEVERING_SHARD)));
        }
        // The super call runs after the drop, so the position is still valid when the shard
        // spawns.
        super.method_5650(reason);
    }

    // A puff of particles, then gone.
    protected void vanish(class_3218 world) {
        world.method_65096(class_2398.field_11251,
            method_23317(), method_23318() + 1.0, method_23321(), 12, 0.3, 0.5, 0.3, 0.01);
        // This discards the entity, so it does not count as a kill and drops no shard.
        this.method_31472();
    }

    @Override protected class_3414 method_5994() { return null; } // biome-driven, not constant
    @Override protected class_3414 method_6011(class_1282 source) { return class_3417.field_15115; }
    @Override protected class_3414 method_6002() { return class_3417.field_14904; }
    @Override public float method_6017() { return 0.7f; }
}
