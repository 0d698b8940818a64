package com.brivimex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5819;

/**
 * The Eyes.
 *
 * Each player in the overworld gets at most one of these. They appear as a
 * stationary pair of eyes placed a distance away from the player and never
 * advance; they're real entities so they show naturally in the player's
 * perspective.
 *
 * Spawn conditions (checked every 140 ticks):
 *  - a dark spot: little block light and shaded from the sky
 *  - at least 200 blocks from the world spawn
 *  - never more than 1 per player
 *
 * They de-spawn when the player gets too close, looks at them, they end up
 * in block light, or they have been around too long.
 */
public class EyesManager {

    private static final int TICK_INTERVAL = 140;    // ticks between spawn checks
    private static final int MAX_PER_PLAYER = 1;
    private static final double MIN_RANGE = 6;
    private static final double MAX_RANGE = 20;
    private static final double DESPAWN_DIST = 4;     // close enough to touch = gone
    private static final int MAX_AGE = 1_400;        // ~70s then fade out
    private static final int BLOCK_LIGHT_MAX = 3;    // need this dark behind the eyes
    private static final int SKY_LIGHT_MAX = 4;      // must be shaded from the sky
    private static final double LOOK_DOT = 0.97;     // within ~14 degrees of the view = stared

    private static final Map<UUID, List<EyesEntity>> active = new HashMap<>();
    private static final Map<EyesEntity, Long> spawnedAt = new HashMap<>();
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(EyesManager::onTick);
        Loss.LOGGER.info("EyesManager active.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        ticks++;
        try {
            for (class_3222 player : world.method_18456()) {
                UUID id = player.method_5667();
                List<EyesEntity> eyes = active.computeIfAbsent(id, k -> new ArrayList<>());

                // De-spawn any that are close, old, stared at, or lit.
                eyes.removeIf(e -> {
                    // Eyes that were removed or died elsewhere are dropped from the list without
                    // being discarded again.
                    if (e.method_31481() || !e.method_5805()) return true;
                    double distSq = e.method_5858(player);
                    // Comparing squared distances avoids a square root, so 4 blocks means a
                    // squared distance below 16.
                    if (distSq < DESPAWN_DIST * DESPAWN_DIST) {
                        e.method_31472();
                        return true;
                    }
                    // Upper bound on lifetime.
                    long age = ticks - spawnedAt.getOrDefault(e, ticks);
                    if (age > MAX_AGE) { e.method_31472(); return true; }
                    if (isLookedAt(player, e)) {
                        e.method_31472();
                        return true;
                    }
                    if (world.method_8314(class_1944.field_9282, e.method_24515()) > BLOCK_LIGHT_MAX) {
                        e.method_31472();
                        return true;
                    }
                    return false;
                });

                // Periodic spawn attempt — never within 200 blocks of the spawn point.
                if (ticks % TICK_INTERVAL != 0) continue;
                if (distanceFromSpawn(world, player) < AgeLogic.START_DISTANCE) continue;
                // The check runs after the de-spawn pass, so a slot freed this tick can be filled
                // on the same tick.
                if (eyes.size() >= MAX_PER_PLAYER) continue;

                class_5819 rnd = world.method_8409();
                // Each branch draws a fresh random number. Over water the chances are 50%
                // reflection, then 11% fog and 19.5% dark-spot. Away from water they are 22% fog
                // and 39% dark-spot.
                if (overStillWater(world, player) && rnd.method_43057() < 0.5f) {
                    spawnReflection(world, player, eyes);
                } else if (rnd.method_43057() < 0.22f) {
                    spawnInFog(world, player, eyes);
                } else if (rnd.method_43057() < 0.5f) {
                    trySpawn(world, player, eyes);
                }
            }
            // This runs once per world tick, after every player, so timestamps of removed eyes do
            // not build up.
            spawnedAt.entrySet().removeIf(e -> e.getKey().method_31481());
        } catch (Throwable t) {
            Loss.LOGGER.warn("EyesManager tick failed: {}", t.toString());
        }
    }

    private static void trySpawn(class_3218 world, class_3222 player, List<EyesEntity> eyes) {
        class_5819 random = world.method_8409();
        for (int attempts = 0; attempts < 12; attempts++) {
            double angle = random.method_43058() * Math.PI * 2;
            // The range is uniform between 6 and 20 blocks from the player.
            double range = MIN_RANGE + random.method_43058() * (MAX_RANGE - MIN_RANGE);
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * range);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * range);
            // Coordinates are shifted by 4 to turn a block position into a chunk position.
            // Unloaded chunks are skipped so the search never forces a chunk load.
            if (!world.method_8393(x >> 4, z >> 4)) continue;

