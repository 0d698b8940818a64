package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5321;

/**
 * The biome stalkers: each of a handful of overworld biomes has its own hunter,
 * which may rise near a player who has wandered far enough from spawn. Spawns are
 * throttled by a per-player encounter cooldown and a per-species kill cooldown,
 * and only one of a species is kept near a player at a time. It logs each spawn.
 */
public final class BiomeStalkers {
    private BiomeStalkers() {}

    /** How often we test spawns, in ticks (~3s). */
    private static final int INTERVAL = 60;
    /** Base chance per test; ramps with keepsakes held, capped. */
    private static final double CHANCE = 0.85;
    /** Ticks a player is left alone after an encounter. */
    private static final int ENCOUNTER_COOLDOWN = 200;

    /**
     * Counts only overworld ticks, since onTick returns before the increment in other dimensions;
     * it drives the INTERVAL test and nothing else.
     */
    private static long ticks = 0L;
    /**
     * Player UUID to the world time before which that player gets no new encounter. Entries are
     * overwritten, never removed.
     */
    private static final Map<UUID, Long> cooldownUntil = new HashMap<>();
    /** Per-species kill cooldown — don't stack one species the moment it drops. */
    private static final Map<class_1299<?>, Long> killCooldown = new HashMap<>();
    private static final int KILL_COOLDOWN = 2400; // ~2 minutes
    /** Call when a stalker of this type is killed. */
    public static void markKilled(class_1299<?> type, class_3218 world) {
        // Times are absolute world time, so a kill at time 10000 blocks the species until 12400.
        killCooldown.put(type, world.method_75260() + KILL_COOLDOWN);
    }

    public static void register() {
        // Fires once per loaded world each tick. The dimension check in onTick is what limits this
        // to the overworld.
        ServerTickEvents.END_WORLD_TICK.register(BiomeStalkers::onTick);
        Loss.LOGGER.info("Biome stalkers active.");
    }

    /** Which stalker (if any) this biome hunts. */
    private static class_1299<? extends BiomeStalkerEntity> typeFor(class_3218 world, class_2338 pos) {
        var biome = world.method_23753(pos);
        if (biome.method_40225(class_1972.field_9412)) return world.method_8409().method_43056() ? ModEntities.EYED_BIRCH : ModEntities.FALSE_BIRCH;
        if (biome.method_40225(class_1972.field_9471)) return ModEntities.DROWNED_WATCHER;
        if (biome.method_40225(class_1972.field_35117)) return world.method_8409().method_43056() ? ModEntities.WHITE_DISTANCE : ModEntities.FAMISHED;
        if (biome.method_40225(class_1972.field_9420)) return ModEntities.CROOKED_WOMAN;
        if (biome.method_40225(class_1972.field_9424)) return ModEntities.LONG_WOMAN;
        if (biome.method_40225(class_1972.field_9409)) return ModEntities.HOUSE_MOTHER;
        return null;
    }

    /** The biome a given hunter prefers to come from. */
    private static class_5321<class_1959> biomeKeyFor(class_1299<?> type) {
        if (type == ModEntities.EYED_BIRCH || type == ModEntities.FALSE_BIRCH) return class_1972.field_9412;
        if (type == ModEntities.DROWNED_WATCHER) return class_1972.field_9471;
        if (type == ModEntities.CROOKED_WOMAN) return class_1972.field_9420;
        if (type == ModEntities.LONG_WOMAN) return class_1972.field_9424;
        if (type == ModEntities.HOUSE_MOTHER) return class_1972.field_9409;
        return class_1972.field_35117;
    }

