/*
 * Runs a haunting for each player on every end-of-world tick of one dimension. Players without an
 * active Backward Man may get one spawned outside a nearby window or behind them. Players with one
 * have it driven through watching, window peeking, stalking, retreating, hunting and vanishing.
 * All bookkeeping lives in static maps keyed by player UUID. The controller's own `ticks` counter
 * times states, stares and cooldowns, while world time drives the one-shot schedules set by
 * onAwaken. Gaze, block light, a playing jukebox, distance, night and distance from spawn decide
 * the transitions, and helpers edit doors, torches and terrain around it.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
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
import net.minecraft.class_7923;

/**
 * Server tick controller for the Backward Man.
 *
 * It spawns near players at night once they are far enough along, and each
 * tick drives its watching, window peeking, stalking, retreating and hunting,
 * reacting to being looked at, to light and to a playing jukebox.
 */
public final class BackwardManSpawnController {

    // Spawn attempts for a player only happen every this many ticks.
    private static final int CHECK_INTERVAL = 40;

    // Distance band for spawning behind the player.
    private static final double SPAWN_MIN = 6;
    /**
     * Spawn distance is drawn uniformly from SPAWN_MIN up to this: a draw of 0.5 gives 6 + 0.5 * 6
     * = 9 blocks.
     */
    private static final double SPAWN_MAX = 12;

    /**
     * Measured as the full 3D distance in handleActive, where it ends the encounter through finish
     * alongside the night and age-tier checks.
     */
    private static final double DESPAWN_DIST = 60;   // it dissolves beyond this
    /**
     * Watching, window peeking and stalking all switch to hunting below this distance, before any
     * light or gaze test.
     */
    private static final double TOO_CLOSE = 4;       // closer than this it hunts
    /**
     * Only used in the stalking test, where any distance under it is already under TOO_CLOSE.
     */
    private static final double ATTACK_RANGE = 3;

    /**
     * Compared with the dot product of the player's unit look vector and the normalised direction
     * to its box centre. 0.96 allows about 16 degrees off-centre; STARE_DOT (0.985) narrows that
     * to about 10.
     */
    private static final double LOOK_DOT = 0.96;     // how directly the player must face it

    // Stare escalation, in ticks of held gaze: a head turn, then a torch goes
    // out, then it repositions or hunts.
    private static final double STARE_DOT = 0.985;
    private static final int STARE_HEAD_TURN = 40; // 2s  -> head turn, hiss
    /**
     * Torches go out only for held values 81 through 90, and lastTorch allows a removal at most
     * every 11 ticks, so one hold normally costs one torch.
     */
    private static final int STARE_TORCH_OUT = 80; // 4s  -> torches near the player go out
    /**
     * Past this the hold resets to zero, so each further escalation needs a fresh 91 ticks of
     * gaze.
     */
    private static final int STARE_ESCALATE = 90;  // 4.5s -> reposition or hunt
    // Window-peek dwell range in ticks.
    private static final int WINDOW_PEEK_MIN = 100;
    /**
     * windowPeekLen is drawn as 100 + nextInt(140), giving 100 to 239 ticks; this bound itself is
     * never reached.
     */
    private static final int WINDOW_PEEK_MAX = 240;
    // Ticks spent indoors at night near a structure before a spawn is certain.
    private static final int INDOOR_HAUNT_TICKS = 600;    // 30s
    /**
     * Ticks unwatched, counted from unseenSince, after which a watching figure starts stalking
     * unless bright light holds it.
     */
    private static final int IGNORED_TO_STALK = 120;
    /**
     * Counted from stateSince, so the switch to vanishing comes on the 51st tick after retreat
     * began.
     */
    private static final int RETREAT_TICKS = 50;     // 2.5s -> back into the dark
    /**
     * It is removed on the 13th tick after entering VANISHING.
     */
    private static final int VANISH_TICKS = 12;
    // If it has not started hunting after this long, it vanishes.
    private static final int NO_TARGET_MAX = 2600;
    /**
     * Compared with block light (field_9282) at its feet or at a candidate spot; 11 or more counts
     * as bright.
     */
    private static final int LIGHT_BRIGHT = 11;      // block light that holds it back
    // A playing jukebox near it makes it stop, then walk back into the dark
    // and vanish.
    private static final double MUSIC_RANGE = 16;
    /**
     * It faces the player for 140 ticks, then retreats, and the encounter ends once the phase
     * passes 220 ticks.
     */
    private static final int MUSIC_RETREAT = 140;
    /**
     * Update flags passed to every method_8652 call here: doors, torches and placed blocks.
     */
    private static final int FLAGS = 2;

    /**
     * A player with an entry here goes to handleActive instead of spawning. It and the
     * per-encounter maps below are filled in trySpawn and cleared together by finish and clearAll.
     */
    private static final Map<UUID, BackwardManEntity> active = new HashMap<>();
    /**
     * Value of `ticks` at spawn, used for the NO_TARGET_MAX cutoff.
     */
    private static final Map<UUID, Long> bornAt = new HashMap<>();
    /**
     * Tick of the last real state change; setState writes it only when the state differs.
     */
    private static final Map<UUID, Long> stateSince = new HashMap<>();
    /**
     * Tick an unbroken stare began. 0 means not staring, which is unambiguous because `ticks` is
     * already 1 on the first processed tick.
     */
    private static final Map<UUID, Long> stareSince = new HashMap<>();
    /**
     * Tick it was last looked at. Its difference from `ticks` is the unseen time that drives
     * stalking speed, the switch to stalking and hunting urgency.
     */
    private static final Map<UUID, Long> unseenSince = new HashMap<>();
    /**
     * Last footstep tick while stalking; steps are at least 17 ticks apart.
     */
    private static final Map<UUID, Long> lastFootstep = new HashMap<>();
    private static final Map<UUID, Long> lastTorch = new HashMap<>();
    /**
     * Tick a playing jukebox was first noticed. Once set, the music retreat overrides the whole
     * state machine until the encounter ends.
     */
    private static final Map<UUID, Long> musicAt = new HashMap<>();
    private static final Map<UUID, Integer> windowPeekLen = new HashMap<>();
    /**
     * World time (not `ticks`) before which no first spawn may happen. onAwaken sets it and the
     * first successful spawn removes it; its presence also marks that spawn as the first
     * encounter.
     */
    private static final Map<UUID, Long> firstEncounterReady = new HashMap<>();
    /**
     * World time the player began counting as indoors at night; neither finish nor clearAll
     * removes it.
     */
    private static final Map<UUID, Long> indoorSince = new HashMap<>();
    /**
     * One-shot events queued by onAwaken, held in world time and consumed by fireSchedules.
     */
    private static final Map<UUID, Long> schedSecondBell = new HashMap<>();
    private static final Map<UUID, class_2338> schedSecondBellPos = new HashMap<>();
    private static final Map<UUID, Long> schedActionbar = new HashMap<>();
    /**
     * Counts ticks of the one dimension onTick accepts, not world time; every per-encounter timing
     * uses it.
     */
    private static long ticks = 0;
    /**
     * No method here ever clears this set, so each player is warned once while the class stays
     * loaded.
     */
    private static final Set<UUID> warnedArrival = new HashSet<>();

