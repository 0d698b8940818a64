/*
 * Runs a per-player night encounter on each end-of-world tick, handling only one dimension key.
 * For a player with a live encounter, every tick goes to handleActive. For a player without one,
 * every CHECK_INTERVAL ticks goes to trySpawn. All timing is kept in static maps keyed by player
 * UUID and measured in this class's own tick counter. A spawned encounter watches until provoked,
 * then hunts and commits block abilities. A nearby playing jukebox overrides both phases. The
 * encounter ends through finish, which clears every per-encounter map but keeps the next-spawn
 * day.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1313;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2619;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;

/**
 * The One Who Stayed: appears behind you at night far from spawn, watches,
 * and turns on you the moment you are not looking. He can break your ladders,
 * pillar up after you, bridge water and wall you in near structures. Bright
 * light stuns him; a playing jukebox drives him off.
 */
public class ForgottenPlayer {

    /**
     * Spawn rolls happen only when the shared counter is a multiple of this, so a free player gets
     * one attempt per 60 handled ticks.
     */
    private static final int CHECK_INTERVAL = 60;
    /**
     * Spawning needs at least 500 blocks of horizontal distance from spawn, but he only leaves
     * under LEAVE_DIST. The 120-block gap keeps a player near 500 from causing a spawn and despawn
     * on alternate checks.
     */
    private static final double MIN_DIST_FROM_SPAWN = 500;
    private static final double LEAVE_DIST = 380;
    /**
     * findSpawnPos draws the range uniformly in [SPAWN_MIN, SPAWN_MAX), so he appears 22 to just
     * under 40 blocks away.
     */
    private static final double SPAWN_MIN = 22;
    private static final double SPAWN_MAX = 40;

    /**
     * Compared with a strict greater-than against the dot of the unit look vector and the unit
     * vector to his bounding-box centre.
     */
    private static final double LOOK_DOT = 0.92;       // ~23 degrees
    /**
     * TOO_CLOSE + 11 (22 blocks) is also used as the structure radius in watch and as the minimum
     * distance for losing interest.
     */
    private static final double TOO_CLOSE = 11.0;      // he notices you if this near idle
    /**
     * The linger counter must exceed this, so 91 consecutive ticks near a structure provoke him.
     */
    private static final int LINGER_PROVOKE = 90;      // 4.5s of gawking
    /**
     * Measured from bornAt, and it only ends the encounter while he is still unprovoked and more
     * than 22 blocks away.
     */
    private static final int UNPROVOKED_MAX = 2400;    // 2 minutes then he leaves
    /**
     * Strictly greater-than, so abilities come at most once every 46 ticks. With no entry the
     * default of 0 lets the first one fire at once.
     */
    private static final int ABILITY_INTERVAL = 45;    // between block crimes
    /**
     * Truncated to 16 in musicPlayingNear, which scans a 33 by 7 by 33 box.
     */
    private static final double MUSIC_RANGE = 16.0;
    /** Block light level at which he is stunned. */
    private static final int LIGHT_STUN = 12;
    /** Block update flags for the blocks he places and removes. */
    private static final int FLAGS = 2;
    /**
     * Both limits are offsets from musicAt: 0 to 99 he stares, 100 to 219 he backs off, and from
     * 220 he is removed.
     */
    private static final int MUSIC_CONFUSE = 100;       // 5s staring at you first
    private static final int MUSIC_RETREAT_END = 220;   // he backs off, done

    /**
     * At most one entity per player UUID; presence here decides between handleActive and trySpawn.
     */
    private static final Map<UUID, ForgottenPlayerEntity> active = new HashMap<>();
    private static final Map<UUID, Long> bornAt = new HashMap<>();
    /**
     * Presence of a key is the provoked flag; the stored tick is only written, never read here.
     */
    private static final Map<UUID, Long> provokedSince = new HashMap<>();
    private static final Map<UUID, Integer> lingerTicks = new HashMap<>();
    private static final Map<UUID, Long> lastAbility = new HashMap<>();
    private static final Map<UUID, Long> musicAt = new HashMap<>();
    /**
     * In-game day index before which trySpawn refuses this player. finish does not clear it, so
     * the cooldown outlives the encounter.
     */
    private static final Map<UUID, Long> nextSpawnDay = new HashMap<>();
    /**
     * Static and never reset, so the join message is sent to only the first provoked player across
     * all players for the life of the process.
     */
    private static boolean firstEncounter = false;