    private static void onTick(class_3218 world) {
        // Only the overworld counts, and ticks advances only here, so INTERVAL is measured in
        // overworld ticks.
        if (world.method_27983() != class_1937.field_25179) return;
        ticks++;
        if (ticks % INTERVAL != 0) return;

        final boolean night = world.method_23886();
        try {
            // The spawn point is read once per pass and shared by every player checked in it.
            class_2338 spawn = world.method_74854().comp_4915().comp_2208();

            // Checks run cheapest first: distance, tier, player cooldown, biome, species cooldown,
            // time of day, nearby search. The chance roll comes last, so apart from the pick
            // between a biome's two hunters the world's random source is drawn only for players
            // who pass everything else.
            for (class_3222 player : world.method_18456()) {
                double dx = player.method_23317() - spawn.method_10263();
                double dz = player.method_23321() - spawn.method_10260();
                // Horizontal distance only; height is ignored. A player at (300, 400) from spawn
                // is 500 blocks out.
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist < 200.0) continue;                       // never near spawn
                // This second gate can still reject a player who is already 200 or more blocks
                // out.
                if (AgeLogic.tier(dist) < 1) continue;
                Long cd = cooldownUntil.get(player.method_5667());
                if (cd != null && world.method_75260() < cd) continue;

                class_1299<? extends BiomeStalkerEntity> type = typeFor(world, player.method_24515());
                if (type == null) continue;
                Long kc = killCooldown.get(type);                 // per-species kill cooldown
                if (kc != null && world.method_75260() < kc) continue;
                // The others come only at night; the Long Woman walks at any hour.
                if (type != ModEntities.LONG_WOMAN && !night) continue;

                // Searches an 80-block box, so at most one of a species is kept near each player.
                if (existsNear(world, player, type)) continue;
                // The result is capped at 0.60. For example, 0.85 × (1 + 2 × 0.4) = 1.53 is held
                // to 0.60, so no spawn test passes more often than 60%.
                double chance = Math.min(0.60, CHANCE * (1.0 + Keepsakes.countHeld(player) * 0.4));
                // The random value lies in [0, 1); values at or above the chance skip the spawn.
                if (world.method_8409().method_43058() >= chance) continue;
                trySpawn(world, player, type);
                // The cooldown is set even when trySpawn finds no spot or the entity is not added,
                // so a failed attempt still costs the player 200 ticks.
                cooldownUntil.put(player.method_5667(), world.method_75260() + ENCOUNTER_COOLDOWN);
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Biome stalkers tick failed: {}", t.toString());
        }
    }

    private static boolean existsNear(class_3218 world, class_3222 player,
                                      class_1299<?> type) {
        // The player's box grows by 80 blocks on every side, height included.
        class_238 box = player.method_5829().method_1014(80.0);
        // Compares the exact entity type, so stalkers of other species inside the box do not
        // count.
        return !world.method_8390(BiomeStalkerEntity.class, box,
                e -> e.method_5864() == type).isEmpty();
    }

    private static void trySpawn(class_3218 world, class_3222 player,
                                 class_1299<? extends BiomeStalkerEntity> type) {
        var wantBiome = biomeKeyFor(type);
        // The White Distance gathers: several figures ring the player —
        // all but one of them fake.
        if (type == ModEntities.WHITE_DISTANCE) {
            spawnWhiteDistance(world, player, wantBiome);
            return;
        }
        // The Drowned Watcher rises at the water's edge.
        class_2338 spot = (type == ModEntities.DROWNED_WATCHER)
                ? findWaterEdgeSpot(world, player, wantBiome)
                : findSpot(world, player, wantBiome);
        // No spot after the tries means no spawn this time; the caller still sets the cooldown.
        if (spot == null) return;

        BiomeStalkerEntity e = type.method_5883(world, class_3730.field_16467);
        if (e == null) return;
        double dx = player.method_23317() - (spot.method_10263() + 0.5);
        double dz = player.method_23321() - (spot.method_10260() + 0.5);
        // atan2 gives the angle in radians; converted to degrees, minus 90 gives the game's yaw,
        // so the entity faces the player.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        e.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5, yaw, 0.0F);
        // Only this single spawn calls method_5971 before being added to the world.
        e.method_5971();
        // The spawn is logged only if the world accepted the entity.
        if (world.method_8649(e)) {
            Loss.LOGGER.info("A {} woke in the {} near {}.",
                    type, wantBiome.method_29177().method_12832(), player.method_5477().getString());
        }
    }