    private BackwardManSpawnController() {}

    public static void register() {
        // Registered for every world; onTick itself filters to one dimension.
        ServerTickEvents.END_WORLD_TICK.register(BackwardManSpawnController::onTick);
        Loss.LOGGER.info("Backward Man controller active.");
    }

    /**
     * Triggered at a bell. Closes every lower door half within 12 blocks, then opens the first
     * found within 24, and snuffs 2 to 5 torches around the bell. Then queues a second bell 20 to
     * 39 ticks later, an action-bar line at 70 ticks and the earliest first spawn 600 to 1799
     * ticks later.
     */
    public static void onAwaken(class_3218 world,
                                class_3222 player,
                                class_2338 bellPos) {
        UUID id = player.method_5667();
        // All three queued times use this world clock, the same one read by fireSchedules and
        // trySpawn.
        long now = world.method_75260();
        // Closing runs before opening, so the one door opened stays open even when it lies within
        // 12 blocks.
        closeDoorsWithin(world, bellPos, 12);
        openOneDoorWithin(world, bellPos, 24);
        flickerTorches(world, bellPos, 2 + world.method_8409().method_43048(4));
        schedSecondBell.put(id, now + 20 + world.method_8409().method_43048(20));
        // The second bell's position is fixed now, 40 blocks from where the player stands at
        // awakening.
        schedSecondBellPos.put(id, farPoint(world, player));
        schedActionbar.put(id, now + 70);
        firstEncounterReady.put(id, now + 600 + world.method_8409().method_43048(1200));
    }

    /** Sometimes whispers a line, both in the action bar and in chat. */
    public static void onHitPlayer(class_3218 world,
                                   class_3222 player) {
        // nextInt(100) gives 0 to 99 and only 0 to 34 continue: a 35 percent chance per hit.
        if (world.method_8409().method_43048(100) >= 35) return;
        String[] lines = {
            "you came back wrong",
            "follow the torches",
            "wait for me",
            "the house remembers",
            "he heard the bell",
            "the door is still open"
        };
        String line = lines[world.method_8409().method_43048(lines.length)];
        class_2561 t =
            class_2561.method_43470(line)
                .method_27692(class_124.field_1063);
        player.method_7353(t, true);
        player.method_7353(t, false);
    }

    /** Accepts any player; only server players get the whisper. */
    public static void onHitPlayer(class_3218 world,
                                   class_1657 player) {
        if (player instanceof class_3222 sp) onHitPlayer(world, sp);
    }

    /** Everything it knows dies with it. */
    public static void clearAll() {
        // Clears only the per-encounter maps. Entities stay in the world, and firstEncounterReady,
        // indoorSince, the onAwaken schedules and warnedArrival are kept.
        active.clear(); bornAt.clear(); stateSince.clear(); stareSince.clear();
        unseenSince.clear(); lastFootstep.clear(); lastTorch.clear(); musicAt.clear();
        windowPeekLen.clear();
    }

    /** The Backward Man has been severed: forget everything tracked about it. */
    public static void onDespairKill(class_3218 world) {
        clearAll();
        Loss.LOGGER.info("The Backward Man was severed. The world keeps another.");
    }

    /**
     * Removes every living Backward Man within 64 blocks of each player with a 50-particle burst,
     * then forgets all tracked encounter state.
     */
    public static void dismissAll(class_3218 world) {
        for (class_3222 p : world.method_18456()) {
            for (BackwardManEntity bm : world.method_8390(BackwardManEntity.class,
                    p.method_5829().method_1014(64.0), e -> e.method_5805())) {
                world.method_65096(class_2398.field_11207,
                    bm.method_23317(), bm.method_23318() + 1.6, bm.method_23321(), 50, 0.3, 1.2, 0.3, 0.02);
                bm.method_31472();
            }
        }
        clearAll();
    }

    private static void onTick(class_3218 world) {
        // `ticks` only advances past this check, so other dimensions neither spawn it nor age it.
        if (world.method_27983() != class_1937.field_25179) return;
        ticks++;
        // A failure for one player is logged and ends processing of the remaining players for this
        // tick; the next tick starts over.
        try {
        for (class_3222 player : world.method_18456()) {
            // Schedules and the arrival warning run for every player, even during an active
            // encounter.
            fireSchedules(world, player);
            maybeWarnArrival(player);
            UUID id = player.method_5667();
            BackwardManEntity it = active.get(id);
            // An active encounter skips indoor tracking. If the player was inside, the old
            // indoorSince start remains and still counts toward INDOOR_HAUNT_TICKS afterwards.
            if (it != null) { handleActive(world, player, id, it); continue; }
            trackIndoor(world, player, id);
            // Spawn attempts only run every CHECK_INTERVAL ticks.
            if (ticks % CHECK_INTERVAL != 0) continue;
            // With an interval of 40, every player without an encounter is tried on the same
            // ticks: 40, 80, 120 and so on.
            trySpawn(world, player, id);
        }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Backward Man tick failed: {}", t.toString());
        }
    }


    /** One warning per player, the first time they hold three keepsakes. */
    private static void maybeWarnArrival(class_3222 player) {
        UUID id = player.method_5667();
        if (warnedArrival.contains(id)) return;
        // Checked every tick until the threshold is met; after that the set lookup above returns
        // early.
        if (Keepsakes.countHeld(player) < 3) return;
        warnedArrival.add(id);
        player.method_7353(class_2561
            .method_43470("Something has crossed into the world behind you. It is looking for you now.")
            .method_27692(class_124.field_1061), false);
    }

