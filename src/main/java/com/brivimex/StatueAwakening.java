package com.brivimex;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;

/**
 * The statues are not scenery.
 *
 * <p><b>Stage two</b> happens only while a player is nearby: now and then a
 * block of a statue drops away with a sound, and a nearby bell may ring.
 *
 * <p><b>Stage three</b> is the awakening: staying close to a statue at night
 * for long enough, or breaking a block near it, crumbles the statue and wakes
 * an Unfinished Giant that hunts the player. Once it is gone, the statue rests
 * for a while before it can wake again.
 */
public class StatueAwakening {

    /**
     * Checks run once every 20 ticks; the dwell counter advances by this same amount on each check
     * so that it stays measured in ticks.
     */
    private static final int INTERVAL = 20;
    /** How close a player must stay at night for the statue to wake. */
    private static final double NEAR = 10;
    /** Range within which a nearby player triggers stage two. */
    private static final double STAGE_TWO_RANGE = 18;
    /**
     * 400 ticks, about 20 seconds of staying within range at night.
     */
    private static final int WAKE_TICKS = 20 * 20;
    /**
     * 2400 ticks, about two minutes before a statue can wake again.
     */
    private static final long REARM_TICKS = 120 * 20;
    private static final int TORCH_RADIUS = 8;

    /**
     * All three maps are keyed by statue position and are static, so their state is shared across
     * worlds and is lost on restart.
     */
    private static final Map<class_2338, Integer> dwell = new HashMap<>();
    private static final Map<class_2338, UnfinishedGiantEntity> active = new HashMap<>();
    private static final Map<class_2338, Long> rearmAt = new HashMap<>();
    /**
     * This counter only advances in the overworld, so rearm times are measured in overworld ticks.
     */
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(StatueAwakening::onTick);
        // breaking a block near a dormant statue wakes it at once.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, be) -> {
            // Statues stand in the overworld only, so breaks in other dimensions wake nothing.
            if (!(world instanceof class_3218 sw) || sw.method_27983() != class_1937.field_25179
                    || !(player instanceof class_3222 sp)) return;
            for (class_2338 statue : Landmarks.STATUES) {
                // The break has to be within a Manhattan distance of 6 of the statue base.
                if (!statue.method_19771(pos, 6)) continue;
                if (active.containsKey(statue) || onCooldown(statue)) continue;
                awaken(sw, statue, sp);
                // At most one statue wakes for each block broken.
                break;
            }
        });
        Loss.LOGGER.info("Statue awakening active.");
    }

    private static boolean onCooldown(class_2338 statue) {
        Long t = rearmAt.get(statue);
        // A statue that has never woken has no entry here and is never on cooldown.
        return t != null && ticks < t;
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        ticks++;
        if (ticks % INTERVAL != 0) return;
        try {
            for (class_2338 statue : Landmarks.STATUES) {
                UnfinishedGiantEntity g = active.get(statue);
                if (g != null) {
                    // it either died, or despawned — back to dormant after a wait.
                    if (g.method_31481() || !g.method_5805()) {
                        active.remove(statue);
                        rearmAt.put(statue, ticks + REARM_TICKS);
                    }
                    continue;
                }
                if (onCooldown(statue)) continue;

                // The cast assumes the nearest player in a server world is a server player.
                class_3222 p = (class_3222) world.method_18459(
                        statue.method_10263() + 0.5, statue.method_10264() + 0.5, statue.method_10260() + 0.5, STAGE_TWO_RANGE, false);
                // With no player in range the dwell resets, so time spent near the statue must be
                // continuous.
                if (p == null) { dwell.remove(statue); continue; }
                double d = Math.sqrt(p.method_5649(statue.method_10263() + 0.5, statue.method_10264() + 0.5,
                        statue.method_10260() + 0.5));

                // Stage 2 — only while a player is nearby.
                stageTwo(world, statue);

                // Stage 3 — the dwell. At night, and only very close, for long enough.
                if (world.method_23886() && d <= NEAR) {
                    // Each check adds INTERVAL, so after 20 checks, or 400 ticks, the total
                    // reaches WAKE_TICKS.
                    int t = dwell.getOrDefault(statue, 0) + INTERVAL;
                    dwell.put(statue, t);
                    if (t >= WAKE_TICKS) {
                        awaken(world, statue, p);
                        dwell.remove(statue);
                    }
                } else {
                    dwell.remove(statue);
                }
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Statue awakening tick failed: {}", t.toString());
        }
    }

    /** Occasionally removes one statue block, and sometimes rings a bell near the statue. */
    private static void stageTwo(class_3218 world, class_2338 statue) {
        // One check in eight does anything, roughly once every 8 seconds per statue while a player
        // is near.
        if (world.method_8409().method_43048(8) != 0) return;
        // a block disappears — only ever one.
        for (int tries = 0; tries < 6; tries++) {
            // The offset is -2..2 horizontally and 1..11 upward, so the base layer at dy 0 is
            // never removed in stage two.
            class_2338 q = statue.method_10069(world.method_8409().method_43048(5) - 2,
                    1 + world.method_8409().method_43048(11),
                    world.method_8409().method_43048(5) - 2);
            // Blocks that have a block entity are skipped, so containers and similar blocks are
            // never destroyed.
            if (world.method_8321(q) == null && isStatueBlock(world.method_8320(q))) {
                world.method_22352(q, false);
                world.method_43128(null, q.method_10263(), q.method_10264(), q.method_10260(),
                        class_3417.field_14723, class_3419.field_15245, 0.6F, 0.7F);
                break;
            }
        }
        // a sound from the first bell within range.
        if (world.method_8409().method_43048(4) == 0) {
            for (class_2338 bell : Landmarks.BELLS) {
                if (!bell.method_19771(statue, 28)) continue;
                world.method_43128(null, bell.method_10263(), bell.method_10264(), bell.method_10260(),
                        class_3417.field_17265, class_3419.field_15245, 2F, 1.0F);
                break;
            }
        }
    }

    private static void awaken(class_3218 world, class_2338 statue, class_3222 player) {
        // most of the statue's stone falls away.
        for (int dx = -2; dx <= 3; dx++) for (int dy = 0; dy <= 12; dy++) for (int dz = -2; dz <= 3; dz++) {
            class_2338 p = statue.method_10069(dx, dy, dz);
            if (world.method_8321(p) == null && isStatueBlock(world.method_8320(p))
                    && world.method_8409().method_43048(3) != 0) {
                world.method_22352(p, false);
            }
        }
        UnfinishedGiantEntity g = (UnfinishedGiantEntity) ModEntities.UNFINISHED_GIANT.method_5883(world,
                class_3730.field_16467);
        // If creation fails the statue has already crumbled but is not marked active or on
        // cooldown.
        if (g == null) return;
        double fx = player.method_23317() - (statue.method_10263() + 0.5);
        double fz = player.method_23321() - (statue.method_10260() + 0.5);
        // atan2 gives an angle from +X in degrees; subtracting 90 turns it into entity yaw, where
        // 0 faces +Z, so the giant faces the player.
        float yaw = (float) (class_3532.method_15349(fz, fx) * (180 / Math.PI)) - 90F;
        g.method_5808(statue.method_10263() + 0.5, statue.method_10264(), statue.method_10260() + 0.5, yaw, 0F);
        g.method_5971();
        // The giant is only tracked and the torches only put out when the spawn succeeds.
        if (world.method_8649(g)) {
            g.method_5980(player);
            active.put(statue, g);
            world.method_43128(null, statue.method_10263(), statue.method_10264(), statue.method_10260(),
                    class_3417.field_15026, class_3419.field_15251, 2F, 0.4F);
            world.method_43128(null, statue.method_10263(), statue.method_10264(), statue.method_10260(),
                    class_3417.field_38075, class_3419.field_15251, 2F, 0.5F);
            // the lights nearby go out when it wakes.
            extinguishTorches(world, statue);
            Loss.LOGGER.info("The Unfinished Giant woke at {}.", statue);
        }
    }

    private static void extinguishTorches(class_3218 world, class_2338 centre) {
        // The cube is 17 by 17 horizontally and 7 high, from 2 below to 4 above the statue.
        for (int dx = -TORCH_RADIUS; dx <= TORCH_RADIUS; dx++)
            for (int dy = -2; dy <= 4; dy++)
                for (int dz = -TORCH_RADIUS; dz <= TORCH_RADIUS; dz++) {
                    class_2338 p = centre.method_10069(dx, dy, dz);
                    class_2248 b = world.method_8320(p).method_26204();
                    if (b == class_2246.field_10336 || b == class_2246.field_10099) {
                        world.method_8652(p, class_2246.field_10124.method_9564(), 2);
                    }
                }
    }

    private static boolean isStatueBlock(class_2680 s) {
        class_2248 b = s.method_26204();
        return b == class_2246.field_10446 || b == class_2246.field_10445 || b == class_2246.field_9989
                || b == class_2246.field_10161;
    }
}