    /** Spawn 3-5 White Distances in the ring; one is real, the rest are fakes. */
    private static void spawnWhiteDistance(class_3218 world, class_3222 player,
                                           class_5321<class_1959> wantBiome) {
        int real = -1;
        int made = 0;
        // Draws 0 to 2 and adds 3, so 3, 4 or 5 tries. Fewer may be placed when spots are not
        // found.
        int want = 3 + world.method_8409().method_43048(3);
        for (int i = 0; i < want; i++) {
            class_2338 spot = findFarSpot(world, player, wantBiome, 35, 70);
            if (spot == null) continue;
            WhiteDistanceEntity e = ModEntities.WHITE_DISTANCE.method_5883(world, class_3730.field_16467);
            if (e == null) continue;
            double dx = player.method_23317() - (spot.method_10263() + 0.5);
            double dz = player.method_23321() - (spot.method_10260() + 0.5);
            float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            e.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5, yaw, 0.0F);
            // Real while none has been spawned yet; the last try is made real
            // if no real one was placed.
            boolean isReal = (made == 0) || (real < 0 && i == want - 1);
            if (!isReal) e.setFake(true); else { e.method_5971(); real = i; }
            // A fake entity that fails to be added does not count toward made.
            if (world.method_8649(e)) made++;
        }
        // The log reports only figures the world accepted.
        if (made > 0)
            Loss.LOGGER.info("The White Distance gathered ({} figures) near {}.",
                    made, player.method_5477().getString());
    }

    /** Open surface spot in the wanted biome, in a ring between minDist and
     *  maxDist blocks around the player. */
    private static class_2338 findFarSpot(class_3218 world, class_3222 player,
                                          class_5321<class_1959> wantBiome,
                                          int minDist, int maxDist) {
        // At most 16 random samples. Each one may fail on chunk loading, biome or footing.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2.0;
            // The distance is uniform in [minDist, maxDist). With 35 and 70 a sample lands 35 to
            // under 70 blocks away.
            double dist = minDist + world.method_8409().method_43058() * (maxDist - minDist);
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            // Shifting right by 4 gives chunk coordinates. Unloaded chunks are skipped, so the
            // search never forces chunks to load.
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 foot = new class_2338(x, y, z);
            if (!world.method_23753(foot).method_40225(wantBiome)) continue;
            // Needs air at the foot and a non-air block under it to stand on.
            if (!world.method_8320(foot).method_26215()
                    || world.method_8320(foot.method_10074()).method_26215()) continue;
            return foot;
        }
        return null;
    }

    /** A dry spot near water — the shore it rises from. */
    private static class_2338 findWaterEdgeSpot(class_3218 world, class_3222 player,
                                                class_5321<class_1959> wantBiome) {
        // At most 20 samples, 14 to under 30 blocks from the player.
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2.0;
            double dist = 14.0 + world.method_8409().method_43058() * 16.0;
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 foot = new class_2338(x, y, z);
            if (!world.method_23753(foot).method_40225(wantBiome)) continue;
            if (!world.method_8320(foot).method_26215()) continue;
            if (world.method_8320(foot.method_10074()).method_26215()) continue;
            // Footing on water is rejected; the entity must stand on dry ground beside it.
            if (world.method_8320(foot.method_10074()).method_27852(class_2246.field_10382)) continue;
            boolean nearWater = false;
            // Scans a 5×5 area at foot level and one block lower for water, stopping at the first
            // hit.
            for (int dx2 = -2; dx2 <= 2 && !nearWater; dx2++)
                for (int dz2 = -2; dz2 <= 2 && !nearWater; dz2++)
                    if (world.method_8320(foot.method_10069(dx2, -1, dz2)).method_27852(class_2246.field_10382)
                            || world.method_8320(foot.method_10069(dx2, 0, dz2)).method_27852(class_2246.field_10382))
                        nearWater = true;
            if (nearWater) return foot;
        }
        return null;
    }

    /** The air block just above a water surface near the player, in the wanted biome. */
    private static class_2338 findWaterlineSpot(class_3218 world, class_3222 player,
                                                class_5321<class_1959> wantBiome) {
        for (int attempt = 0; attempt < 18; attempt++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2.0;
            double dist = 12.0 + world.method_8409().method_43058() * 16.0;
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            // The biome is tested at the world's sea level, not at the surface height.
            if (!world.method_23753(new class_2338(x, world.method_8615(), z)).method_40225(wantBiome)) continue;
            // Find water under a small air gap.
            int top = world.method_8624(class_2902.class_2903.field_13203, x, z);
            // Looks down through at most 6 blocks below the top height for water with air above
            // it.
            for (int y = top; y > top - 6; y--) {
                class_2338 p = new class_2338(x, y, z);
                if (world.method_8320(p).method_27852(class_2246.field_10382)
                        && world.method_8320(p.method_10084()).method_26215()) {
                    return p.method_10084();
                }
            }
        }
        return null;
    }

    private static class_2338 findSpot(class_3218 world, class_3222 player,
                                       class_5321<class_1959> wantBiome) {
        // At most 12 samples, 12 to under 22 blocks away, closer than the White Distance ring.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2.0;
            double dist = 12.0 + world.method_8409().method_43058() * 10.0;
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            // Stand on the surface: take the top solid block and use the air it bears.
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 foot = new class_2338(x, y, z);
            if (!world.method_23753(foot).method_40225(wantBiome)) continue;
            if (!world.method_8320(foot).method_26215()) continue;
            // Needs two air blocks, at the foot and above it, so a tall figure has room to stand.
            if (!world.method_8320(foot.method_10084()).method_26215()) continue;
            if (world.method_8320(foot.method_10074()).method_26215()) continue; // need solid ground
            return foot;
        }
        return null;
    }
}
