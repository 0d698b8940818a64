package com.brivimex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;

/**
 * Presences that appear behind players at night, stand watching, and bolt away once noticed.
 * They never attack and are removed as soon as night ends.
 */
public class Apparitions {
    public static final String TAG = "loss_apparition";

    /**
     * All maps are keyed by player UUID, so each player has at most one apparition at a time;
     * every entry is cleared together on removal.
     */
    private static final Map<UUID, LurkerEntity> active = new HashMap<>();
    private static final Map<UUID, Long> bornAt = new HashMap<>();       // for despawn-if-ignored
    /**
     * The value is a deadline tick, not the moment of noticing; the apparition bolts once ticks
     * reaches it.
     */
    private static final Map<UUID, Long> boltAt = new HashMap<>();    // tick at which a noticed one bolts
    private static final Map<UUID, Long> fleeingSince = new HashMap<>();
    /** Players marked for their first apparition. */
    private static final Set<UUID> pendingFirstLurker = new HashSet<>();
    /**
     * Kept only in memory, so first-encounter progress resets when the server restarts.
     */
    private static final Set<UUID> hasHadFirstEncounter = new HashSet<>();

    /** If it's not looked at within this many ticks, it leaves on its own. */
    private static final int MAX_AGE = 1200;            // 60s
    /** Staredown length once it has been looked at. */
    private static final int NOTICE_MIN_TICKS = 140;    // 7s
    private static final int NOTICE_EXTRA_TICKS = 120;  // + 0..6s
    /** How often (ticks, 5s) to run the spawn check. */
    private static final int SPAWN_CHECK_INTERVAL = 100;
    /** Chance on each spawn check after the first encounter. */
    private static final double REPEAT_CHANCE = 0.12;
    private static final double REPEAT_NEAR_STRUCT = 0.30;
    private static final double MIN_RANGE = 40, MAX_RANGE = 70;
    /**
     * The spawn angle is behind ± 0.9 radians, about ±52°, so the apparition appears roughly out
     * of view.
     */
    private static final double BEHIND_SPREAD = 0.9;   // rad: ±~50° around the direction behind the player
    /**
     * A dot product above 0.9 between the look vector and the unit direction to the apparition is
     * a cone of about 25° half-angle.
     */
    private static final double LOOK_DOT = 0.9;        // gaze cone for isLookedAt
    private static final double CATCH_DIST = 14;
    private static final double FLEE_GONE_DIST = 70;
    private static final double FLEE_STEP = 1.05;
    /**
     * Moving 1.05 blocks per tick, a flight is cut off after 84 ticks, about 88 blocks, even if
     * FLEE_GONE_DIST is not reached.
     */
    private static final int FLEE_MAX_TICKS = 84;

    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(Apparitions::onTick);

        // The first apparition is earned: opening a chest near a building, far enough from
        // spawn, marks the player for one. Repeat sightings can follow later.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Returning PASS at every exit means this hook never blocks or replaces normal chest
            // opening.
            if (world.method_8608()) return class_1269.field_5811;
            if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
            if (!(world instanceof class_3218 sw)) return class_1269.field_5811;

            UUID id = sp.method_5667();
            if (hasHadFirstEncounter.contains(id)) return class_1269.field_5811;
            if (pendingFirstLurker.contains(id)) return class_1269.field_5811;

            // Only far enough from spawn.
            if (distanceFromSpawn(sw, sp) < AgeLogic.START_DISTANCE) return class_1269.field_5811;

            // Must open a chest near a building.
            var state = world.method_8320(hit.method_17777());
            // Only blocks whose block class is a chest type qualify; any other used block is
            // ignored.
            if (!(state.method_26204() instanceof class_2281)) return class_1269.field_5811;

            // The building count uses the player's position within 32 blocks, not the chest's
            // position.
            if (Landmarks.countNear(Landmarks.BUILDINGS, sp.method_23317(), sp.method_23321(), 32) == 0) {
                return class_1269.field_5811;
            }

