/*
 * Every 80 overworld ticks, each overworld player is checked. A player who already has a tracked
 * Hollow is skipped, and the entry is dropped once that Hollow is removed or dead. Any other
 * player must be at least AgeLogic.START_DISTANCE from spawn, in low light of both kinds, and pass
 * a random roll. Then trySpawn samples nearby spots, spawns a Hollow at the first valid one,
 * targets the player with it and records it in the UUID-keyed map. tracks() reports whether a
 * given Hollow is in that map.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;

/**
 * The dark has never been empty.
 *
 * <p>A player standing somewhere dark and covered, far enough from spawn, may
 * have a Hollow gather in a dark spot nearby and hunt them. Each player has at
 * most one Hollow at a time.
 */
public class TheDark {

    /** Ticks between checks. */
    private static final int INTERVAL = 80;

    /**
     * A roll from nextDouble below this passes, so about 45 percent of eligible checks lead to a
     * spawn attempt.
     */
    private static final double SPAWN_CHANCE = 0.45;

    /** Block light below this counts as dark. */
    private static final int DARK_BLOCK = 7;
    /**
     * The sky-light check passes only below this value; at 4 or more the player is skipped.
     */
    private static final int COVERED_SKY = 4;

    /**
     * Spot distances in blocks are sampled uniformly between these; a roll of 0.5 gives 6 + 0.5 ×
     * 8 = 10.
     */
    private static final double MIN_RANGE = 6, MAX_RANGE = 14;

    /**
     * An entry blocks new Hollows for that player. It is removed only when that player is next
     * checked and the Hollow is found removed or dead.
     */
    private static final Map<UUID, HollowEntity> active = new HashMap<>();
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(TheDark::onTick);
        Loss.LOGGER.info("The Dark stirs.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        // The counter advances only on overworld ticks, because the dimension check returns first,
        // so checks fall on counts 80, 160 and so on.
        if (++ticks % INTERVAL != 0) return;
        try {
            for (class_3222 player : world.method_18456()) {
                UUID id = player.method_5667();
                HollowEntity h = active.get(id);
                if (h != null) {
                    // Freeing the slot still ends this player's turn, so the next Hollow can come
                    // at the earliest on the following check.
                    if (h.method_31481() || !h.method_5805()) active.remove(id);
                    continue;
                }
                // only far from spawn.
                if (distanceFromSpawn(world, player) < AgeLogic.START_DISTANCE) continue;
                class_2338 pp = player.method_24515();
                // Block light must be below DARK_BLOCK: a level of 6 continues, and a level of 7
                // skips the player.
                if (world.method_8314(class_1944.field_9282, pp) >= DARK_BLOCK) continue;
                if (world.method_8314(class_1944.field_9284, pp) >= COVERED_SKY) continue; // too open to the sky.
                if (world.method_8409().method_43058() >= SPAWN_CHANCE) continue;
                trySpawn(world, player, id);
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("The Dark tick failed: {}", t.toString());
        }
    }

    /** True while the Hollow is one this class tracks for a player. */
    static boolean tracks(HollowEntity h) {
        // containsValue scans every tracked entry, so the cost grows with the number of players
        // who have a Hollow.
        return active.containsValue(h);
    }

    private static void trySpawn(class_3218 world, class_3222 player, UUID id) {
        class_2338 spot = findDarkSpot(world, player);
        if (spot == null) return;
        HollowEntity h = ModEntities.HOLLOW.method_5883(world, class_3730.field_16467);
        // A failed creation records nothing, so the player stays eligible on the next check.
        if (h == null) return;
        double dx = player.method_23317() - (spot.method_10263() + 0.5), dz = player.method_23321() - (spot.method_10260() + 0.5);
        // The direction from the spot to the player is turned into degrees and offset by 90 before
        // being used as the spawn yaw.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180 / Math.PI)) - 90F;
        h.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5, yaw, 0F);
        h.method_5971();
        // The target is set and the Hollow is tracked only if adding it to the world succeeded.
        if (world.method_8649(h)) {
            h.method_5980(player);
            active.put(id, h);
            Loss.LOGGER.info("A Hollow gathered in the dark near {}.", player.method_5477().getString());
        }
    }

    /** A loaded, dark, standable spot a few blocks from the player, or null. */
    private static class_2338 findDarkSpot(class_3218 world, class_3222 player) {
        // Up to 12 random samples are tried, and the first that passes every check is returned.
        for (int attempt = 0; attempt < 12; attempt++) {
            double a = world.method_8409().method_43058() * Math.PI * 2;
            double d = MIN_RANGE + world.method_8409().method_43058() * (MAX_RANGE - MIN_RANGE);
            int x = (int) Math.floor(player.method_23317() + Math.cos(a) * d);
            int z = (int) Math.floor(player.method_23321() + Math.sin(a) * d);
            // nextInt(5) - 2 gives an offset from -2 to 2, so the spot is within two blocks above
            // or below the player's level.
            int y = player.method_31478() + world.method_8409().method_43048(5) - 2;
            class_2338 foot = new class_2338(x, y, z);
            // The chunk is tested before any block is read; x >> 4 is the chunk coordinate, so x =
            // -1 gives chunk -1.
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            // The spot needs air at the feet and at the head, and a non-air block beneath it to
            // stand on.
            if (!world.method_8320(foot).method_26215()) continue;
            if (!world.method_8320(foot.method_10084()).method_26215()) continue;
            if (world.method_8320(foot.method_10074()).method_26215()) continue;
            if (world.method_8314(class_1944.field_9282, foot) >= DARK_BLOCK) continue;
            return foot;
        }
        return null;
    }

    private static double distanceFromSpawn(class_3218 world, class_3222 player) {
        // Only horizontal distance counts; height is ignored.
        class_2338 s = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - s.method_10263(), dz = player.method_23321() - s.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }
}
