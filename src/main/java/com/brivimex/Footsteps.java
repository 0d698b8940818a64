package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * FOOTSTEPS — the player-hears-someone-behind-them horror trope.
 *
 * Walking on open ground far from spawn, after a cooldown, footstep sounds
 * begin following a couple of blocks behind you for a few steps, stopping
 * the instant you stop. Shortly after each event one extra step sounds
 * while you stand still: "it stopped."
 */
public final class Footsteps {
    private Footsteps() {}

    /**
     * Blocks moved per tick needed to count as walking. This is horizontal movement only.
     */
    private static final double MOVE_THRESHOLD = 0.045;
    /** one echoed step every STEP_TICKS ticks, landing STEP_OFFSET ticks into the cycle */
    private static final int STEP_TICKS = 9;
    private static final int STEP_OFFSET = 4;
    private static final int EXTRA_STEP_DELAY = 6;
    /**
     * Four minutes at 20 ticks per second, which is 4800 ticks. endEvent adds up to another 1800
     * ticks of random delay.
     */
    private static final int COOLDOWN = 20 * 60 * 4;
    private static final int COOLDOWN_RAND = 1800;
    /**
     * Once the cooldown is over, each tick of walking has a 1 in 80 chance of starting an event.
     */
    private static final int START_ODDS = 80;
    private static final int BURST_MIN = 4;
    /**
     * Each event plays 4 to 6 steps before it ends. The last step slot ends the event instead of
     * playing a sound.
     */
    private static final int BURST_RAND = 3;

    private static final class State {
        boolean wasMoving;
        boolean following;
        double lastX, lastZ;
        int phase;
        int stepsLeft;
        long extraStepAt = -1;
        long readyAt = -1;
        boolean init;
    }

    /**
     * One entry per player UUID, kept after the player leaves. When they come back, the old state
     * carries on with stale lastX and lastZ.
     */
    private static final Map<UUID, State> states = new HashMap<>();
    /**
     * This counter only goes up on overworld ticks. Every readyAt and extraStepAt value is
     * measured in this count.
     */
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(Footsteps::onTick);
        Loss.LOGGER.info("Footsteps active.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        ticks++;
        try {
            for (class_3222 player : world.method_18456()) {
                // The first time a player is seen, the state is seeded with their position so the
                // first speed reading isn't a jump from 0,0.
                State s = states.computeIfAbsent(player.method_5667(), id -> new State());
                if (!s.init) {
                    s.lastX = player.method_23317();
                    s.lastZ = player.method_23321();
                    s.readyAt = ticks + COOLDOWN; // a fresh load is safe for a while
                    s.init = true;
                }

                double speed = Math.sqrt((player.method_23317() - s.lastX) * (player.method_23317() - s.lastX)
                        + (player.method_23321() - s.lastZ) * (player.method_23321() - s.lastZ));
                s.lastX = player.method_23317();
                s.lastZ = player.method_23321();

                boolean away = distFromSpawn(world, player) >= AgeLogic.START_DISTANCE;
                // only follows while you walk on the ground, far from spawn and out of the water
                boolean walking = away && player.method_24828() && !player.method_5869()
                        && speed > MOVE_THRESHOLD;

                // the echo: one extra step while standing still after an event
                if (s.extraStepAt >= 0 && ticks >= s.extraStepAt) {
                    // The echo only sounds if the player is standing still when it comes due. If
                    // they are walking, the echo is dropped.
                    if (!walking) stepBehind(world, player);
                    s.extraStepAt = -1;
                }

                if (s.following) {
                    if (walking) {
                        // each burst step lands offset from your own steps,
                        // so they read as a separate person
                        if ((++s.phase % STEP_TICKS) == STEP_OFFSET && --s.stepsLeft <= 0) {
                            endEvent(s, world);
                        } else if ((s.phase % STEP_TICKS) == STEP_OFFSET) {
                            stepBehind(world, player);
                        }
                    } else {
                        endEvent(s, world); // you stopped: it stopped (and that's the beat)
                    }
                } else if (walking && away && ticks >= s.readyAt
                        && world.method_8409().method_43048(START_ODDS) == 0) {
                    s.following = true;
                    s.phase = 0;
                    s.stepsLeft = BURST_MIN + world.method_8409().method_43048(BURST_RAND);
                }
                s.wasMoving = walking;
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Footsteps tick failed: {}", t.toString());
        }
    }

    private static void endEvent(State s, class_3218 world) {
        s.following = false;
        s.extraStepAt = ticks + EXTRA_STEP_DELAY;
        s.readyAt = ticks + COOLDOWN + world.method_8409().method_43048(COOLDOWN_RAND);
    }

    private static void stepBehind(class_3218 world, class_3222 player) {
        // 2 blocks behind where you're facing — a person walking the same line
        class_243 look = player.method_5720();
        double lx = look.field_1352, lz = look.field_1350;
        double len = Math.sqrt(lx * lx + lz * lz);
        // When looking straight up or down there is no horizontal facing, so it falls back to +Z.
        if (len < 1e-4) { lx = 0; lz = 1; len = 1; }
        double bx = player.method_23317() - lx / len * 2.0;
        double bz = player.method_23321() - lz / len * 2.0;
        class_2338 below = class_2338.method_49637(bx, player.method_23318() - 0.2, bz);
        // The sound comes from the block under the spot behind the player, so the step matches the
        // ground there.
        class_3414 step = world.method_8320(below).method_26231().method_10594();
        float pitch = 0.9f + world.method_8409().method_43057() * 0.1f; // not the same footfall
        world.method_43128(null, bx, player.method_23318(), bz, step, class_3419.field_15248, 0.5f, pitch);
    }

    private static double distFromSpawn(class_3218 world, class_3222 player) {
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - spawn.method_10263();
        double dz = player.method_23321() - spawn.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }
}
