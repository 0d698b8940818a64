package com.brivimex;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Bells ring on their own.
 *
 *   distant  : ordinary bells ring now and then while a player is within hearing range.
 *   hushed   : they stay silent while a player is close.
 *   frequent : frequent bells ring often whenever a player can hear them.
 */
public class BellManager {
    /**
     * This is counted in calls to onTick, not world time. The counter is static and shared, and
     * only the overworld increments it.
     */
    private static final int INTERVAL = 80;
    private static final double HEAR_RANGE = 70.0;
    /**
     * A bell rings only when its nearest player is farther than 15 and closer than 70 blocks.
     * Frequent bells ignore this lower bound.
     */
    private static final double HUSH_RANGE = 15.0; // near a bell, the toll breaks
    private static final double RING_CHANCE = 0.3; // chance per bell per interval
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(BellManager::onTick);
        Loss.LOGGER.info("Bell manager active.");
    }

    private static void onTick(class_3218 world) {
        // The tick counter is only advanced for the overworld, so other dimensions do not change
        // the ring rhythm.
        if (world.method_27983() != class_1937.field_25179) return;
        if (++ticks % INTERVAL != 0) return;

        for (class_2338 bell : Landmarks.BELLS) {
            double nearest = nearestPlayer(world, bell);
            // With no players, nearest is Double.MAX_VALUE, so neither loop rings.
            if (nearest > HUSH_RANGE && nearest < HEAR_RANGE
                && world.method_8409().method_43057() < RING_CHANCE) {
                ring(world, bell);
            }
        }
        for (class_2338 bell : Landmarks.FREQUENT_BELLS) {
            // The chance here is 0.6 per interval, twice the ordinary bell's RING_CHANCE.
            if (nearestPlayer(world, bell) < HEAR_RANGE
                && world.method_8409().method_43057() < 0.6f) {
                ring(world, bell);
            }
        }
    }

    private static double nearestPlayer(class_3218 world, class_2338 b) {
        double best = Double.MAX_VALUE;
        for (class_3222 p : world.method_18456()) {
            // The distance is measured to the block centre. The square root turns the squared
            // distance into blocks so it can be compared with the ranges.
            double d = Math.sqrt(p.method_5649(b.method_10263() + 0.5, b.method_10264() + 0.5, b.method_10260() + 0.5));
            best = Math.min(best, d);
        }
        return best;
    }

    private static void ring(class_3218 world, class_2338 b) {
        // A volume of 4.0 lets the sound carry well beyond the normal range.
        world.method_43128(null, b.method_10263() + 0.5, b.method_10264() + 0.5, b.method_10260() + 0.5,
            class_3417.field_17265, class_3419.field_15245, 4.0f, 1.0f);
    }
}