    /**
     * Counts only ticks of the handled dimension, not world time. Every timestamp map stores
     * values of this counter.
     */
    private static long ticks = 0;

    /**
     * Each call adds another listener. Calling it twice would run onTick twice per tick and
     * advance the counter twice as fast.
     */
    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(ForgottenPlayer::onTick);
        Loss.LOGGER.info("Forgotten Player active.");
    }

    /**
     * Works on the time of day modulo 24000. For example 36500 maps to 12500 and counts as night,
     * while 23900 is already day.
     */
    private static boolean isNight(class_3218 world) {
        long t = world.method_8532() % 24000L;
        return t >= 12000L && t <= 23800L;
    }

    private static void onTick(class_3218 world) {
        // Other dimensions return before the counter advances, so the counter never moves while
        // this dimension is not ticking.
        if (world.method_27983() != class_1937.field_25179) return;
        ticks++;
        try {
            for (class_3222 player : world.method_18456()) {
                UUID id = player.method_5667();
                ForgottenPlayerEntity entity = active.get(id);
                if (entity != null) {
                    handleActive(world, player, id, entity);
                    continue;
                }
                // Players with an encounter already continued above, so only free players reach
                // the interval check.
                if (ticks % CHECK_INTERVAL != 0) continue;
                trySpawn(world, player, id);
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Forgotten Player tick failed: {}", t.toString());
        }
    }

    private static void handleActive(class_3218 world, class_3222 player, UUID id,
                                     ForgottenPlayerEntity entity) {
        // Distance is measured from the player, not from him. A player walking back within 380 of
        // spawn ends the encounter even if he is far off.
        boolean gone = entity.method_31481() || !entity.method_5805() || !isNight(world)
                || distanceFromSpawn(world, player) < LEAVE_DIST;
        if (!gone) {
            double dist = Math.sqrt(entity.method_5858(player));
            boolean observed = lookingAt(player, entity);
            // A playing jukebox near him drives him off. The scan comes before
            // the provoked check so music started mid-hunt still rattles him.
            boolean provoked = provokedSince.containsKey(id);
            // The scan runs every 10th tick because it reads about 7,600 blocks. Once musicAt is
            // set it is never re-scanned, so stopping the record does not cancel the retreat.
            if (!musicAt.containsKey(id) && ticks % 10 == 0
                    && musicPlayingNear(world, entity.method_24515())) {
                musicAt.put(id, ticks);
                entity.method_5980(null);
                world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        class_3417.field_15115, class_3419.field_15251, 0.4F, 0.5F);
            }
            if (musicAt.containsKey(id)) {
                long phase = ticks - musicAt.get(id);
                // Set every tick of the music phase, overriding the light-based stun that would
                // otherwise run below.
                entity.setStunned(true);
                if (phase < MUSIC_CONFUSE) {
                    faceEntity(entity, player); // stares at you first
                } else if (phase < MUSIC_RETREAT_END) {
                    retreat(entity, player);
                } else {
                    gone = true; // done with you
                }
                // Returns here so the light check, watch and hunt are all skipped while the music
                // phase runs.
                finish(world, id, entity, gone);
                return;
            }

            // Block light at his block position only, recomputed every tick, so the stun ends the
            // moment the light drops below 12.
            boolean bright = world.method_8314(class_1944.field_9282, entity.method_24515()) >= LIGHT_STUN;
            entity.setStunned(bright);

            if (!provoked) {
                watch(world, player, id, entity, dist, observed, bright);
                // provokedSince is checked again because watch may have just provoked him on this
                // tick. bornAt's default of the current tick makes the elapsed time 0 if the entry
                // is missing.
                if (!provokedSince.containsKey(id)
                        && ticks - bornAt.getOrDefault(id, ticks) > UNPROVOKED_MAX
                        && dist > TOO_CLOSE + 11) {
                    gone = true; // he lost interest in you
                }
            } else {
                hunt(world, player, id, entity, observed, bright);
            }
        }
        finish(world, id, entity, gone);
    }

    /** Idle phase: he faces you and waits. */
    private static void watch(class_3218 world, class_3222 player, UUID id,
                              ForgottenPlayerEntity entity, double dist, boolean observed, boolean bright) {
        // He turns toward the player even while stunned; only provoking is blocked by light.
        faceEntity(entity, player);
        // Lingering near a structure provokes him.
        boolean inStructure = Landmarks.nearStructure(player.method_23317(), player.method_23321(), TOO_CLOSE + 11);
        // The counter drops to 0 on any tick the player is outside the 22-block structure radius,
        // so only unbroken lingering counts.
        int linger = inStructure ? lingerTicks.getOrDefault(id, 0) + 1 : 0;
        lingerTicks.put(id, linger);

        // The counter keeps rising while he is lit. If it is already past 90 when the light drops,
        // he is provoked on that very tick.
        if (bright) return; // stunned by bright light
        if (linger > LINGER_PROVOKE || dist < TOO_CLOSE) {
            provoke(world, player, id, entity);
        }
    }

    /** Provoked: he chases you whenever you are not looking. */
    private static void hunt(class_3218 world, class_3222 player, UUID id,
                             ForgottenPlayerEntity entity, boolean observed, boolean bright) {
        // The fresh look result is passed to the entity every hunting tick, whether or not he is
        // stunned.
        entity.setObserved(observed);
        if (bright) {
            // Stunned: stands there, tracking you.
            entity.method_5980(null);
            faceEntity(entity, player);
            return;
        }

        entity.method_5980(player); // chases like any normal mob when nobody looks
        // Bridging is tried every 5th tick while this check holds for him.
        if (entity.method_5799() && ticks % 5 == 0) {
            bridgeWater(world, entity, player);
        }
        // You are above him and close: he pillars up after you.
        double dx = player.method_23317() - entity.method_23317(), dz = player.method_23321() - entity.method_23321();
        // The player must be more than 1.5 blocks higher and within 10 blocks horizontally
        // (squared distance under 100). He pillars at most every 8 ticks.
        if (player.method_23318() > entity.method_23318() + 1.5 && dx * dx + dz * dz < 100 && ticks % 8 == 0) {
            pillarUp(world, entity, player);
        }
        // Unwatched, he mines his way toward you.
        if (!observed && ticks % 22 == 0) {
            // Runs every 22nd tick and mines at most one block per call.
            breakToward(world, entity, player);
        }
        // Watched, he twitches and now and then flinches back.
        if (observed) {
            // Adds a uniform random offset of -12 to just under 12 degrees to his yaw, and sets
            // the head to the same value.
            float jitter = (world.method_8409().method_43057() - 0.5F) * 24.0F;
            entity.method_36456(entity.method_36454() + jitter);
            entity.method_5847(entity.method_36454());
            // A 1 in 40 chance per watched tick, so on average one flinch every 2 seconds of being
            // watched.
            if (world.method_8409().method_43048(40) == 0) {
                retreat(entity, player); // flinches back
                world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        class_3417.field_15115, class_3419.field_15251, 0.3F, 0.5F);
            }
            // Returning here keeps abilities from firing while he is watched. Abilities therefore
            // need him unobserved and unlit.
            return;
        }
        // lastAbility is stamped before the ability runs, so an ability that finds nothing to act
        // on still uses up its slot.
        if (ticks - lastAbility.getOrDefault(id, 0L) > ABILITY_INTERVAL) {
            lastAbility.put(id, ticks);
            doAbility(world, player, entity);
        }
    }

    private static void provoke(class_3218 world, class_3222 player, UUID id,
                                ForgottenPlayerEntity entity) {
        // Once this key exists, handleActive sends him to hunt on every later tick until finish
        // clears it.
        provokedSince.put(id, ticks);
        // Undoes the flag trySpawn sets to true when he spawns.
        entity.method_5977(false);
        entity.method_5980(player);
        // A nearby door shuts on you once he is after you.
        closeNearbyDoor(world, player.method_24515());
        // The sound is played at the player's position, not at his.
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                ModSounds.DREAD, class_3419.field_15251, 0.5F, 0.7F);

        if (!firstEncounter) {
            firstEncounter = true;
            player.method_7353(class_2561.method_43470("The One Who Stayed joined the game")
                    .method_27692(class_124.field_1054), false);
        }
    }

    private static void doAbility(class_3218 world, class_3222 player, ForgottenPlayerEntity entity) {
        // Cumulative buckets over 0 to 99: door 26, block behind 24, torch 14, lock-in 14, ladder
        // 10, chest 7, sound 5. For example, a roll of 77 is at least 64 and below 78, so it
        // selects lockIn.
        int roll = world.method_8409().method_43048(100);
        if (roll < 26) {
            toggleNearbyDoor(world, player.method_24515());
        } else if (roll < 50) {
            placeBlockBehind(world, player);
        } else if (roll < 64) {
            extinguishTorchNear(world, player.method_24515());
        } else if (roll < 78) {
            lockIn(world, player);
        } else if (roll < 88) {
            breakLadderNear(world, player.method_24515());
        } else if (roll < 95) {
            // Only the chest search is centred on him; the other searches are centred on the
            // player.
            corruptChestNear(world, entity.method_24515());
        } else {
            world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                    class_3417.field_14718, class_3419.field_15251, 0.6F, 0.7F);
        }
    }

    /** Walls you in near a structure: blocks two behind you, at feet and head height. */
    private static void lockIn(class_3218 world, class_3222 player) {
        // This check is separate from the caller's roll, so away from structures a lock-in roll
        // does nothing.
        if (!Landmarks.nearStructure(player.method_23317(), player.method_23321(), 20)) return;
        // The full look vector is used, including pitch. Looking straight up or down leaves a
        // horizontal part near zero, so the target lands in the player's own column and both
        // heights are skipped by the feet checks.
        class_243 look = player.method_5720();
        int bx = (int) Math.floor(player.method_23317() - look.field_1352 * 2);
        int bz = (int) Math.floor(player.method_23321() - look.field_1350 * 2);
        int by = player.method_31478();
        class_2338 feet = player.method_24515();
        boolean placed = false;
        for (int h = 0; h <= 1; h++) {
            class_2338 p = new class_2338(bx, by + h, bz);
            // The column is compared cell by cell with the player's feet and head blocks, so he is
            // never sealed inside a block.
            if (p.equals(feet) || p.equals(feet.method_10084())) continue;
            if (!world.method_8320(p).method_26215()) continue;
            // The lower block needs something under it.
            if (h == 0 && world.method_8320(p.method_10074()).method_26215()) continue;
            world.method_8652(p, class_2246.field_9989.method_9564(), FLAGS);
            placed = true;
        }
        // The sound plays only if at least one of the two blocks was placed.
        if (placed) {
            world.method_43128(null, bx + 0.5, by + 0.5, bz + 0.5,
                    class_3417.field_14574, class_3419.field_15245, 0.9F, 0.6F);
        }
    }

    /** In water he lays blocks to cross. */
    private static void bridgeWater(class_3218 world, ForgottenPlayerEntity entity,
                                    class_3222 player) {
        class_2338 foot = entity.method_24515();
        // Under-foot block first, then the feet block, then one block ahead toward the player at
        // under-foot level.
        placeIfWater(world, foot.method_10074());
        placeIfWater(world, foot);
        double dx = player.method_23317() - entity.method_23317(), dz = player.method_23321() - entity.method_23321();
        double h = Math.sqrt(dx * dx + dz * dz);
        // The 0.5 guard avoids dividing by a near-zero distance. For a player due east, dx / h is
        // 1, so ax = floor(x + 1) and the ahead block is the next one east.
        if (h > 0.5) {
            int ax = (int) Math.floor(entity.method_23317() + dx / h);
            int az = (int) Math.floor(entity.method_23321() + dz / h);
            placeIfWater(world, new class_2338(ax, foot.method_10264() - 1, az));
        }
    }

    private static void placeIfWater(class_3218 world, class_2338 p) {
        // Compares the block type only, so any state of that block is replaced.
        if (world.method_8320(p).method_26204() == class_2246.field_10382) {
            world.method_8652(p, class_2246.field_9989.method_9564(), FLAGS);
        }
    }

    private static void pillarUp(class_3218 world, ForgottenPlayerEntity entity, class_3222 player) {
        class_2338 feet = entity.method_24515();
        // For example, a height of 1.8 gives ceil 2 plus 1, so 3. The loop then clears the step
        // cell and 3 cells above it.
        int clearance = (int) Math.ceil(entity.method_17682()) + 1; // his height plus headroom
        // Build the pillar on the side facing you.
        double dx = player.method_23317() - entity.method_23317(), dz = player.method_23321() - entity.method_23321();
        int sx = 0, sz = 0;
        // The dominant horizontal axis picks a single side. When both offsets are within 0.5, sx
        // and sz stay 0, the step is his own feet block, and he pillars straight up.
        if (Math.abs(dx) > 0.5 || Math.abs(dz) > 0.5) {
            if (Math.abs(dx) >= Math.abs(dz)) sx = dx > 0 ? 1 : -1;
            else sz = dz > 0 ? 1 : -1;
        }
        class_2338 step = feet.method_10069(sx, 0, sz);
        // Clear legs and head on that side, then fill the floor space itself.
        for (int yy = 0; yy <= clearance; yy++) {
            class_2338 c = step.method_10086(yy);
            // Only breakable cells are cleared, so a protected block at leg height stays and may
            // leave him stuck on the new step.
            if (!world.method_8320(c).method_26215() && breakable(world, c)) {
                world.method_22352(c, false);
            }
        }
        class_2680 at = world.method_8320(step);
        // Fills the step if it is air, passes the state's second check, or already holds his
        // building block. Then he is moved to the centre of its top face.
        if (at.method_26215() || at.method_45474() || at.method_26204() == class_2246.field_9989) {
            world.method_8652(step, class_2246.field_9989.method_9564(), FLAGS);
            entity.method_5814(step.method_10263() + 0.5, step.method_10264() + 1.0, step.method_10260() + 0.5);
            world.method_43128(null, step.method_10263(), step.method_10264(), step.method_10260(),
                    class_3417.field_14574, class_3419.field_15251, 0.8F, 0.6F);
        }
    }

    /** Mines the first breakable block in his way toward you, one per call. */
    private static void breakToward(class_3218 world, ForgottenPlayerEntity entity, class_3222 player) {
        double dx = player.method_23317() - entity.method_23317(), dz = player.method_23321() - entity.method_23321();
        double h = Math.sqrt(dx * dx + dz * dz);
        // Below 0.6 blocks there is no usable direction, so nothing is mined.
        if (h < 0.6) return;
        int ax = (int) Math.floor(entity.method_23317() + dx / h);
        int az = (int) Math.floor(entity.method_23321() + dz / h);
        // Checks feet level, then one and two blocks up, and mines only the lowest breakable one.
        for (int dy = 0; dy <= 2; dy++) {
            class_2338 p = new class_2338(ax, entity.method_31478() + dy, az);
            if (breakable(world, p)) {
                world.method_22352(p, false);
                world.method_43128(null, p.method_10263(), p.method_10264(), p.method_10260(),
                        class_3417.field_15026, class_3419.field_15251, 0.6F, 0.6F);
                return;
            }
        }
    }

    /** Any solid block except a few hard ones. Never a block entity. */
    private static boolean breakable(class_3218 world, class_2338 p) {
        // Any position with a block entity is refused before the block state is read.
        if (world.method_8321(p) != null) return false;
        class_2680 s = world.method_8320(p);
        if (s.method_26215()) return false;
        class_2248 b = s.method_26204();
        // His own building block is excluded, so breakToward and pillarUp never mine out the
        // blocks he placed.
        return b != class_2246.field_9987 && b != class_2246.field_10540
                && b != class_2246.field_22423 && b != class_2246.field_9989;
    }

    private static void breakLadderNear(class_3218 world, class_2338 around) {
        // Scans 7 by 11 by 11 positions from the lowest layer up. Only the first ladder found is
        // replaced before returning.
        for (int dy = -3; dy <= 3; dy++)
            for (int dx = -5; dx <= 5; dx++)
                for (int dz = -5; dz <= 5; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    if (world.method_8320(p).method_26204() == class_2246.field_9983) {
                        world.method_8652(p, class_2246.field_10124.method_9564(), FLAGS);
                        world.method_43128(null, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5,
                                class_3417.field_14546, class_3419.field_15245, 0.7F, 0.7F);
                        return;
                    }
                }
    }

    private static void toggleNearbyDoor(class_3218 world, class_2338 around) {
        class_2338 door = findDoorLower(world, around, 5);
        if (door == null) return;
        class_2680 s = world.method_8320(door);
        // The open property is read from the lower half. The sound is chosen by the state before
        // the toggle.
        boolean open = s.method_11654(class_2741.field_12537);
        setDoor(world, door, !open);
        world.method_43128(null, door.method_10263(), door.method_10264(), door.method_10260(),
                open ? class_3417.field_14541 : class_3417.field_14664,
                class_3419.field_15245, 1.0F, 0.8F);
    }

    private static void closeNearbyDoor(class_3218 world, class_2338 around) {
        // Uses a wider radius than the toggle. It sets the door closed and plays the sound even
        // when the door already was.
        class_2338 door = findDoorLower(world, around, 6);
        if (door == null) return;
        setDoor(world, door, false);
        world.method_43128(null, door.method_10263(), door.method_10264(), door.method_10260(),
                class_3417.field_14541, class_3419.field_15245, 1.0F, 0.7F);
    }

    /** Finds the lower half of a nearby door. */
    private static class_2338 findDoorLower(class_3218 world, class_2338 around, int radius) {
        for (int dy = -1; dy <= 2; dy++)
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    // hasProperty is checked first because the property read that follows needs
                    // the property to be present on the state.
                    if (s.method_26204() instanceof class_2323 && s.method_28498(class_2741.field_12533)
                            && s.method_11654(class_2741.field_12533) == class_2756.field_12607) {
                        return p;
                    }
                }
        return null;
    }

    private static void setDoor(class_3218 world, class_2338 lower, boolean open) {
        class_2680 lo = world.method_8320(lower);
        // The lower half is checked again here because closeNearbyDoor and toggleNearbyDoor pass
        // in a position without re-reading it.
        if (!(lo.method_26204() instanceof class_2323)) return;
        world.method_8652(lower, lo.method_11657(class_2741.field_12537, open), FLAGS);
        class_2338 upper = lower.method_10084();
        class_2680 up = world.method_8320(upper);
        // The upper half is updated only if it is also a door, so both halves show the same open
        // state.
        if (up.method_26204() instanceof class_2323) {
            world.method_8652(upper, up.method_11657(class_2741.field_12537, open), FLAGS);
        }
    }

    private static void placeBlockBehind(class_3218 world, class_3222 player) {
        class_243 look = player.method_5720();
        // Three blocks opposite the look direction, at feet height only. The same pitch effect as
        // lockIn can put the target on the player's own block, which the next check skips.
        int bx = (int) Math.floor(player.method_23317() - look.field_1352 * 3);
        int bz = (int) Math.floor(player.method_23321() - look.field_1350 * 3);
        int by = player.method_31478();
        class_2338 p = new class_2338(bx, by, bz);
        if (p.equals(player.method_24515())) return;
        if (!world.method_8320(p).method_26215()) return;
        if (world.method_8320(p.method_10074()).method_26215()) return; // not in midair
        world.method_8652(p, class_2246.field_9989.method_9564(), FLAGS);
        world.method_43128(null, bx + 0.5, by + 0.5, bz + 0.5,
                class_3417.field_14574, class_3419.field_15245, 0.7F, 0.7F);
    }

    private static void extinguishTorchNear(class_3218 world, class_2338 around) {
        // Scans 4 by 13 by 13 positions and removes only the first of the two listed block types
        // it finds.
        for (int dy = -1; dy <= 2; dy++)
            for (int dx = -6; dx <= 6; dx++)
                for (int dz = -6; dz <= 6; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    class_2248 b = world.method_8320(p).method_26204();
                    if (b == class_2246.field_10336 || b == class_2246.field_10099) {
                        world.method_8652(p, class_2246.field_10124.method_9564(), FLAGS);
                        world.method_43128(null, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5,
                                class_3417.field_15102, class_3419.field_15245, 0.5F, 0.8F);
                        return;
                    }
                }
    }

    /** Replaces a random slot of a nearby chest with a named junk item. */
    private static void corruptChestNear(class_3218 world, class_2338 around) {
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -3; dx <= 3; dx++)
                for (int dz = -3; dz <= 3; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    // The search runs around his position, not the player's, and stops at the
                    // first chest block entity in the 3 by 7 by 7 box.
                    if (world.method_8321(p) instanceof class_2595 chest) {
                        // The slot is drawn uniformly from the chest's size, and whatever was
                        // there, empty or not, is overwritten.
                        int slot = world.method_8409().method_43048(chest.method_5439());
                        class_1799 repl = MemoryLoot.named(
                                class_1802.field_8831, 1,
                                world.method_8409().method_43056() ? "important dirt" : "you left");
                        chest.method_5447(slot, repl);
                        return;
                    }
                }
    }

    private static boolean musicPlayingNear(class_3218 world, class_2338 around) {
        // A jukebox that is actually playing a record.
        int r = (int) MUSIC_RANGE;
        for (int dy = -3; dy <= 3; dy++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    if (s.method_26204() != class_2246.field_10223) continue;
                    // States that carry the property but have it false are skipped. States without
                    // the property still go on to the block-entity check.
                    if (s.method_28498(class_2741.field_12544)
                            && !s.method_11654(class_2741.field_12544)) continue;
                    // Needs both a jukebox block entity at that spot and a true result from its
                    // playing check.
                    if (world.method_8321(p) instanceof class_2619 jb
                            && jb.method_60784().method_60754()) {
                        return true;
                    }
                }
        return false;
    }

    private static void retreat(ForgottenPlayerEntity entity, class_3222 player) {
        double dx = entity.method_23317() - player.method_23317(), dz = entity.method_23321() - player.method_23321();
        double h = Math.sqrt(dx * dx + dz * dz);
        // If the two stand at the same spot, he backs off along +x instead of dividing by zero.
        if (h < 0.001) { dx = 1; dz = 0; h = 1; }
        // Each call moves 0.18 blocks horizontally away and 0.1 down, so he stays grounded while
        // being pushed.
        entity.method_5784(class_1313.field_6308, new class_243(dx / h * 0.18, -0.1, dz / h * 0.18));
        // Built from the away vector, so unlike faceEntity this turns his back to the player.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        entity.method_36456(yaw);
        entity.method_5636(yaw);
        entity.method_5847(yaw);
    }

    private static void faceEntity(ForgottenPlayerEntity entity, class_3222 player) {
        double dx = player.method_23317() - entity.method_23317(), dz = player.method_23321() - entity.method_23321();
        // Converts atan2 to a yaw. For example, a player due +z gives atan2(1, 0) = 90 degrees and
        // a yaw of 0. When the two positions coincide, the yaw becomes -90.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        entity.method_36456(yaw);
        entity.method_5636(yaw);
        entity.method_5847(yaw);
    }

    private static boolean lookingAt(class_3222 player, ForgottenPlayerEntity entity) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        class_243 to = entity.method_5829().method_1005().method_1020(eye);
        double len = to.method_1033();
        // A player standing inside his centre counts as looking at him.
        if (len < 0.0001) return true;
        // For example, a target 20 degrees off-axis gives cos 20 ≈ 0.94 and counts as watched,
        // while 25 degrees gives ≈ 0.906 and does not.
        return look.method_1026(to.method_1021(1.0 / len)) > LOOK_DOT;
    }

    private static void trySpawn(class_3218 world, class_3222 player, UUID id) {
        if (!isNight(world)) return;
        // The day index uses integer division, so times 0 to 23999 are day 0. The cooldown is
        // compared against this index.
        long day = world.method_8532() / 24000L;
        Long next = nextSpawnDay.get(id);
        if (next != null && day < next) return;

        double distSpawn = distanceFromSpawn(world, player);
        if (distSpawn < MIN_DIST_FROM_SPAWN) return; // too close to spawn

        boolean nearStructure = Landmarks.nearStructure(player.method_23317(), player.method_23321(), 28);
        // One roll per check. Within 28 blocks of a structure 60% of checks pass, otherwise 25%.
        double chance = nearStructure ? 0.60 : 0.25;
        if (world.method_8409().method_43058() >= chance) return;

        class_2338 pos = findSpawnPos(world, player);
        // A failed placement sets no cooldown, so the player is tried again at the next check.
        if (pos == null) return;

        ForgottenPlayerEntity entity = ModEntities.FORGOTTEN_PLAYER.method_5883(world,
                class_3730.field_16467);
        if (entity == null) return;

        double dx = player.method_23317() - (pos.method_10263() + 0.5), dz = player.method_23321() - (pos.method_10260() + 0.5);
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        // Placed at the block centre and already turned toward the player, so he appears facing
        // them.
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
        entity.method_5847(yaw);
        entity.method_5636(yaw);

        // Paired with the reset in provoke.
        entity.method_5977(true);
        entity.method_5971();

        // The encounter is recorded and the cooldown set only if the world accepts the entity.
        if (world.method_8649(entity)) {
            active.put(id, entity);
            bornAt.put(id, ticks);
            // nextInt(4) gives 0 to 3, so the next spawn is allowed 2 to 5 days later. For
            // example, on day 10 with a draw of 1, the earliest is day 13.
            nextSpawnDay.put(id, day + 2 + world.method_8409().method_43048(4));
            Loss.LOGGER.info("Forgotten Player appeared {} blocks behind {} (~{} from spawn).",
                    (int) Math.sqrt(entity.method_5858(player)), player.method_5477().getString(), (int) distSpawn);
        }
    }

    private static class_2338 findSpawnPos(class_3218 world, class_3222 player) {
        class_243 look = player.method_5720();
        // Points opposite the horizontal look, using the same atan2(z, x) convention as the cos
        // and sin below.
        double behind = class_3532.method_15349(-look.field_1350, -look.field_1352); // angle pointing behind you
        for (int attempt = 0; attempt < 12; attempt++) {
            // Spreads the angle up to 1.1 radians, about 63 degrees, to either side of directly
            // behind.
            double angle = behind + (world.method_8409().method_43058() * 2.0 - 1.0) * 1.1;
            double range = SPAWN_MIN + world.method_8409().method_43058() * (SPAWN_MAX - SPAWN_MIN);
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * range);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * range);
            // Unloaded chunks are skipped so a spawn attempt never loads terrain. x >> 4 is the
            // chunk coordinate.
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            // Takes the column's height from the heightmap, so foot is the first cell above the
            // surface.
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 foot = new class_2338(x, y, z);
            class_2248 ground = world.method_8320(foot.method_10074()).method_26204();
            boolean okGround = ground == class_2246.field_10219 || ground == class_2246.field_10566
                    || ground == class_2246.field_10253 || ground == class_2246.field_10520
                    || ground == class_2246.field_10340 || ground == class_2246.field_10445
                    || ground == class_2246.field_9989 || ground == class_2246.field_10161
                    || ground == class_2246.field_10255 || ground == class_2246.field_10102
                    || ground == class_2246.field_10491 || ground == class_2246.field_10056;
            // Only the 12 listed ground blocks qualify. Any other surface spends an attempt.
            if (!okGround) continue;
            // Needs two air cells, for his feet and head.
            if (!world.method_8320(foot).method_26215() || !world.method_8320(foot.method_10084()).method_26215()) continue;
            if (world.method_8314(class_1944.field_9282, foot) >= LIGHT_STUN) continue; // never pop into a lit room
            return foot;
        }
        // After 12 failed attempts nothing spawns at this check.
        return null;
    }

    /** Remove and forget. */
    private static void finish(class_3218 world, UUID id, ForgottenPlayerEntity entity, boolean gone) {
        if (!gone) return;
        // Removes him only if he is not already removed, since finish is also reached after he is
        // gone.
        if (!entity.method_31481()) entity.method_31472();
        // nextSpawnDay and firstEncounter are left as they are, so the cooldown and the one-time
        // message survive.
        active.remove(id);
        bornAt.remove(id);
        provokedSince.remove(id);
        lingerTicks.remove(id);
        lastAbility.remove(id);
        musicAt.remove(id);
    }

    private static double distanceFromSpawn(class_3218 world, class_3222 player) {
        // The world's spawn position is read fresh on each call.
        class_2338 s = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - s.method_10263(), dz = player.method_23321() - s.method_10260();
        // Horizontal only: height difference is ignored, so digging deep never changes the
        // distance.
        return Math.sqrt(dx * dx + dz * dz);
    }
}