            // Marked for the first encounter.
            pendingFirstLurker.add(id);
            return class_1269.field_5811;
        });

        Loss.LOGGER.info("Apparitions active.");
    }

    private static boolean isNight(class_3218 world) {
        long t = world.method_8532() % 24000;
        // The window 12000..23800 is wider than AmbientDread's night check, which starts at 13000.
        return t >= 12000 && t <= 23800;
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        // Counted only on overworld ticks, so every age and deadline below is measured in
        // overworld ticks.
        ticks++;
        try {
            // A player who has left this world (logged off or changed dimension) takes their
            // apparition and all its state with them.
            for (UUID id : new HashSet<>(active.keySet())) {
                if (world.method_18456().stream().anyMatch(p -> p.method_5667().equals(id))) continue;
                active.remove(id).method_31472();
                bornAt.remove(id); boltAt.remove(id); fleeingSince.remove(id);
            }
            for (class_3222 player : world.method_18456()) {
                UUID id = player.method_5667();
                LurkerEntity lurker = active.get(id);

                // An active apparition is updated every tick; spawn checks run only for players
                // without one.
                if (lurker != null) {
                    handleActive(world, player, id, lurker);
                    continue;
                }

                // Spawn checks: periodically, at night, away from spawn.
                if (ticks % SPAWN_CHECK_INTERVAL != 0) continue;
                if (!isNight(world)) continue;
                if (distanceFromSpawn(world, player) < AgeLogic.START_DISTANCE) continue;

                boolean urgent = pendingFirstLurker.contains(id);
                // Players neither marked nor past their first encounter never get apparitions.
                if (!urgent && !hasHadFirstEncounter.contains(id)) continue;

                // A pending first encounter always spawns; later ones are a chance roll.
                double chance;
                // The pending mark is consumed here even if spawn() later fails on terrain or
                // chunk checks, so a first encounter can be lost; later repeats still roll.
                if (urgent) {
                    chance = 1.0;
                    pendingFirstLurker.remove(id);
                    hasHadFirstEncounter.add(id);
                } else {
                    boolean nearStruct = Landmarks.nearStructure(player.method_23317(), player.method_23321(), 24);
                    chance = nearStruct ? REPEAT_NEAR_STRUCT : REPEAT_CHANCE;
                }
                // nextDouble is always below 1.0, so a chance of 1.0 always passes this roll.
                if (world.method_8409().method_43058() >= chance) continue;
                spawn(world, player, id);
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Apparition tick failed: {}", t.toString());
        }
    }

    private static void handleActive(class_3218 world, class_3222 player, UUID id, LurkerEntity lurker) {
        // Ending night removes the apparition regardless of its state, including mid-flight.
        boolean remove = lurker.method_31481() || !lurker.method_5805() || !isNight(world);

        if (!remove) {
            double dist = Math.sqrt(lurker.method_5858(player));
            boolean fleeing = fleeingSince.containsKey(id);

            if (!fleeing) {
                faceEntity(lurker, player);
                // Defaults to the current tick if no birth time is recorded, giving age 0.
                long age = ticks - bornAt.getOrDefault(id, ticks);

                if (!boltAt.containsKey(id)) {
                    // Once the player looks at it, a short staredown begins.
                    boolean looked = isLookedAt(player, lurker);
                    if (looked) {
                        // The staredown lasts 140 to 259 ticks, since the random part is 0..119.
                        int delay = NOTICE_MIN_TICKS + world.method_8409().method_43048(NOTICE_EXTRA_TICKS);
                        boltAt.put(id, ticks + delay);
                    } else if (age > MAX_AGE) {
                        // Never looked at in time: it leaves.
                        remove = true;
                    }
                } else {
                    // Noticed: when the staredown runs out, or the player gets close, it screams and bolts.
                    boolean staredownOver = ticks >= boltAt.get(id);
                    // After fleeingSince is set, the next tick goes to the fleeing branch, so this
                    // runs only once.
                    if (staredownOver || dist < CATCH_DIST) {
                        fleeingSince.put(id, ticks);
                        if (ModSounds.tryConsumeScream(world)) {
                            world.method_43128(null, player.method_23317(), player.method_23318(),
                                    player.method_23321(), ModSounds.SCREAM, class_3419.field_15251, 0.15f, 1.0f);
                        }
                    }
                }
            } else {
                // Bolt straight away until far off or timed out, then discard.
                double dx = lurker.method_23317() - player.method_23317();
                double dz = lurker.method_23321() - player.method_23321();
                double h = Math.sqrt(dx * dx + dz * dz);
                // When the apparition stands exactly on the player, an arbitrary +x direction
                // avoids dividing by zero.
                if (h < 1e-3) { dx = 1; dz = 0; h = 1; }
                // The small downward component keeps it following the ground while it runs.
                lurker.method_5784(class_1313.field_6308, new class_243(dx / h * FLEE_STEP, -0.2, dz / h * FLEE_STEP));
                // atan2 gives the movement heading; subtracting 90° converts it to the game's yaw
                // convention, where 0 faces +z.
                float yaw = (float) (class_3532.method_15349(dz, dx) * (180 / Math.PI)) - 90;
                lurker.method_36456(yaw); lurker.method_5636(yaw); lurker.method_5847(yaw);

                long fleeTime = ticks - fleeingSince.getOrDefault(id, ticks);
                if (dist > FLEE_GONE_DIST || fleeTime > FLEE_MAX_TICKS) {
                    remove = true;
                }
            }
        }

        if (remove) {
            // Discard is skipped if the entity is already removed, then all state for the player
            // is cleared.
            if (!lurker.method_31481()) lurker.method_31472();
            active.remove(id);
            bornAt.remove(id);
            boltAt.remove(id);
            fleeingSince.remove(id);
        }
    }

    /** True while the apparition is one this class tracks for a player. */
    static boolean tracks(LurkerEntity lurker) {
        return active.containsValue(lurker);
    }

    private static void spawn(class_3218 world, class_3222 player, UUID id) {
        class_243 look = player.method_5720();
        // atan2 of the negated look vector gives the angle pointing directly behind the player.
        double behind = class_3532.method_15349(-look.field_1350, -look.field_1352);
        double angle = behind + (world.method_8409().method_43058() * 2 - 1) * BEHIND_SPREAD;
        double range = MIN_RANGE + world.method_8409().method_43058() * (MAX_RANGE - MIN_RANGE);

        int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * range);
        int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * range);
        // Chunk coordinates are block coordinates shifted right by 4; spawning is skipped when the
        // chunk is not loaded.
        if (!world.method_8393(x >> 4, z >> 4)) return;
        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
        // Spawns only on a grass block at the surface; otherwise this check yields nothing and
        // retries at the next spawn check.
        if (world.method_8320(new class_2338(x, y - 1, z)).method_26204() != class_2246.field_10219) return;

        LurkerEntity lurker = ModEntities.LURKER.method_5883(world, class_3730.field_16467);
        // The entity type may fail to create an instance; that case is skipped quietly.
        if (lurker == null) return;

        double dx = player.method_23317() - (x + 0.5);
        double dz = player.method_23321() - (z + 0.5);
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180 / Math.PI)) - 90;
        lurker.method_5808(x + 0.5, y, z + 0.5, yaw, 0);
        lurker.method_5847(yaw); lurker.method_5636(yaw);
        lurker.method_5780(TAG);
        lurker.method_5977(true);
        lurker.method_5803(true);
        lurker.method_5684(true);
        lurker.method_5971();

        // State is recorded only if the world actually accepted the entity.
        if (world.method_8649(lurker)) {
            active.put(id, lurker);
            bornAt.put(id, ticks);
        }
    }

    /**
     * True while the player is looking at the apparition (gaze cone test from the eye).
     */
    private static boolean isLookedAt(class_3222 player, LurkerEntity lurker) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        class_243 to = lurker.method_5829().method_1005().method_1020(eye);
        double len = to.method_1033();
        // A lurker at the eye position counts as looked at, which avoids normalising a near-zero
        // vector.
        if (len < 1e-4) return true; // inside their face
        return look.method_1026(to.method_1021(1 / len)) > LOOK_DOT;
    }

    private static void faceEntity(LurkerEntity lurker, class_3222 player) {
        double dx = player.method_23317() - lurker.method_23317();
        double dz = player.method_23321() - lurker.method_23321();
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180 / Math.PI)) - 90;
        lurker.method_36456(yaw); lurker.method_5847(yaw); lurker.method_5636(yaw);
    }

    private static double distanceFromSpawn(class_3218 world, class_3222 player) {
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - spawn.method_10263();
        double dz = player.method_23321() - spawn.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }
}