    private static void fireSchedules(class_3218 world,
                                      class_3222 player) {
        UUID id = player.method_5667();
        // Each event is removed before it fires, so it fires once; a missing bell position falls
        // back to the player's current block.
        long now = world.method_75260();
        Long bell = schedSecondBell.get(id);
        if (bell != null && now >= bell) {
            schedSecondBell.remove(id);
            class_2338 p =
                schedSecondBellPos.getOrDefault(id, player.method_24515());
            world.method_43128(null, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5,
                class_3417.field_19167,
                class_3419.field_15251, 3.0F, 0.55F);
        }
        Long ab = schedActionbar.get(id);
        if (ab != null && now >= ab) {
            schedActionbar.remove(id);
            player.method_7353(
                class_2561.method_43470("A door opens somewhere in the fog.")
                    .method_27692(class_124.field_1080), true);
        }
    }

    /** Track how long she has been indoors at night near a known structure. */
    private static void trackIndoor(class_3218 world,
                                    class_3222 player, UUID id) {
        // All three must hold on the same tick: night, a known structure within 14 horizontal
        // blocks, and light of type field_9284 below 8 at the feet.
        boolean inside = isNight(world)
            && Landmarks.nearStructure(player.method_23317(), player.method_23321(), 14)
            && world.method_8314(class_1944.field_9284, player.method_24515()) < 8;
        // putIfAbsent keeps the start of an unbroken stretch and any tick outside drops it.
        // Example: inside from world time 5000, spawns become certain from 5601 on.
        if (inside) indoorSince.putIfAbsent(id, world.method_75260());
        else indoorSince.remove(id);
    }

