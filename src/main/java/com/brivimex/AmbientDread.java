/*
 * Plays occasional sounds around overworld players. It only acts on every 90th overworld tick. On
 * each such pass, every player may first hear a knock if they are near a structure. The chance of
 * a further sound then grows with the player's horizontal distance from world spawn. After that
 * pass over all players, a rare night scream is rolled. Any exception from either step is logged
 * and dropped, so the tick loop keeps running.
 */
package com.brivimex;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Occasional ambient sounds around players, scaling with distance from spawn: knocks near
 * structures, sounds in the dark around or behind the player, and rare screams at night.
 */
public class AmbientDread {
    private static final int INTERVAL = 90;           // ticks between processing passes
    /**
     * The chance is MAX_CHANCE times ageFraction. At 400 blocks from spawn, ageFraction is
     * ((400-200)/400)^2 = 0.25, so each pass has a 0.0225 chance.
     */
    private static final double MAX_CHANCE = 0.09;    // max event chance per pass, at full distance
    private static final class_3414[] SOUNDS = {
            class_3417.field_14564.comp_349()
    };

    /**
     * Shared by every call, but it only counts overworld ticks, because the dimension check
     * returns before the increment.
     */
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(AmbientDread::onWorldTick);
        Loss.LOGGER.info("Ambient dread active.");
    }

    private static void onWorldTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        // With pre-increment, the first pass runs on the 90th counted tick, not the first.
        if (++ticks % INTERVAL != 0) return;
        try {
            playFor(world);
            maybeNightScream(world);
        } catch (Throwable t) {
            Loss.LOGGER.warn("Ambient dread tick failed: {}", t.toString());
        }
    }

    /**
     * A rare scream at night for players in the aged reaches, limited via
     * ModSounds.tryConsumeScream.
     */
    private static void maybeNightScream(class_3218 world) {
        // Reduces the time to 0..23999, so "night" here runs from 13000 through to the wrap at
        // 24000.
        long dayTime = world.method_8532() % 24000L;
        if (dayTime < 13000) return; // night only
        class_5819 random = world.method_8409();
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        for (class_3222 player : world.method_18456()) {
            double dx = player.method_23317() - spawn.method_10263();
            double dz = player.method_23321() - spawn.method_10260();
            // ageFraction is zero within START_DISTANCE of spawn, so players near spawn never roll
            // for a scream.
            if (AgeLogic.ageFraction(Math.sqrt(dx * dx + dz * dz)) <= 0f) continue;
            if (random.method_43057() >= 0.003f) continue;     // rare
            // If the limiter refuses, the loop goes on to the next player. Only a scream that
            // actually plays ends the loop.
            if (ModSounds.tryConsumeScream(world)) {
                playAt(world, player.method_23317(), player.method_23318(), player.method_23321(),
                        ModSounds.SCREAM, 0.18f, 1.0f);
                break; // one scream per world per pass, tops
            }
        }
    }

    private static void playFor(class_3218 world) {
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        class_5819 random = world.method_8409();
        for (class_3222 player : world.method_18456()) {
            // A structure near the player: occasional knocking on a wall.
            if (Landmarks.nearStructure(player.method_23317(), player.method_23321(), 14)
                    && random.method_43048(300) == 0) {
                // The knock lands on a ring 3 to 8 blocks out, at the player's feet height.
                double angle = random.method_43058() * Math.PI * 2;
                double dist = 3 + random.method_43058() * 5;
                class_3414 knock = random.method_43056() ? ModSounds.KNOCK_THREE : ModSounds.KNOCK_POUND;
                playAt(world, player.method_23317() + Math.cos(angle) * dist, player.method_23318(),
                        player.method_23321() + Math.sin(angle) * dist, knock, 0.6f, 0.9f);
            }

            double dx = player.method_23317() - spawn.method_10263();
            double dz = player.method_23321() - spawn.method_10260();
            float fraction = AgeLogic.ageFraction(Math.sqrt(dx * dx + dz * dz));
            if (fraction <= 0f) continue;

            // The roll is made once per player per pass and uses the squared, eased fraction.
            if (random.method_43057() >= MAX_CHANCE * fraction) continue;

            // One in eight events that pass the roll play behind the player; the rest play around
            // them.
            if (random.method_43048(8) == 0) {
                // Something right behind them.
                class_243 behind = player.method_5720().method_1021(-1).method_1029()
                        .method_1021(2 + random.method_43058() * 3);
                playAt(world, player.method_23317() + behind.field_1352, player.method_23318(),
                        player.method_23321() + behind.field_1350,
                        class_3417.field_14573, 0.7f, 0.9f + random.method_43057() * 0.1f);
            } else {
                // Somewhere around them in the dark.
                double angle = random.method_43058() * Math.PI * 2;
                // The sound lands 6 to 18 blocks out, anywhere from 3 below to 3 above the
                // player's height.
                double dist = 6 + random.method_43058() * 12;
                double x = player.method_23317() + Math.cos(angle) * dist;
                double z = player.method_23321() + Math.sin(angle) * dist;
                double y = player.method_23318() + random.method_43048(7) - 3;
                class_3414 sound = SOUNDS[random.method_43048(SOUNDS.length)];
                playAt(world, x, y, z, sound,
                        0.6f + random.method_43057() * 0.3f,
                        0.6f + random.method_43057() * 0.3f);
            }
        }
    }

    private static void playAt(class_3218 world, double x, double y, double z,
                               class_3414 sound, float volume, float pitch) {
        world.method_43128(null, x, y, z, sound, class_3419.field_15256, volume, pitch);
    }
}