            // Find an open, dark spot standing on solid ground.
            int baseY = (int) player.method_23318();
            // The search scans from 3 blocks above the player's feet down to 4 below, and the
            // highest matching spot wins.
            for (int dy = 3; dy >= -4; dy--) {
                int y = baseY + dy;
                class_2338 pos = new class_2338(x, y, z);
                class_2338 floor = pos.method_10074();
                if (!world.method_8320(pos).method_26215()) continue;
                if (!world.method_8320(floor).method_26212(world, floor)) continue;
                if (world.method_8314(class_1944.field_9282, pos) > BLOCK_LIGHT_MAX) continue;
                // Must be shaded from the sky.
                if (world.method_8314(class_1944.field_9284, pos) > SKY_LIGHT_MAX) continue;
                if (place(world, player, x + 0.5, y, z + 0.5, eyes)) return;
            }
        }
    }

    /** Fog spawns read the heightmap for the surface of the column, 18-30 blocks out. */
    private static void spawnInFog(class_3218 world, class_3222 player, List<EyesEntity> eyes) {
        class_5819 random = world.method_8409();
        for (int attempts = 0; attempts < 10; attempts++) {
            double angle = random.method_43058() * Math.PI * 2;
            // Fog spawns sit in a band 18 to 30 blocks out, farther than the dark-spot band.
            double range = 18 + random.method_43058() * 12;
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * range);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * range);
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 pos = new class_2338(x, y, z);
            if (!world.method_8320(pos).method_26215()) continue;
            // The block under the surface spot must be non-air, so the eyes never float.
            if (world.method_8320(pos.method_10074()).method_26215()) continue;
            if (!place(world, player, x + 0.5, y, z + 0.5, eyes)) continue;
            return;
        }
    }

    /** Over water: places the eyes 3 blocks behind the player, at the player's height. */
    private static void spawnReflection(class_3218 world, class_3222 player, List<EyesEntity> eyes) {
        class_243 look = player.method_5720();
        double lx = look.field_1352, lz = look.field_1350;
        // Only the horizontal part of the look vector is used. A player looking straight up or
        // down has no usable direction, so no spawn happens.
        double len = Math.sqrt(lx * lx + lz * lz);
        if (len < 1e-4) return;
        // The horizontal look vector is normalized before scaling, so the offset is always 3
        // blocks regardless of pitch.
        double bx = player.method_23317() - (lx / len) * 3;
        double bz = player.method_23321() - (lz / len) * 3;
        int x = (int) Math.floor(bx);
        int z = (int) Math.floor(bz);
        if (!world.method_8393(x >> 4, z >> 4)) return;
        int y = (int) Math.floor(player.method_23318());
        class_2338 pos = new class_2338(x, y, z);
        if (!world.method_8320(pos).method_26215()) return;
        if (world.method_8320(pos.method_10074()).method_26215()) return;
        if (place(world, player, bx, y, bz, eyes)) return;
    }

    /** True while the eyes are ones this class spawned and still tracks. */
    static boolean tracks(EyesEntity e) {
        return spawnedAt.containsKey(e);
    }

    /** Creates the eye-pair at an already-validated location. */
    private static boolean place(class_3218 world, class_3222 player,
                                 double x, double y, double z, List<EyesEntity> eyes) {
        EyesEntity e = ModEntities.EYES.method_5883(world, class_3730.field_16467);
        if (e == null) return false;
        // The position is set before spawning, facing zero, and facePlayer then overwrites the
        // yaw.
        e.method_5808(x, y, z, 0, 0);
        e.method_5977(true);
        e.method_5803(true);
        e.method_5684(true);
        e.method_5971();
        facePlayer(e, player);

        // The entity is tracked only if the world accepted it, so the lists never hold unspawned
        // entities.
        if (world.method_8649(e)) {
            eyes.add(e);
            spawnedAt.put(e, ticks);
            return true;
        }
        return false;
    }

    /** True when any block in the 3x3 beneath the player is water. */
    private static boolean overStillWater(class_3218 world, class_3222 player) {
        class_2338 c = player.method_24515();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                class_2338 p = c.method_10069(dx, -1, dz);
                if (world.method_8320(p).method_27852(class_2246.field_10382)) return true;
            }
        }
        return false;
    }

    private static boolean isLookedAt(class_3222 player, EyesEntity e) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        class_243 to = e.method_5829().method_1005().method_1020(eye);
        double len = to.method_1033();
        // A viewer standing inside the eyes counts as looking at them. This avoids dividing by a
        // near-zero length.
        if (len < 1e-4) return true;
        // Both vectors are unit length, so the dot product is the cosine of the angle. A threshold
        // of 0.97 corresponds to roughly 14 degrees.
        return look.method_1026(to.method_1021(1 / len)) > LOOK_DOT;
    }

    private static void facePlayer(EyesEntity e, class_3222 player) {
        double dx = player.method_23317() - e.method_23317();
        double dz = player.method_23321() - e.method_23321();
        // atan2 returns radians, and 57.2958 converts them to degrees. The 90 degree shift matches
        // the game's yaw, where zero faces +Z.
        float yaw = (float) (class_3532.method_15349(dz, dx) * 57.29577951308232D) - 90f;
        e.method_36456(yaw);
        e.method_5847(yaw);
        e.method_5636(yaw);
    }

    private static double distanceFromSpawn(class_3218 world, class_3222 player) {
        // Only horizontal distance to the world spawn counts; height is ignored.
        class_2338 s = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - s.method_10263(), dz = player.method_23321() - s.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }
}