    /**
     * Runs every 40 controller ticks per player without an encounter. A chain of gates must all
     * pass before the spawn roll, and only an entity the world accepts is recorded.
     */
    private static void trySpawn(class_3218 world,
                                 class_3222 player, UUID id) {
        // It only comes once awakened, or once the player holds three keepsakes.
        if (!BackwardManAwakening.isAwakened(world)
                && Keepsakes.countHeld(player) < 3) return;
        // After the Acceptance or Hope ending it no longer haunts the world.
        Endings.Ending end = Endings.get(world);
        if (end == Endings.Ending.ACCEPTANCE || end == Endings.Ending.HOPE) return;
        if (!isNight(world)) return;
        Long ready = firstEncounterReady.get(id);
        // Until that world time nothing spawns; afterwards the entry stays until a spawn succeeds.
        if (ready != null && world.method_75260() < ready) return;
        // Progression gate: the player must be far enough from spawn to reach
        // age tier 3.
        if (AgeLogic.tier(distanceFromSpawn(world, player)) < 3) return;

        // A pending entry here means the delay gate passed and this would be the first encounter
        // since awakening.
        boolean firstEncounter = (ready != null);
        // This 22-block radius is wider than the 14 used for indoor tracking.
        boolean inStructure = Landmarks.nearStructure(player.method_23317(), player.method_23321(), 22);
        Long indoor = indoorSince.get(id);
        // Example: indoor since world time 1000 and now 1650 gives 650 > 600, so the random roll
        // is skipped.
        boolean haunt = indoor != null && (world.method_75260() - indoor) > INDOOR_HAUNT_TICKS;
        // Outside a building the spawn chance is much lower.
        double chance = haunt ? 1.0 : (inStructure ? 0.5 : 0.18);
        // nextDouble is in [0, 1). A roll of 0.42 passes near a structure (below 0.5) but fails in
        // the open (above 0.18).
        if (!haunt && world.method_8409().method_43058() >= chance) return;

        // Window spawns are only tried near a structure. Otherwise, or if none is found, it falls
        // back to a spot behind the player.
        class_2338 windowSpot = inStructure
            ? findWindowSpawn(world, player) : null;
        class_2338 pos;
        BackwardManState startState;
        if (windowSpot != null) {
            pos = windowSpot;                    // it starts watching FROM the window
            startState = BackwardManState.WINDOW_PEEK;
        } else {
            pos = findSpawnBehind(world, player);
            // No dark spot in 12 tries means no spawn; every gate is checked again 40 ticks later.
            if (pos == null) return;
            // Otherwise it starts either watching or stalking, at random.
            startState = world.method_8409().method_43056()
                ? BackwardManState.WATCHING : BackwardManState.STALKING;
        }

        BackwardManEntity it = ModEntities.BACKWARD_MAN.method_5883(world,
            class_3730.field_16467);
        // A null result aborts before any map entry is written.
        if (it == null) return;
        // Yaw from the spawn block centre toward the player; see yawToward for the angle
        // convention.
        float yaw = yawToward(pos.method_10263() + 0.5, pos.method_10260() + 0.5, player.method_23317(), player.method_23321());
        // Face the player on arrival: position, then head, then body.
        it.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
        it.method_5847(yaw);
        it.method_5636(yaw);
        // Idle states keep a null target; only hunting hands it the player.
        it.method_5980(null);
        it.setState(startState);
        // The controller removes it, so it must not despawn on its own; only
        // a successfully added entity is tracked.
        it.method_5971();
        // If the world refuses the entity, no entries are made and a later check may try again.
        if (!world.method_8649(it)) return;
        active.put(id, it);
        bornAt.put(id, ticks);
        stateSince.put(id, ticks);
        unseenSince.put(id, ticks);
        stareSince.put(id, 0L);
        windowPeekLen.put(id, WINDOW_PEEK_MIN + world.method_8409().method_43048(WINDOW_PEEK_MAX - WINDOW_PEEK_MIN));
        firstEncounterReady.remove(id);          // one-shot

        // DREAD plays at the player, quiet (0.4) and low (0.55), only for the spawn that used up
        // the awakening delay.
        if (firstEncounter) {
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                ModSounds.DREAD, class_3419.field_15251, 0.4F, 0.55F);
        }
    }

    /**
     * First decides whether the encounter must end, then lets a jukebox override everything.
     * Otherwise it runs one state step, the stare escalation for idle states and the lifetime cap.
     * It ends with finish, which acts only when `gone` is set.
     */
    private static void handleActive(class_3218 world,
                                     class_3222 player,
                                     UUID id, BackwardManEntity it) {
        // Removal or death, daytime, dropping below age tier 3 or being over 60 blocks away each
        // end it at once.
        boolean gone = it.method_31481() || !it.method_5805();
        if (!isNight(world)) gone = true;
        // It dissolves if the player drops below age tier 3.
        if (AgeLogic.tier(distanceFromSpawn(world, player)) < 3) gone = true;
        double dist = Math.sqrt(it.method_5858(player));
        if (dist > DESPAWN_DIST) gone = true;
        if (gone) { finish(world, id, it, gone); return; }

        // Music-box retreat: a playing jukebox nearby gives it a moment of
        // stillness, then it walks back into the dark and vanishes.
        if (!musicAt.containsKey(id) && ticks % 10 == 0
                && musicPlayingNear(world, it.method_24515())) {
            // Detection is polled every 10 ticks only until it first succeeds; after that the
            // phase runs even if the music stops.
            musicAt.put(id, ticks);
            it.method_5980(null);
            it.setState(BackwardManState.RETREATING);
            world.method_43128(null, it.method_23317(), it.method_23318(), it.method_23321(),
                class_3417.field_15115,
                class_3419.field_15251, 0.4F, 0.5F);
        }
        if (musicAt.containsKey(id)) {
            it.setStunned(true);
            // Example: noticed at tick 500, it faces the player through 639, retreats from 640 and
            // is finished at 721, when phase first exceeds 220.
            long phase = ticks - musicAt.get(id);
            if (phase < MUSIC_RETREAT) {
                faceEntity(it, player);          // the moment of wrongness
            } else {
                retreat(it, player);             // into the dark
                if (phase > MUSIC_RETREAT + 80) gone = true;
            }
            // finish is a no-op until gone is set. The return skips gaze, light and state handling
            // for the whole music phase.
            finish(world, id, it, gone);
            return;
        }

        // Both tests need line of sight; staring uses the narrower cone, so a stare always also
        // counts as looking.
        boolean looking = lookingAt(player, it, LOOK_DOT) && hasLineOfSight(world, player, it);
        boolean staring = lookingAt(player, it, STARE_DOT) && hasLineOfSight(world, player, it);
        // Block light at its own feet, not at the player.
        boolean bright = world.method_8314(class_1944.field_9282, it.method_24515()) >= LIGHT_BRIGHT;

        // The start is recorded once and kept while the stare holds; any tick without one zeroes
        // it, so escalation needs an unbroken gaze.
        if (staring) {
            if (stareSince.getOrDefault(id, 0L) == 0L) stareSince.put(id, ticks);
        } else stareSince.put(id, 0L);

        if (looking) unseenSince.put(id, ticks);
        // Being looked at this tick, or having no entry, gives 0.
        long unseen = ticks - unseenSince.getOrDefault(id, ticks);
        BackwardManState state = it.getState();

        // Labelled so breaks inside nested blocks leave the switch; a plain break in an arrow case
        // also leaves it.
        from:
        switch (state) {
            // Stands facing the player. Under 4 blocks it hunts, in bright light it waits, and
            // after more than 120 unwatched ticks it stalks.
            case WATCHING -> {
                it.method_5980(null);
                it.setStunned(false);
                faceEntity(it, player);
                if (dist < TOO_CLOSE) { setState(id, it, BackwardManState.HUNTING); break from; }
                if (bright) break;              // it waits out of your light
                if (unseen > IGNORED_TO_STALK) setState(id, it, BackwardManState.STALKING);
            }
            case WINDOW_PEEK -> {
                // Watching from the window until a glance sends it away or the
                // dwell runs out and it starts stalking.
                it.method_5980(null);
                faceEntity(it, player);
                // Age counts from entering the state; a glance in the first 20 ticks is ignored.
                long age = ticks - stateSince.getOrDefault(id, ticks);
                if (dist < TOO_CLOSE) { setState(id, it, BackwardManState.HUNTING); break from; }
                if (looking && age > 20) { setState(id, it, BackwardManState.RETREATING); break from; }
                // Example: with windowPeekLen 150 and no later glance, it starts stalking at age
                // 151.
                if (age > windowPeekLen.getOrDefault(id, WINDOW_PEEK_MIN)) {
                    setState(id, it, BackwardManState.STALKING);
                }
            }
            case STALKING -> {
                // It creeps closer while unseen and in the dark, and freezes
                // when looked at or lit.
                it.method_5980(null);
                faceEntity(it, player);
                // True exactly when the distance is under 4.
                if (dist < ATTACK_RANGE || dist < TOO_CLOSE) {
                    setState(id, it, BackwardManState.HUNTING); break from;
                }
                if (looking) { it.setStunned(true); break from; }
                if (bright) { it.setStunned(true); break from; }
                it.setStunned(false);
                // Ramps with unseen time: 0.05 at 0 ticks, 0.05 + 0.07 * 0.5 = 0.085 at 60 ticks,
                // capped at 0.12 from 120 on.
                double speed = 0.05 + 0.07 * Math.min(1.0, unseen / 120.0);
                creepToward(it, player, speed);
                // A missing entry reads as 0, so the first creep step sounds at once once `ticks`
                // passes 16.
                if (ticks - lastFootstep.getOrDefault(id, 0L) > 16) {
                    lastFootstep.put(id, ticks);
                    world.method_43128(null, it.method_23317(), it.method_23318(), it.method_23321(),
                        class_3417.field_14794,
                        class_3419.field_15251, 0.18F, 0.5F);
                }
            }
            case RETREATING -> {
                it.method_5980(null);
                retreat(it, player);
                // Vanishing then ends the encounter 13 ticks later.
                if (ticks - stateSince.getOrDefault(id, ticks) > RETREAT_TICKS) {
                    setState(id, it, BackwardManState.VANISHING);
                }
            }
            case HUNTING -> {
                // Bright light freezes even a hunt: it is stunned, loses its target, faces the
                // player and does no block work. It resumes on the next dark tick.
                if (bright) {
                    it.setStunned(true);
                    it.method_5980(null);
                    faceEntity(it, player);
                    break from;
                }
                it.setStunned(false);
                it.setObserved(looking);
                // Example: 40 unseen ticks gives 0.5; 80 or more gives the cap of 1.0.
                it.setUnseenUrgency(Math.min(1.0, unseen / 80.0));
                it.method_5980(player);
                // Every 30 ticks the first lower door half within 3 blocks of it is opened.
                if (ticks % 30L == 0L) openDoorToward(world, it, player);
                // Third dimension: converge on the player's level by changing
                // what is under it, so the hunt does not stall below or above her.
                double hx = player.method_23317() - it.method_23317(), hz = player.method_23321() - it.method_23321();
                // Squared horizontal distance: 144 is 12 blocks for pillaring and 100 is 10 blocks
                // for digging.
                double hd2 = hx * hx + hz * hz;
                // Every 5 ticks in water it fills under its feet, at its feet and one step toward
                // the player.
                if (it.method_5799() && ticks % 5L == 0L) bridgeWater(world, it, player);
                // Height gaps within 1.5 blocks trigger neither; both share an 8-tick cadence and
                // at most one runs per tick.
                if (player.method_23318() > it.method_23318() + 1.5 && hd2 < 144 && ticks % 8L == 0L) {
                    pillarUp(world, it, player);
                } else if (player.method_23318() < it.method_23318() - 1.5 && hd2 < 100 && ticks % 8L == 0L) {
                    digToward(world, it, player);
                }
                // Every 16 ticks it breaks one block in its way toward her.
                if (ticks % 16L == 0L) breakToward(world, it, player);
            }
            case VANISHING -> {
                // After more than 12 ticks here gone is set, and finish below removes it.
                if (ticks - stateSince.getOrDefault(id, ticks) > VANISH_TICKS) gone = true;
            }
        }

        // THE STARE reaction for the idle states: a held gaze makes it turn
        // its head, then puts out a torch near you, then it repositions or
        // hunts.
        if (it.getState() == BackwardManState.WATCHING
                || it.getState() == BackwardManState.WINDOW_PEEK
                || it.getState() == BackwardManState.STALKING) {
            // Uses the state after this tick's switch, so a figure that just began hunting is
            // skipped.
            escalateStare(world, player, id, it);
        }

        // Left too long without hunting, it vanishes.
        if (it.getState() != BackwardManState.HUNTING && ticks - bornAt.getOrDefault(id, ticks) > NO_TARGET_MAX) {
            // Example: born at tick 1000, it is sent to vanish from 3601 unless hunting; repeated
            // calls keep the vanish timer.
            setState(id, it, BackwardManState.VANISHING);
        }

        finish(world, id, it, gone);
    }

    /** True while the Backward Man is one the controller tracks for a player. */
    static boolean tracks(BackwardManEntity it) {
        // A linear scan over active's values.
        return active.containsValue(it);
    }

    // === Primitive motions ===

    private static boolean setState(UUID id, BackwardManEntity it, BackwardManState s) {
        // Re-entering the current state changes nothing, so timers based on stateSince keep
        // running.
        if (it.getState() != s) {
            it.setState(s);
            stateSince.put(id, ticks);
            // Hunting hands its movement back to its AI.
            if (s == BackwardManState.HUNTING) it.method_5977(false);
        }
        return true;
    }

    /** Stare escalation: after a few seconds of your gaze it turns its head,
      * then puts out a torch near you, then either slips to a dark spot
      * near you that you are not looking at, or starts hunting. */
    private static void escalateStare(class_3218 world,
                                      class_3222 player,
                                      UUID id, BackwardManEntity it) {
        // Escalation levels key off how long you HOLD the gaze. Reset is left
        // to looking away (the `staring` block above zeroes stareSince).
        long t0 = stareSince.getOrDefault(id, 0L);
        // Zero means no unbroken stare is in progress.
        if (t0 == 0L) return;
        long held = ticks - t0;
        // The head turn fires on exactly one tick, the 41st of a held stare, because the match is
        // an equality. With STARE_HEAD_TURN 40, a gaze held from tick 1000 turns the head at tick
        // 1041 and never again during that hold.
        if (held == STARE_HEAD_TURN + 1) {
            // Adds 18 degrees to its head yaw; each idle state's faceEntity resets it on the next
            // tick.
            it.method_5847(it.method_5791() + 18);
            world.method_43128(null, it.method_23317(), it.method_23318(), it.method_23321(),
                class_3417.field_38068,
                class_3419.field_15251, 0.4F, 0.4F);
        } else if (held > STARE_TORCH_OUT && held <= STARE_ESCALATE && ticks - lastTorch.getOrDefault(id, 0L) > 10) {
            // Example: a stare from 1000 removes a torch at 1081; the next would need 1092, past
            // the 90-tick window.
            lastTorch.put(id, ticks);
            // The torch search is centred on the player's block, not on the figure.
            flickerTorches(world, player.method_24515(), 1);
        } else if (held > STARE_ESCALATE) {
            // Reset the hold so it has to be re-earned, then either reposition
            // in the dark or hunt.
            stareSince.put(id, 0L);
            // A stalker always hunts; the other two idle states flip a coin between repositioning
            // and hunting.
            if (it.getState() != BackwardManState.STALKING && !world.method_8409().method_43056()) {
                class_2338 dark = findDarkSpotNear(world, player, it);
                // With no dark unwatched spot nothing happens, and the stare must be earned again
                // from zero.
                if (dark != null) {
                    // Keeps its yaw and appears at the new spot with a 12-particle puff.
                    it.method_5808(dark.method_10263() + 0.5, dark.method_10264(), dark.method_10260() + 0.5, it.method_36454(), 0);
                    world.method_65096(class_2398.field_11237,
                        it.method_23317(), it.method_23318() + 1.5, it.method_23321(), 12, 0.3, 0.6, 0.3, 0.01);
                }
            } else {
                setState(id, it, BackwardManState.HUNTING);
            }
        }
    }

    /**
     * Moves `step` along the unit horizontal vector to the player with a fixed small downward
     * part, then faces them. Example: 3 along x and 4 along z gives h = 5 and a move of (0.6 *
     * step, -0.08, 0.8 * step).
     */
    private static void creepToward(BackwardManEntity it, class_3222 player, double step) {
        double dx = player.method_23317() - it.method_23317(), dz = player.method_23321() - it.method_23321();
        double h = Math.sqrt(dx * dx + dz * dz);
        // On the player's own column there is no direction, so it does not move.
        if (h < 0.001) return;
        it.method_5784(class_1313.field_6308, new class_243(dx / h * step, -0.08, dz / h * step));
        float yaw = yawToward(it.method_23317(), it.method_23321(), player.method_23317(), player.method_23321());
        it.method_36456(yaw); it.method_5636(yaw); it.method_5847(yaw);
    }

    /**
     * Backs away at a fixed 0.16 per tick while facing the player; exactly on top of the player it
     * backs along +x.
     */
    private static void retreat(BackwardManEntity it, class_3222 player) {
        double dx = it.method_23317() - player.method_23317(), dz = it.method_23321() - player.method_23321();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h < 0.001) { dx = 1; dz = 0; h = 1; }
        it.method_5784(class_1313.field_6308, new class_243(dx / h * 0.16, -0.10, dz / h * 0.16));
        float yaw = yawToward(it.method_23317(), it.method_23321(), player.method_23317(), player.method_23321());
        it.method_36456(yaw); it.method_5636(yaw); it.method_5847(yaw);
    }

    private static void faceEntity(BackwardManEntity it, class_3222 player) {
        float yaw = yawToward(it.method_23317(), it.method_23321(), player.method_23317(), player.method_23321());
        it.method_36456(yaw); it.method_5636(yaw); it.method_5847(yaw);
    }

    private static float yawToward(double fromX, double fromZ, double toX, double toZ) {
        // method_15349 is called with (dz, dx) and scaled from radians to degrees, then 90 is
        // subtracted. Example: a target along +z gives 90 - 90 = 0; one along +x gives -90.
        return (float) (class_3532.method_15349(toZ - fromZ, toX - fromX) * (180 / Math.PI)) - 90;
    }

    // === Checks ===

    private static boolean lookingAt(class_3222 player,
                                     BackwardManEntity it, double dot) {
        // A zero-length offset counts as looking.
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        class_243 to = it.method_5829().method_1005().method_1020(eye);
        double len = to.method_1033();
        if (len < 0.0001) return true;
        return look.method_1026(to.method_1021(1.0 / len)) > dot;
    }

    private static boolean hasLineOfSight(class_3218 world,
                                          class_3222 player,
                                          BackwardManEntity it) {
        class_243 a = player.method_33571();
        class_243 b = it.method_5829().method_1005();
        class_243 d = b.method_1020(a);
        double len = d.method_1033();
        if (len < 0.001) return true;
        // One sample per block of distance, skipping both ends. Example: 5.2 blocks gives 6 steps,
        // sampling 1/6 through 5/6 of the way.
        int steps = (int) Math.ceil(len);
        for (int i = 1; i < steps; i++) {
            class_243 p = a.method_1019(d.method_1021(i / (double) steps));
            class_2338 bp = class_2338.method_49638(p);
            class_2680 s = world.method_8320(bp);
            // A sample blocks sight only if it is not air, not see-through, and passes the
            // method_26212 test validStandingSpot uses for ground.
            if (!s.method_26215() && !isSeeThrough(s.method_26204())
                    && s.method_26212(world, bp)) return false;
        }
        return true;
    }

    private static boolean isSeeThrough(class_2248 b) {
        // Five listed blocks, or any block whose registry id path contains the text glass.
        return b == class_2246.field_10033
            || b == class_2246.field_10285
            || b == class_2246.field_27115
            || b == class_2246.field_10576
            || b == class_2246.field_10343
            || class_7923.field_41175.method_10221(b).method_12832().contains("glass");
    }

    // === Spawn / lifecycle helpers ===

    /** A dark standing spot a few blocks behind the player. */
    private static class_2338 findSpawnBehind(class_3218 world,
                                              class_3222 player) {
        class_243 look = player.method_5720();
        // The base angle points opposite the horizontal look direction, in the cos-for-x,
        // sin-for-z convention used below.
        double behind = class_3532.method_15349(-look.field_1350, -look.field_1352);
        for (int attempt = 0; attempt < 12; attempt++) {
            // Each try jitters the angle by up to 1 radian, about 57 degrees, to either side.
            double angle = behind + (world.method_8409().method_43058() * 2 - 1) * 1.0;
            double range = SPAWN_MIN + world.method_8409().method_43058() * (SPAWN_MAX - SPAWN_MIN);
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * range);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * range);
            class_2338 foot = validStandingSpot(world, x, z);
            // The first standing spot with block light under 11 wins; after 12 failures it gives
            // null.
            if (foot != null && world.method_8314(class_1944.field_9282, foot) < LIGHT_BRIGHT) return foot;
        }
        return null;
    }

    /** A window spawn: a see-through block within 12 of the player whose
      * far side, one step further out, is a valid standing spot within two
      * blocks of the player's height. */
    private static class_2338 findWindowSpawn(
            class_3218 world,
            class_3222 player) {
        // Scans from one block above the feet, heights -1 to +2, within a disc where dx * dx + dz
        // * dz is at most 144.
        class_2338 eye = player.method_24515().method_10084();
        for (int dy = -1; dy <= 2; dy++)
            for (int dx = -12; dx <= 12; dx++)
                for (int dz = -12; dz <= 12; dz++) {
                    if (dx * dx + dz * dz > 144) continue;
                    class_2338 window = eye.method_10069(dx, dy, dz);
                    // The window must be a see-through block that is not air.
                    if (!isSeeThrough(world.method_8320(window).method_26204())
                            || world.method_8320(window).method_26215()) continue;
                    // The spot is one step further out along the signs of the offset, diagonally
                    // for diagonal offsets; at dx = dz = 0 it stays in the window's column.
                    double ox = Math.signum(dx), oz = Math.signum(dz);
                    int wx = window.method_10263() + (int) ox, wz = window.method_10260() + (int) oz;
                    class_2338 spot = validStandingSpot(world, wx, wz);
                    // The heightmap spot must lie within 2 blocks of the player's feet height.
                    if (spot == null || Math.abs(spot.method_10264() - player.method_31478()) > 2) continue;
                    // The first hit in scan order is returned, starting at dy -1, dx -12, not the
                    // nearest window.
                    return spot;
                }
        return null;
    }

    private static class_2338 validStandingSpot(class_3218 world,
                                                int x, int z) {
        // Unloaded chunks give null; x >> 4 floors, so x = -17 is chunk -2.
        if (!world.method_8393(x >> 4, z >> 4)) return null;
        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 foot = new class_2338(x, y, z);
        // Ground must pass method_26212, and the four blocks from the foot up must all be air.
        if (!world.method_8320(foot.method_10074()).method_26212(world, foot.method_10074())) return null;
        for (int h = 0; h < 4; h++) if (!world.method_8320(foot.method_10086(h)).method_26215()) return null;
        return foot;
    }

    private static class_2338 findDarkSpotNear(class_3218 world,
                                               class_3222 player,
                                               BackwardManEntity it) {
        // Ten random tries in a ring 8 to 14 blocks out. A spot must be standable, darker than 11
        // and outside a 0.7-cosine cone of about 46 degrees around the player's view.
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2;
            double range = 8 + world.method_8409().method_43058() * 6;
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * range);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * range);
            class_2338 foot = validStandingSpot(world, x, z);
            if (foot == null) continue;
            if (world.method_8314(class_1944.field_9282, foot) >= LIGHT_BRIGHT) continue;
            if (lookingAtPos(player, foot)) continue;
            return foot;
        }
        return null;
    }

    private static boolean lookingAtPos(class_3222 player,
                                        class_2338 pos) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        class_243 to = class_243.method_24953(pos).method_1020(eye);
        double len = to.method_1033();
        if (len < 0.0001) return true;
        // 0.7 is wider than LOOK_DOT, so a spot only loosely in view is still refused.
        return look.method_1026(to.method_1021(1.0 / len)) > 0.7;
    }

    private static void closeDoorsWithin(class_3218 world,
                                         class_2338 around, int radius) {
        // The box spans heights -1 to +3 and 2 * radius + 1 on each side; radius 12 checks 3125
        // positions.
        forEachDoorLower(world, around, radius, p -> setDoor(world, p, false));
    }

    private static void openOneDoorWithin(class_3218 world,
                                          class_2338 around, int radius) {
        // Only the first lower half in scan order opens; at radius 24 the scan covers up to 12005
        // positions.
        class_2338 door = findDoorLower(world, around, radius);
        if (door != null) {
            setDoor(world, door, true);
            world.method_43128(null, door.method_10263(), door.method_10264(), door.method_10260(),
                class_3417.field_14664,
                class_3419.field_15245, 0.8F, 0.7F);
        }
    }

    private static void openDoorToward(class_3218 world,
                                       BackwardManEntity it, class_3222 player) {
        // Searches a 7 by 7 by 5 box around its feet and opens at most one door per call.
        class_2338 door = findDoorLower(world, it.method_24515(), 3);
        if (door != null) setDoor(world, door, true);
    }

    private interface DoorOp { void run(class_2338 p); }

    private static void forEachDoorLower(class_3218 world,
                                         class_2338 around, int radius, DoorOp op) {
        for (int dy = -1; dy <= 3; dy++)
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    // Only the lower half matches, so each door is visited once.
                    if (s.method_26204() instanceof class_2323
                            && s.method_28498(class_2741.field_12533)
                            && s.method_11654(class_2741.field_12533)
                                == class_2756.field_12607) {
                        op.run(p);
                    }
                }
    }

    private static class_2338 findDoorLower(class_3218 world,
                                            class_2338 around, int radius) {
        for (int dy = -1; dy <= 3; dy++)
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    if (s.method_26204() instanceof class_2323
                            && s.method_28498(class_2741.field_12533)
                            && s.method_11654(class_2741.field_12533)
                                == class_2756.field_12607) {
                        return p;
                    }
                }
        return null;
    }

    /**
     * Writes the lower half, then the block above if it is also a door. A door already in the
     * wanted state is left as it is.
     */
    private static void setDoor(class_3218 world,
                                class_2338 lower, boolean open) {
        class_2680 lo = world.method_8320(lower);
        if (!(lo.method_26204() instanceof class_2323)) return;
        if (lo.method_11654(class_2741.field_12537) == open) return;
        world.method_8652(lower, lo.method_11657(class_2741.field_12537, open), FLAGS);
        class_2680 up = world.method_8320(lower.method_10084());
        if (up.method_26204() instanceof class_2323) {
            world.method_8652(lower.method_10084(), up.method_11657(class_2741.field_12537, open), FLAGS);
        }
    }

    /**
     * Scans heights -2 to +3 and 6 blocks each way, replacing up to `count` torch blocks with
     * field_10124's default state, with a sound each. The loop guards stop once `count` is
     * reached.
     */
    private static void flickerTorches(class_3218 world,
                                       class_2338 around, int count) {
        int done = 0;
        for (int dy = -2; dy <= 3 && done < count; dy++)
            for (int dx = -6; dx <= 6 && done < count; dx++)
                for (int dz = -6; dz <= 6 && done < count; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    class_2248 b = world.method_8320(p).method_26204();
                    if (b == class_2246.field_10336
                            || b == class_2246.field_10099) {
                        world.method_8652(p, class_2246.field_10124.method_9564(), FLAGS);
                        world.method_43128(null, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5,
                            class_3417.field_15102,
                            class_3419.field_15245, 0.5F, 0.8F);
                        done++;
                    }
                }
    }

    /** True if a jukebox within range of it is playing. */
    private static boolean musicPlayingNear(class_3218 world,
                                            class_2338 around) {
        // Scans 33 by 33 by 7 blocks, 7623 positions per call.
        int r = (int) MUSIC_RANGE;
        for (int dy = -3; dy <= 3; dy++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 p = around.method_10069(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    if (s.method_26204() != class_2246.field_10223) continue;
                    // A jukebox whose field_12544 property is false is skipped; otherwise its
                    // block entity must report playing.
                    if (s.method_28498(class_2741.field_12544)
                            && !s.method_11654(class_2741.field_12544)) continue;
                    if (world.method_8321(p) instanceof class_2619 jb
                            && jb.method_60784().method_60754()) return true;
                }
        return false;
    }

    // === Block destruction ===

    private static boolean breakable(class_3218 world,
                                     class_2338 p) {
        // Blocks with a block entity (chests and the like) are never broken.
        if (world.method_8321(p) != null) return false;
        class_2680 s = world.method_8320(p);
        if (s.method_26215()) return false;
        class_2248 b = s.method_26204();
        // Six blocks are exempt. These include field_9989, which pillarUp and placeIfWater place,
        // and field_10382, which placeIfWater replaces.
        return b != class_2246.field_9987
            && b != class_2246.field_10540
            && b != class_2246.field_22423
            && b != class_2246.field_9989
            && b != class_2246.field_10382
            && b != class_2246.field_10164;
    }

    private static void digToward(class_3218 world,
                                  BackwardManEntity it, class_3222 player) {
        double dx = player.method_23317() - it.method_23317(), dz = player.method_23321() - it.method_23321();
        // Picks the axis with the larger gap, ties going to x; when both gaps are 0 there is no
        // horizontal step.
        int sx = 0, sz = 0;
        if (Math.abs(dx) >= Math.abs(dz)) sx = dx > 0 ? 1 : (dx < 0 ? -1 : 0);
        else sz = dz > 0 ? 1 : -1;
        class_2338 ahead = it.method_24515().method_10069(sx, 0, sz);
        for (int dy = 0; dy >= -2; dy--) {        // prefer the step, then straight down
            class_2338 p = ahead.method_10086(dy);
            // Breaks only the first breakable block at dy 0, -1 or -2 ahead, with a sound, then
            // stops.
            if (!world.method_8320(p).method_26215() && breakable(world, p)) {
                world.method_22352(p, false);
                world.method_43128(null, p.method_10263(), p.method_10264(), p.method_10260(),
                    class_3417.field_37359,
                    class_3419.field_15251, 0.6F, 0.5F);
                return;
            }
        }
        // If nothing ahead broke, the block under its own feet goes instead, silently.
        class_2338 below = it.method_24515().method_10074();
        if (!world.method_8320(below).method_26215() && breakable(world, below)) world.method_22352(below, false);
    }

    private static void breakToward(class_3218 world,
                                    BackwardManEntity it, class_3222 player) {
        double dx = player.method_23317() - it.method_23317(), dz = player.method_23321() - it.method_23321();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h < 0.6) return;                      // too close to pick a direction
        // One block along the unit direction. Example: from (10.5, 20.5) with the player 4 along
        // +x, it targets column x 11, z 20.
        int ax = (int) Math.floor(it.method_23317() + dx / h);
        int az = (int) Math.floor(it.method_23321() + dz / h);
        for (int dy = 0; dy <= 3; dy++) {         // lowest blocker first
            class_2338 p = new class_2338(ax, it.method_31478() + dy, az);
            // breakable rejects air, so at most one block breaks per call.
            if (breakable(world, p)) {
                world.method_22352(p, false);
                world.method_43128(null, p.method_10263(), p.method_10264(), p.method_10260(),
                    class_3417.field_37359,
                    class_3419.field_15251, 0.5F, 0.5F);
                return;
            }
        }
    }

    /** The pillar trick: place a block in the step toward the player and rise onto it. */
    private static void pillarUp(class_3218 world,
                                 BackwardManEntity it, class_3222 player) {
        class_2338 feet = it.method_24515();
        // Ceil of method_17682 plus one: 2.9 gives 4, clearing offsets 0 through 4.
        int clearance = (int) Math.ceil(it.method_17682()) + 1;
        // Side: toward the axis with the bigger gap.
        double dx = player.method_23317() - it.method_23317(), dz = player.method_23321() - it.method_23321();
        int sx = 0, sz = 0;
        // Within half a block on both axes it pillars in its own column.
        if (Math.abs(dx) > 0.5 || Math.abs(dz) > 0.5) {
            if (Math.abs(dx) >= Math.abs(dz)) sx = dx > 0 ? 1 : -1; else sz = dz > 0 ? 1 : -1;
        }
        class_2338 step = feet.method_10069(sx, 0, sz);
        // Clear the column it will rise through.
        for (int yy = 0; yy <= clearance; yy++) {
            class_2338 c = step.method_10086(yy);
            // The loop includes the step block itself, so a breakable block there is removed
            // before the placement test.
            if (!world.method_8320(c).method_26215() && breakable(world, c)) world.method_22352(c, false);
        }
        class_2680 at = world.method_8320(step);
        // Places only into air, a block passing method_45474, or the same block, then moves it to
        // stand on top.
        if (at.method_26215() || at.method_45474() || at.method_26204() == class_2246.field_9989) {
            world.method_8652(step, class_2246.field_9989.method_9564(), FLAGS);
            it.method_5814(step.method_10263() + 0.5, step.method_10264() + 1.0, step.method_10260() + 0.5);
            world.method_43128(null, step.method_10263(), step.method_10264(), step.method_10260(),
                class_3417.field_37362,
                class_3419.field_15251, 0.7F, 0.5F);
        }
    }

    /** In water it fills in what holds it up. */
    private static void bridgeWater(class_3218 world,
                                    BackwardManEntity it, class_3222 player) {
        class_2338 foot = it.method_24515();
        // Below the feet and the feet are filled first; the step toward a player over half a block
        // away is filled at the lower level.
        placeIfWater(world, foot.method_10074());
        placeIfWater(world, foot);
        double dx = player.method_23317() - it.method_23317(), dz = player.method_23321() - it.method_23321();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h > 0.5) {
            int ax = (int) Math.floor(it.method_23317() + dx / h);
            int az = (int) Math.floor(it.method_23321() + dz / h);
            placeIfWater(world, new class_2338(ax, foot.method_10264() - 1, az));
        }
    }

    private static void placeIfWater(class_3218 world,
                                     class_2338 p) {
        // Only exact field_10382 blocks are replaced.
        if (world.method_8320(p).method_26204() == class_2246.field_10382) {
            world.method_8652(p, class_2246.field_9989.method_9564(), FLAGS);
        }
    }

    private static void finish(class_3218 world, UUID id,
                               BackwardManEntity it, boolean gone) {
        // A no-op unless gone, which lets handleActive call it unconditionally.
        if (!gone) return;
        // An already removed entity gets no effects, but its entries are still dropped.
        if (!it.method_31481()) {
            world.method_65096(class_2398.field_11237,
                it.method_23317(), it.method_23318() + 1.5, it.method_23321(), 18, 0.3, 0.8, 0.3, 0.02);
            world.method_43128(null, it.method_23317(), it.method_23318(), it.method_23321(),
                class_3417.field_15115,
                class_3419.field_15251, 0.3F, 0.45F);
            it.method_31472();
        }
        // Only per-encounter entries are dropped; the indoor, schedule, first-encounter and
        // warning records stay.
        active.remove(id);
        bornAt.remove(id);
        stateSince.remove(id);
        stareSince.remove(id);
        unseenSince.remove(id);
        lastFootstep.remove(id);
        lastTorch.remove(id);
        musicAt.remove(id);
        windowPeekLen.remove(id);
    }

    private static boolean isNight(class_3218 world) {
        // Time of day within a 24000-tick cycle; night is 12000 through 23800 inclusive. Example:
        // 36500 gives 12500, which is night.
        long t = world.method_8532() % 24000L;
        return t >= 12000 && t <= 23800;
    }

    private static class_2338 farPoint(class_3218 world,
                                       class_3222 player) {
        // A random direction at a fixed 40 blocks, at the player's feet height.
        double angle = world.method_8409().method_43058() * Math.PI * 2;
        int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * 40);
        int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * 40);
        return new class_2338(x, player.method_31478(), z);
    }

    private static double distanceFromSpawn(class_3218 world,
                                            class_3222 player) {
        // Only the spawn position's x and z are used.
        class_2338 s = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - s.method_10263(), dz = player.method_23321() - s.method_10260();
        // Horizontal distance: a player at x 300, z 400 with spawn at the origin is 500 away.
        return Math.sqrt(dx * dx + dz * dz);
    }

}
