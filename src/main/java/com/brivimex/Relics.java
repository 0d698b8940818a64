package com.brivimex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5218;
import net.minecraft.class_5819;
import net.minecraft.class_8242;
import net.minecraft.server.MinecraftServer;

public class Relics {

    /**
     * Chunks on each side of a player's chunk to scan: 3 gives a 7x7 square, 49 chunks per player
     * per scan.
     */
    private static final int SCAN_RADIUS = 3;
    /**
     * Ticks between scans; at 20 ticks per second this is one scan a second.
     */
    private static final int INTERVAL = 20;
    /** Block-update flags used for the blocks this class sets. */
    static final int FLAGS = 2;
    /**
     * Tier bounds are block distances from spawn to a chunk's center: below 450 is tier 1, 450 up
     * to 800 tier 2, 800 up to 1150 tier 3, 1150 and beyond tier 4.
     */
    private static final double TIER2_DIST = 450;
    private static final double TIER3_DIST = 800;
    private static final double TIER4_DIST = 1150;

    /** Small relics allowed within {@link #SMALL_RANGE} of any given spot. */
    static final int SMALL_LIMIT = 3;
    private static final double SMALL_RANGE = 80;
    /** Major buildings allowed within {@link #BUILD_RANGE} of any given spot — one-off landmarks
     *  should be rare enough to find, not scattered next to every small structure. */
    static final int BUILD_LIMIT = 2;
    private static final double BUILD_RANGE = 100;

    /** Surface blocks that count as natural ground to build on. */
    static final Set<class_2248> NATURAL_GROUND = Set.of(class_2246.field_10219, class_2246.field_10566,
            class_2246.field_10253, class_2246.field_10520, class_2246.field_10340, class_2246.field_10102,
            class_2246.field_10255, class_2246.field_10491);

    /**
     * Packed chunk keys already handled. A chunk is marked before anything is built in it, so a
     * build that throws is never retried.
     */
    private static final Set<Long> done = ConcurrentHashMap.newKeySet();
    private static long ticks = 0;

    // The town and the destination road-ends are placed once per world.
    private static volatile boolean townBuilt = false;
    /**
     * Long.MIN_VALUE means no seed recorded yet; each once-per-world flag only counts while its
     * seed matches the current world seed.
     */
    private static volatile long townSeed = Long.MIN_VALUE;
    private static final Set<Integer> destBuilt = ConcurrentHashMap.newKeySet();
    private static volatile long destSeed = Long.MIN_VALUE;
    // The spine: church + statue + Lurker's hut, each built ONCE per world.
    private static final Set<Integer> spineBuilt = ConcurrentHashMap.newKeySet();
    private static volatile long spineSeed = Long.MIN_VALUE;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(Relics::onTick);
        ServerLifecycleEvents.SERVER_STOPPING.register(Relics::save);
        // Each server start reads its own world's file again, even when its seed is the last one's.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> loadedSeed = Long.MIN_VALUE);
        Loss.LOGGER.info("Relics active.");
    }

    // --- Survives restarts: what was built where, so the world never shifts ---

    private static final String FILE_NAME = "loss_relics.dat";
    /**
     * Seed whose state is in memory; Long.MIN_VALUE means nothing has loaded yet, and save skips
     * writing then.
     */
    private static volatile long loadedSeed = Long.MIN_VALUE;
    private static volatile boolean dirty = false;

    /** On the first tick of a seed, restore everything the relic system has already built. */
    private static synchronized void ensureLoaded(class_3218 world) {
        long seed = world.method_8412();
        // Runs once per seed and server start. A different seed, or another world opened in the
        // same process, wipes all in-memory state before reading the file.
        if (seed == loadedSeed) return;
        done.clear(); destBuilt.clear(); spineBuilt.clear();
        townBuilt = false; townSeed = Long.MIN_VALUE;
        destSeed = Long.MIN_VALUE; spineSeed = Long.MIN_VALUE;
        loadedSeed = seed;
        try {
            Path f = saveFile(world.method_8503());
            // With no file there is nothing to restore; the cleared state stands and the world
            // starts fresh.
            if (!Files.exists(f)) return;
            class_2487 nbt = class_2507.method_10633(f);
            // A file written for another seed is ignored, so a stale file never marks chunks of a
            // new world as done.
            if (nbt == null || nbt.method_68080("seed", Long.MIN_VALUE) != seed) return;
            for (long k : nbt.method_10565("done").orElse(new long[0])) done.add(k);
            // Reading the town flag also sets townSeed; otherwise maybeBuildTown would reset the
            // flag and build the town a second time.
            if (nbt.method_68566("town", false)) { townBuilt = true; townSeed = seed; }
            for (int i : nbt.method_10561("dest").orElse(new int[0])) destBuilt.add(i);
            for (int i : nbt.method_10561("spine").orElse(new int[0])) spineBuilt.add(i);
            // Set even when the arrays are empty; otherwise the seed-change check in
            // maybeBuildDestinations and maybeBuildSpine would clear what was just loaded.
            destSeed = seed; spineSeed = seed;
            Loss.LOGGER.info("Relics state loaded ({} chunks, town={}, dest={}, spine={}).",
                    done.size(), townBuilt, destBuilt.size(), spineBuilt.size());
        } catch (IOException e) {
            // On a read error the state stays cleared and loadedSeed is already set, so the world
            // carries on as new and no reload is tried.
            Loss.LOGGER.warn("Could not load relics state: {}", e.toString());
        }
    }

    private static synchronized void save(MinecraftServer server) {
        // Before any world tick there is no seed; writing then would store Long.MIN_VALUE.
        if (server == null || loadedSeed == Long.MIN_VALUE) return;
        try {
            class_2487 nbt = new class_2487();
            nbt.method_10544("seed", loadedSeed);
            long[] arr = new long[done.size()];
            // Copied from the concurrent set into an array; the set's size and contents can differ
            // only if another thread writes, and every writer shown runs on the tick thread.
            int i = 0; for (long k : done) arr[i++] = k;
            nbt.method_10564("done", arr);
            nbt.method_10556("town", townBuilt);
            nbt.method_10539("dest", destBuilt.stream().mapToInt(Integer::intValue).toArray());
            nbt.method_10539("spine", spineBuilt.stream().mapToInt(Integer::intValue).toArray());
            class_2507.method_10630(nbt, saveFile(server));
            // Cleared only after a good write, so a failed save is tried again at the next
            // periodic flush.
            dirty = false;
        } catch (IOException e) {
            Loss.LOGGER.warn("Could not save relics state: {}", e.toString());
        }
    }

    private static Path saveFile(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(FILE_NAME);
    }

    private static void onTick(class_3218 world) {
        // Only the overworld counts; the tick counter and the road layout belong to it alone.
        if (world.method_27983() != class_1937.field_25179) return;
        ensureLoaded(world);

        ticks++;
        // Scans on every 20th tick. The save check below sits after this return, so it only sees
        // multiples of 20, and 1200 is one of them.
        if (ticks % INTERVAL != 0) return;
        // Periodic flush in case of a crash; a clean shutdown saves in SERVER_STOPPING.
        if (dirty && ticks % 1200 == 0) save(world.method_8503());

        // The world spawn point, used as the origin for distance tiers.
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        // These three each return quickly once built and recheck loaded chunks every scan until
        // they can build.
        maybeBuildTown(world);
        maybeBuildDestinations(world);
        maybeBuildSpine(world);          // church / statue / Lurker's hut

        for (class_3222 player : world.method_18456()) {
            int pcx = player.method_31477() >> 4;
            int pcz = player.method_31479() >> 4;
            for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++) {
                for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                    int cx = pcx + dx, cz = pcz + dz;
                    long key = class_1923.method_8331(cx, cz);
                    // Unloaded chunks are skipped and not marked, so they are tried again once
                    // they load.
                    if (done.contains(key) || !world.method_8393(cx, cz)) continue;
                    // Marked before building, so a chunk is never reworked even when the road or
                    // relic code throws.
                    done.add(key);
                    dirty = true;

                    // The desire path lays for every chunk the traveler walks, the spawn area included.
                    try { layRoadInChunk(world, cx, cz); }
                    catch (Exception ignored) {}

                    // Distance from the chunk's center (block 8,8 in it) to spawn, in blocks.
                    double ddx = cx * 16 + 8 - spawn.method_10263();
                    double ddz = cz * 16 + 8 - spawn.method_10260();
                    double dist = Math.sqrt(ddx * ddx + ddz * ddz);
                    // No relics within 200 blocks of spawn, but the road above is still laid
                    // there.
                    if (dist < AgeLogic.START_DISTANCE) continue;            // keep the spawn area pristine
                    try {
                        place(world, cx, cz, dist);
                    } catch (Exception e) {
                        Loss.LOGGER.warn("Relic at chunk {},{} failed: {}", cx, cz, e.toString());
                    }
                }
            }
        }
    }

    private static void place(class_3218 world, int cx, int cz, double dist) {
        // The chunk's random source comes from the world seed and chunk coordinates, so the same
        // chunk in the same world always rolls the same relics. Because + binds tighter than ^,
        // the seed is XORed with the sum of the two products.
        class_5819 r = class_5819.method_43049(world.method_8412() ^ (cx * 341873128712L) + (cz * 132897987541L));

        // Nothing is placed within 42 blocks of the town, so the ruins ring it instead of
        // crowding into it.
        int chunkMidX = (cx << 4) + 8, chunkMidZ = (cz << 4) + 8;
        // Checked before any random draws, so chunks near the town consume none of them.
        if (Geography.distToTown(world, chunkMidX, chunkMidZ) <= 42) return;

        // Road markers point the way, readable from the road.
        int markerRoad = Geography.markerHere(world, chunkMidX, chunkMidZ);
        // Integer.MIN_VALUE means no marker belongs here; any other value names the road, used by
        // markerText.
        if (markerRoad != Integer.MIN_VALUE) placeTrailMarker(world, cx, cz, markerRoad, r);

        // These side decorations are drawn before the main roll and use the same random source, so
        // adding or removing one changes every later choice for the chunk.
        if (r.method_43048(7) == 0) tryTorch(world, cx, cz, r);
        // Torches down in the caves below.
        if (r.method_43048(4) == 0) caveTorches(world, cx, cz, r);
        // Little patches of flowers — everywhere, not just close to home.
        if (r.method_43048(3) == 0) scatterFlowers(world, cx, cz, r);
        // From tier 2 outward, now and then a stand of dead trees.
        if (dist >= TIER2_DIST && r.method_43048(40) == 0) MemoryStructures.scatterDeadTrees(world, cx, cz, r);

        // Example: a chunk 900 blocks out is tier 3, since 900 is at least 800 and below 1150.
        int tier = dist >= TIER4_DIST ? 4 : dist >= TIER3_DIST ? 3 : dist >= TIER2_DIST ? 2 : 1;
        // Density grows with the tier.
        float density = tier == 1 ? 0.07f : tier == 2 ? 0.10f : 0.13f;
        // The desire path blooms with relics: close to a trail you walk among them.
        double roadDist = distToNearestPath(world, chunkMidX, chunkMidZ);
        // Example: tier 2 at 10 blocks from a track and 700 from spawn gives 0.10 × 2.2 × (1 + 0.5
        // × 0.9) ≈ 0.319. At 1400 blocks and beyond the distance factor tops out at 1.9.
        if (roadDist < 14) density *= 2.2f;
        else if (roadDist < 30) density *= 1.5f;
        // Ramp up with distance, capped.
        density *= 1.0f + (float) Math.min(1.0, dist / 1400.0) * 0.9f;
        // The cap keeps at least 45% of eligible chunks empty however near the road or far out
        // they are.
        density = Math.min(density, 0.55f);
        // Drawn even in chunks that end up empty, so the draw order stays fixed.
        if (r.method_43057() > density) return;

        // The anchor lies 4 to 11 blocks into the chunk on each axis, leaving a margin toward the
        // chunk edges.
        int x = (cx << 4) + 4 + r.method_43048(8);
        int z = (cz << 4) + 4 + r.method_43048(8);
        // The tier roll is drawn here once. The tier methods draw their own sub-rolls after it, so
        // t and those rolls are independent.
        int t = r.method_43048(100);

        // Close in, a rare warning sign in the stalker's biomes.
        if (tier <= 2 && r.method_43048(22) == 0 && MemoryStructures.isStalkerBiome(world, x, z)) {
            // Goes through the small-relic budget and replaces this chunk's tier pick.
            small(x, z, () -> MemoryStructures.buildBiomeWarning(world, x, z, r));
            return;
        }

        switch (tier) {
            case 1 -> placeTier1(world, x, z, t, r);
            case 2 -> placeTier2(world, x, z, t, r);
            case 3 -> placeTier3(world, cx, cz, x, z, t, r);
            default -> placeTier4(world, cx, cz, x, z, t, r);
        }
    }

    /** Close in: small traces — paths, cairns, graves, signs, the odd hut or house. */
    private static void placeTier1(class_3218 world, int x, int z, int t, class_5819 r) {
        // The first 7 of 100 on a separate roll give memorial flowers or a scarecrow, bypassing
        // both budgets and the t table.
        int q1 = r.method_43048(100);
        if (q1 < 4) { MemoryStructures.buildMemorialFlowers(world, x, z, r); return; }
        if (q1 < 7) { MemoryStructures.buildScarecrow(world, x, z, r); return; }
        // Unwrapped builds such as paths, cairns and graves are never counted against a budget.
        if (t < 22) buildFootpath(world, x, z, r);
        else if (t < 40) buildCairn(world, x, z, r);
        else if (t < 56) buildGrave(world, x, z, r);
        else if (t < 68) buildMarkerPost(world, x, z, r);
        else if (t < 80) buildMemorySign(world, x, z, r);
        else if (t < 86) buildPlankStub(world, x, z, r);
        else if (t < 89) small(x, z, () -> buildDirtHut(world, x, z, r));
        else if (t < 92) small(x, z, () -> MemoryStructures.buildCampfireCircle(world, x, z, r));
        else if (t < 96) major(x, z, () -> MemoryStructures.buildBetaHouse(world, x, z, 7, 7, 1, r));
        else major(x, z, () -> MemoryStructures.buildWheatFarm(world, x, z, r));
    }

    /** Work happened: wells, pens, workshops, half-built things, little secrets. */
    private static void placeTier2(class_3218 world, int x, int z, int t, class_5819 r) {
        // Early outs take 18% of this roll, ahead of both the regression roll and the t table.
        int q2 = r.method_43048(100);
        if (q2 < 5) { small(x, z, () -> MemoryStructures.buildBerryThicket(world, x, z, r)); return; }
        if (q2 < 9) { MemoryStructures.buildClawedTree(world, x, z, r); return; }
        if (q2 < 12) { MemoryStructures.buildGraves(world, x, z, r); return; }
        if (q2 < 15) { MemoryStructures.buildBrokenSwing(world, x, z, r); return; }
        if (q2 < 18) { MemoryStructures.buildScarecrow(world, x, z, r); return; }
        // Now and then the distance feels mismatched: earlier-relic material, where a later thing
        // should have been.
        if (r.method_43048(100) < 28) {
            placeTier1(world, x, z, r.method_43048(100), r);
            return;
        }
        if (t < 10) buildFootpath(world, x, z, r);
        else if (t < 20) buildCairn(world, x, z, r);
        else if (t < 28) buildMemorySign(world, x, z, r);
        else if (t < 34) buildLoneBed(world, x, z, r);
        else if (t < 42) small(x, z, () -> buildWell(world, x, z, r));
        else if (t < 50) small(x, z, () -> buildPen(world, x, z, r));
        else if (t < 58) small(x, z, () -> buildDirtHut(world, x, z, r));
        else if (t < 61) small(x, z, () -> buildWorkstation(world, x, z, r));
        else if (t < 64) small(x, z, () -> MemoryStructures.buildCampfireCircle(world, x, z, r));
        else if (t < 70) major(x, z, () -> MemoryStructures.buildWoodenSkyTower(world, x, z, r));
        else if (t < 78) major(x, z, () -> MemoryStructures.buildBrokenBridge(world, x, z, r));
        else if (t < 84) major(x, z, () -> MemoryStructures.buildMineEntrance(world, x, z, r));
        else if (t < 90) major(x, z, () -> MemoryStructures.buildTreehouse(world, x, z, r));
        else if (t < 94) major(x, z, () -> MemoryStructures.buildBetaHouse(world, x, z, 7, 8, 1, r));
        else if (t < 97) small(x, z, () -> MemoryStructures.buildWatcherChair(world, x, z, r));
        else small(x, z, () -> MemoryStructures.buildWolfGrave(world, x, z, r));
    }

    /** Further out: churches, schools, libraries, towers, a vigil and stranger things. */
    private static void placeTier3(class_3218 world, int cx, int cz, int x, int z, int t, class_5819 r) {
        // 13% early outs, mostly unbudgeted, are tried before the tier-2 regression and the t
        // table.
        int q3 = r.method_43048(100);
        if (q3 < 3) { MemoryStructures.buildTakenCamp(world, x, z, r); return; }
        if (q3 < 5) { MemoryStructures.buildTallyWall(world, x, z, r); return; }
        if (q3 < 7) { major(x, z, () -> MemoryStructures.buildWrongShrine(world, x, z, r)); return; }
        if (q3 < 9) { MemoryStructures.buildMiloMachine(world, x, z, r); return; }
        if (q3 < 13) { small(x, z, () -> MemoryStructures.buildBerryThicket(world, x, z, r)); return; }
        // Out here an earlier-era build can stand where a later one should have, but not every time.
        if (r.method_43048(100) < 28) {
            // Falls back to tier 2 with a fresh roll, which can in turn fall back to tier 1.
            placeTier2(world, x, z, r.method_43048(100), r);
            return;
        }
        // Church, school, library, the big beta house and the big tower use huge; the rest share
        // the major or small budgets or are unbudgeted.
        if (t < 3) major(x, z, () -> buildVigil(world, x, z, r));
        else if (t < 11) huge(x, z, () -> MemoryStructures.buildChurch(world, x, z, r));
        else if (t < 15) huge(x, z, () -> MemoryStructures.buildSchool(world, x, z, r));
        else if (t < 19) huge(x, z, () -> MemoryStructures.buildLibrary(world, x, z, r));
        else if (t < 26) huge(x, z, () -> MemoryStructures.buildBetaHouse(world, x - 4, z - 4, 9, 8, 2, r));
        else if (t < 32) huge(x, z, () -> buildBigTower(world, x, z, r));
        else if (t < 36) major(x, z, () -> MemoryStructures.buildBetaHouse(world, x - 4, z - 3, 8, 7, 1, r));
        else if (t < 38) small(x, z, () -> MemoryStructures.buildWatcherChair(world, x, z, r));
        else if (t < 42) major(x, z, () -> buildGlowPortal(world, x, z, r));
        else if (t < 46) major(x, z, () -> MemoryStructures.buildTwoBedHouse(world, x, z, r));
        else if (t < 50) major(x, z, () -> MemoryStructures.buildCastleWall(world, x, z, r));
        else if (t < 53) major(x, z, () -> MemoryStructures.buildPaintingBase(world, x, z, r));
        else if (t < 56) major(x, z, () -> MemoryStructures.buildRollercoaster(world, x, z, r));
        else if (t < 59) major(x, z, () -> MemoryStructures.buildNetherPortalRoom(world, x, z, r));
        else if (t < 62) major(x, z, () -> MemoryStructures.buildGlassLavaHouse(world, x, z, r));
        else if (t < 65) major(x, z, () -> MemoryStructures.buildStorageRoom(world, x, z, r));
        else if (t < 68) major(x, z, () -> MemoryStructures.buildRedstoneDoor(world, x, z, r));
        else if (t < 71) major(x, z, () -> MemoryStructures.buildGiantStatue(world, x, z, r));
        else if (t < 74) major(x, z, () -> buildRuinedWall(world, x, z, r));
        else if (t < 77) major(x, z, () -> buildTower(world, x, z, r));
        else if (t < 80) major(x, z, () -> buildBridge(world, x, z, r));
        else if (t < 84) small(x, z, () -> MemoryStructures.buildDogHouse(world, x, z, r));
        else if (t < 88) small(x, z, () -> buildWell(world, x, z, r));
        else if (t < 92) major(x, z, () -> MemoryStructures.buildBedField(world, x, z, r));
        else if (t < 95) small(x, z, () -> MemoryStructures.buildWatcherChair(world, x, z, r));
        else if (t < 98) buildCairn(world, x, z, r);
        else buildGrave(world, x, z, r);
    }

    /** Furthest out: the rarest landmarks, otherwise the tier-3 mix. */
    private static void placeTier4(class_3218 world, int cx, int cz, int x, int z, int t, class_5819 r) {
        // 34% of tier-4 rolls land on one of these landmarks; the rest fall through to tier 3 with
        // a fresh roll.
        if (t < 5) { huge(x, z, () -> MemoryStructures.buildAdamsHouse(world, x, z, r)); return; }
        if (t < 12) { huge(x, z, () -> MemoryStructures.buildLibrary(world, x, z, r)); return; }
        if (t < 19) { huge(x, z, () -> MemoryStructures.buildGraveyard(world, x, z, r)); return; }
        if (t < 23) { small(x, z, () -> MemoryStructures.buildWatcherChair(world, x, z, r)); return; }
        if (t < 26) { major(x, z, () -> MemoryStructures.buildFirstHouse(world, x, z, r)); return; }
        if (t < 29) { huge(x, z, () -> MemoryStructures.buildCastle(world, x, z, r)); return; }
        if (t < 30) { major(x, z, () -> MemoryStructures.buildSpawnPlatform(world, x, z, r)); return; }
        if (t < 34) { major(x, z, () -> MemoryStructures.buildGiantStatue(world, x, z, r)); return; }
        // The tier-3 mix drawn with a fresh t, so it keeps its own distribution and is not limited
        // to t of 34 and above.
        placeTier3(world, cx, cz, x, z, r.method_43048(100), r);
    }

    // ---------------- destinations ----------------

    /** Build the town once the chunks around its center are loaded. */
    private static void maybeBuildTown(class_3218 world) {
        long seed = world.method_8412();
        // Once built for this seed, nothing to do. A seed change resets the flag and the town is
        // built again for the new world.
        if (townBuilt && seed == townSeed) return;
        if (townBuilt && seed != townSeed) { townBuilt = false; }
        class_2338 tc = Geography.townCenter(world);
        // Every chunk within 38 blocks of the center, on both axes, must be loaded, so the build
        // never reaches into unloaded terrain.
        int reach = 38;
        int cx0 = (tc.method_10263() - reach) >> 4, cx1 = (tc.method_10263() + reach) >> 4;
        int cz0 = (tc.method_10260() - reach) >> 4, cz1 = (tc.method_10260() + reach) >> 4;
        for (int cx = cx0; cx <= cx1; cx++)
            for (int cz = cz0; cz <= cz1; cz++)
                if (!world.method_8393(cx, cz)) return;
        try {
            MemoryStructures.buildTown(world, tc.method_10263(), tc.method_10260(),
                    class_5819.method_43049(seed ^ 0x707700707077L));
            // Set only after a build that returns normally. A throwing build is retried on later
            // scans, which can place parts of it again.
            townBuilt = true;
            townSeed = seed;
            dirty = true;
            Loss.LOGGER.info("Town built at {},{}", tc.method_10263(), tc.method_10260());
        } catch (Exception e) {
            Loss.LOGGER.warn("Town build failed: {}", e.toString());
        }
    }

    private static void maybeBuildDestinations(class_3218 world) {
        long seed = world.method_8412();
        // A new seed drops destinations built for the previous world.
        if (destSeed != seed) { destBuilt.clear(); destSeed = seed; }
        for (int i = 0; i < Geography.FRIENDS.length; i++) {
            if (destBuilt.contains(i)) continue;
            // Each destination waits for its own 24-block neighbourhood to load; others go ahead
            // independently.
            class_2338 a = Geography.destinationAnchor(world, i);
            // Only build once the terrain there is actually loaded.
            int reach = 24;
            boolean loaded = true;
            for (int cx = (a.method_10263() - reach) >> 4; cx <= (a.method_10263() + reach) >> 4 && loaded; cx++)
                for (int cz = (a.method_10260() - reach) >> 4; cz <= (a.method_10260() + reach) >> 4; cz++)
                    if (!world.method_8393(cx, cz)) { loaded = false; break; }
            if (!loaded) continue;
            try {
                buildDestination(world, i, a.method_10263(), a.method_10260(),
                        class_5819.method_43049(seed ^ (0xDE570000L + i)));
            } catch (Exception e) {
                Loss.LOGGER.warn("Destination {} build failed: {}", i, e.toString());
            }
            // Marked built even when the build threw, so a failing destination is not retried each
            // scan.
            destBuilt.add(i);
            dirty = true;
        }
    }

    /** Church, giant statue and Lurker's hut, plus Milo's anchor — each built ONCE per world. */
    private static void maybeBuildSpine(class_3218 world) {
        long seed = world.method_8412();
        if (spineSeed != seed) { spineBuilt.clear(); spineSeed = seed; }
        // Index spineCount() itself stands for Milo's anchor; every lower index is a spine stop.
        int total = Geography.spineCount() + 1; // + Milo's corner beyond the spine
        for (int s = 0; s < total; s++) {
            if (spineBuilt.contains(s)) continue;
            class_2338 p = s < Geography.spineCount() ? Geography.spineAnchor(world, s)
                    : Geography.miloAnchor(world);
            int x = p.method_10263(), z = p.method_10260();
            int reach = 22;
            boolean loaded = true;
            // The loaded check is 22 blocks each way, more than the 13-block pad radius, so
            // grading stays inside loaded chunks.
            for (int cx = (x - reach) >> 4; cx <= (x + reach) >> 4 && loaded; cx++)
                for (int cz = (z - reach) >> 4; cz <= (z + reach) >> 4; cz++)
                    if (!world.method_8393(cx, cz)) { loaded = false; break; }
            if (!loaded) continue;
            try {
                // Grade every spine build onto one level pad.
                gradePad(world, x, z, 13);
                class_5819 r = class_5819.method_43049(seed ^ (0x59010000L + s));
                switch (s) {
                    case 0 -> MemoryStructures.buildChurch(world, x, z, r);
                    case 1 -> MemoryStructures.buildGiantStatue(world, x, z, r);
                    // Any index from 2 up, Milo's included, builds the Lurker's hut here.
                    default -> MemoryStructures.buildLurkersHut(world, x, z, r);
                }
                // The sign goes on the ground after the build, at rotation 8, and only where
                // placeSign finds a spot.
                placeSign(world, x, groundTop(world, x, z) + 1, z, 8, spineSign(s));
                Loss.LOGGER.info("Spine {} at {},{}", s, x, z);
            } catch (Exception e) {
                Loss.LOGGER.warn("Spine {} failed: {}", s, e.toString());
            }
            // Like destinations, marked built even on failure, so a failed build is not retried.
            spineBuilt.add(s);
            dirty = true;
        }
    }

    /**
     * Index 0 and 1 have their own lines; every other index, Milo's corner included, shares the
     * last text.
     */
    private static String[] spineSign(int id) {
        return switch (id) {
            case 0 -> new String[]{"the church", "ring it if", "you're lost"};
            case 1 -> new String[]{"don't look", "yet"};
            default -> new String[]{"the quiet", "one stayed", "here"};
        };
    }

    /** Level a disc to the center's ground height: fill up with dirt, clear 8 blocks above, grass on top. */
    private static void gradePad(class_3218 world, int cx, int cz, int radius) {
        // The pad height is the center's ground. Lower ground is filled with dirt up to it, higher
        // ground is cut down, up to 8 blocks above it.
        int base = groundTop(world, cx, cz);
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                // Only columns inside the circle are graded, so the pad is a disc, not a square.
                if (dx * dx + dz * dz > radius * radius) continue;
                int x = cx + dx, z = cz + dz;
                // Columns in unloaded chunks are left as they are; the pad can have gaps there.
                if (!world.method_8393(x >> 4, z >> 4)) continue;
                int g = groundTop(world, x, z);
                for (int y = g + 1; y <= base; y++) set(world, x, y, z, class_2246.field_10566);
                // Clears 8 blocks above the pad. Terrain higher than that stays as an overhang.
                for (int y = base + 1; y <= base + 8; y++) set(world, x, y, z, class_2246.field_10124);
                set(world, x, base, z, class_2246.field_10219);
            }
    }

    private static void buildDestination(class_3218 world, int i, int ax, int az, class_5819 r) {
        // The 20-block pad is graded first, so base below is the pad height.
        gradePad(world, ax, az, 20);
        int base = groundTop(world, ax, az);
        MemoryStructures.buildRoadEnd(world, i, ax, az, base, r);

        // A keepsake in the nearest chest.
        putKeepsakeInNearbyChest(world, ax, az, base, Keepsakes.Keepsake.forFriend(i).stack());

        // A sign at the funnel's far end names it.
        placeSign(world, ax, base + 1, az + 13, 8,
                new String[]{"-- " + Geography.DESTINATIONS[i] + " --", Geography.FRIENDS[i] + "'s", "road ends here"});
        Loss.LOGGER.info("Destination {} ({}) at {},{}", i, Geography.DESTINATIONS[i], ax, az);
    }

    /** Put a keepsake in the first chest found within 13 blocks of the road-end. */
    private static void putKeepsakeInNearbyChest(class_3218 world, int ax, int az, int base, class_1799 keepsake) {
        // Scans from 10 above the base down to 2 below, over a 27x27 square. The first chest found
        // takes the item, so a higher chest wins over a lower one.
        for (int y = base + 10; y >= base - 2; y--) {
            for (int dx = -13; dx <= 13; dx++) {
                for (int dz = -13; dz <= 13; dz++) {
                    class_2338 p = new class_2338(ax + dx, y, az + dz);
                    if (world.method_8321(p) instanceof class_2595 chest) {
                        // Find the first empty slot — don't clobber anything already there.
                        for (int s = 0; s < chest.method_5439(); s++) {
                            if (chest.method_5438(s).method_7960()) { chest.method_5447(s, keepsake); return; }
                        }
                        // A full chest loses whatever was in slot 0.
                        chest.method_5447(0, keepsake); // full — still place it
                        return;
                    }
                }
            }
        }
        Loss.LOGGER.warn("No chest found near road-end at {},{} for keepsake", ax, az);
    }

    // ---------------- desire paths ----------------

    /** Lay the pieces of desire-path road that cross THIS chunk: spawn to town, town to each
     *  destination, town to Milo's corner, and the branch lures. */
    private static void layRoadInChunk(class_3218 world, int cx, int cz) {
        // Chunk origin and the chunk's center block.
        int x0 = cx << 4, z0 = cz << 4, ccx = x0 + 8, ccz = z0 + 8;
        class_2338 spawn = Geography.spawn(world);
        class_2338 town = Geography.townCenter(world);
        layRoadLine(world, spawn.method_10263(), spawn.method_10260(), town.method_10263(), town.method_10260(),
                x0, z0, ccx, ccz);
        for (int i = 0; i < Geography.FRIENDS.length; i++) {
            class_2338 a = Geography.destinationAnchor(world, i);
            layRoadLine(world, town.method_10263(), town.method_10260(), a.method_10263(), a.method_10260(),
                    x0, z0, ccx, ccz);
        }
        class_2338 milo = Geography.miloAnchor(world);
        layRoadLine(world, town.method_10263(), town.method_10260(), milo.method_10263(), milo.method_10260(),
                x0, z0, ccx, ccz);
        // The off-spine lures: desire-path tracks into the wilderness.
        for (int[] s : branches(world))
            layRoadLine(world, s[0], s[1], s[2], s[3], x0, z0, ccx, ccz);
    }

    /**
     * Branch segments are cached per seed; this is reset only when the seed changes.
     */
    private static volatile long branchSeed = Long.MIN_VALUE;
    private static int[][] branchSegs; // each {sx,sz, ex,ez}

    /** Off-spine lures: from three points along each town-to-destination line, a track bends off
     *  into the wilderness and a second spur bends further from it. Ends are kept within
     *  {@code cap} of spawn. */
    private static synchronized int[][] branches(class_3218 world) {
        long seed = world.method_8412();
        // Cached after the first call; it does not follow a later change in spawn or town
        // placement for the same seed.
        if (branchSeed == seed && branchSegs != null) return branchSegs;
        List<int[]> out = new ArrayList<>();
        class_2338 spawn = Geography.spawn(world);
        class_2338 town = Geography.townCenter(world);
        double cap = 1360;
        double[] fracs = {0.20, 0.45, 0.72};
        for (int i = 0; i < Geography.FRIENDS.length; i++) {
            class_2338 a = Geography.destinationAnchor(world, i);
            double dx = a.method_10263() - town.method_10263(), dz = a.method_10260() - town.method_10260();
            double len = Math.hypot(dx, dz);
            // A destination under 80 blocks from town gets no branches.
            if (len < 80) continue;
            double ux = dx / len, uz = dz / len;
            double baseAng = Math.atan2(uz, ux);
            // The side flips after each branch point too, so the three branches from one line
            // alternate sides.
            int sign = i % 2 == 0 ? 1 : -1; // the side alternates per destination and per branch
            for (double f : fracs) {
                double sx = town.method_10263() + ux * len * f;
                double sz = town.method_10260() + uz * len * f;
                // Off-lane: bend away from the destination line.
                double ang = baseAng + sign * Math.toRadians(38);
                // Example: i = 1, f = 0.45 gives 170 + (53 + 45) % 150 = 268 blocks. Lengths fall
                // from 170 to 319, without using the random source.
                double bl = 170 + (i * 53 + (int) (f * 100)) % 150;
                double ex = sx + Math.cos(ang) * bl, ez = sz + Math.sin(ang) * bl;
                // Every branch end is pulled within 1360 blocks of spawn.
                double[] e = clampInside(spawn, ex, ez, cap);
                out.add(new int[]{(int) Math.round(sx), (int) Math.round(sz),
                        (int) Math.round(e[0]), (int) Math.round(e[1])});
                // A second bend deeper out, swinging further the same way.
                double mx = sx + Math.cos(ang) * bl * 0.6, mz = sz + Math.sin(ang) * bl * 0.6;
                double ang2 = ang + sign * Math.toRadians(34);
                // Example: i = 1, f = 0.45 gives 90 + (29 + 31) % 90 = 150 blocks. The cast
                // truncates 0.45 × 70 = 31.5 to 31.
                double bl2 = 90 + (i * 29 + (int) (f * 70)) % 90;
                double e2x = mx + Math.cos(ang2) * bl2, e2z = mz + Math.sin(ang2) * bl2;
                double[] e2 = clampInside(spawn, e2x, e2z, cap);
                out.add(new int[]{(int) Math.round(mx), (int) Math.round(mz),
                        (int) Math.round(e2[0]), (int) Math.round(e2[1])});
                sign = -sign;
            }
        }
        // The array is published before the seed; the method is synchronized, so no caller sees
        // one without the other.
        branchSegs = out.toArray(new int[0][]);
        branchSeed = seed;
        return branchSegs;
    }

    /** Pull a point onto the inside of a circle when it lands outside it. */
    private static double[] clampInside(class_2338 spawn, double x, double z, double cap) {
        double dx = x - spawn.method_10263(), dz = z - spawn.method_10260();
        double d = Math.hypot(dx, dz);
        // Example: with cap 1360, a point 1700 blocks east of spawn comes back 1360 blocks east
        // along the same bearing.
        if (d > cap) return new double[]{spawn.method_10263() + dx / d * cap, spawn.method_10260() + dz / d * cap};
        return new double[]{x, z};
    }

    /** Distance to the nearest desire-path track: trunks plus the branch lures. */
    private static double distToNearestPath(class_3218 world, int x, int z) {
        double[] d = new double[1];
        // nearestRoad writes the trunk distance into d[0].
        Geography.nearestRoad(world, x, z, d);      // trunks
        double best = d[0];
        for (int[] s : branches(world))
            best = Math.min(best, pointToSeg(s[0], s[1], s[2], s[3], x, z));
        return best;
    }

    /**
     * Distance from point p to the segment from a to b, with the projection clamped to the ends.
     */
    private static double pointToSeg(double ax, double az, double bx, double bz, double px, double pz) {
        double vx = bx - ax, vz = bz - az;
        double len2 = vx * vx + vz * vz;
        // A segment shorter than about 0.001 blocks is treated as the point a; this avoids
        // dividing by zero.
        if (len2 < 1e-6) return Math.hypot(px - ax, pz - az);
        double t = Math.max(0, Math.min(1, ((px - ax) * vx + (pz - az) * vz) / len2));
        return Math.hypot(px - (ax + vx * t), pz - (az + vz * t));
    }

    /** Surfaces the road may be laid on; anything else straddling the line is skipped. */
    private static final Set<class_2248> ROAD_BASE = Set.of(class_2246.field_10219, class_2246.field_10566,
            class_2246.field_10253, class_2246.field_10520, class_2246.field_10102, class_2246.field_10534,
            class_2246.field_10491, class_2246.field_10340, class_2246.field_10255, class_2246.field_10194,
            class_2246.field_37576);

    private static void layRoadLine(class_3218 world, int ax, int az, int bx, int bz,
                                    int x0, int z0, int ccx, int ccz) {
        double dx = bx - ax, dz = bz - az;
        double len = Math.sqrt(dx * dx + dz * dz);
        // A line under one block long has no direction and is skipped.
        if (len < 1) return;
        double ux = dx / len, uz = dz / len;
        // Cheap reject: road within reach of this chunk's center along the line.
        double tc = (ccx - ax) * ux + (ccz - az) * uz;
        // tc is the projection of the chunk center onto the line. Centers more than 20 blocks
        // before its start or past its end are skipped.
        if (tc < -20 || tc > len + 20) return;
        double pcx = ax + ux * tc, pcz = az + uz * tc;
        // Skips the chunk if its center is more than 16 blocks off the line.
        if (Math.hypot(ccx - pcx, ccz - pcz) > 16) return;

        double perpx = -uz, perpz = ux;
        // Only a 28-block stretch around the projection is walked; that covers the chunk for any
        // line passing within 16 blocks of its center.
        double from = Math.max(0, tc - 14), to = Math.min(len, tc + 14);
        // Java % keeps the sign, so a negative track start gives a negative phase. The double
        // modulo below folds it back into 0 to 55.
        double phase = (ax * 31 + az * 17) % 60; // varies per track so they don't align
        // Half-block steps make sure every block the line crosses gets visited.
        for (double t = from; t <= to; t += 0.5) {
            double m = (((t + phase) % 56) + 56) % 56;
            // Along each track, 8 of every 56 blocks are left bare.
            if (m < 8) continue; // the deterministic gap — the path stops, and lets you find it again
            int lx = (int) Math.round(ax + ux * t), lz = (int) Math.round(az + uz * t);
            // Only blocks inside this chunk are placed; the parts in neighbouring chunks are done
            // when those chunks are scanned.
            if (lx < x0 || lx > x0 + 15 || lz < z0 || lz > z0 + 15) continue;
            for (int o = -1; o <= 1; o++) {
                // The tread is three blocks wide: the center and one offset each side along the
                // perpendicular, rounded to whole blocks.
                int gx = lx + (int) Math.round(perpx * o), gz = lz + (int) Math.round(perpz * o);
                if (!world.method_8393(gx >> 4, gz >> 4)) continue;
                // A few dropouts along the edges — a used path thins, it doesn't end.
                long h = ((long) gx * 73856093L) ^ ((long) gz * 19349663L);
                // Edge blocks drop when bits 5 to 7 are all zero, 1 in 8.
                if (o != 0 && ((h >>> 5) & 7) == 0) continue;
                // And a few missing blocks anywhere across the tread.
                if (((h >>> 9) & 31) < 3) continue;
                int g = groundTop(world, gx, gz);
                class_2248 surf = world.method_8320(new class_2338(gx, g, gz)).method_26204();
                // Surfaces outside ROAD_BASE, such as water, are skipped, leaving the gap.
                if (!ROAD_BASE.contains(surf)) continue;
                set(world, gx, g + 1, gz, class_2246.field_10124); // clears grass/flowers off the tread
                set(world, gx, g, gz, class_2246.field_10255);
            }
        }
    }

    // ---------------- trail markers ----------------

    /** A marker post at the chunk center, with a sign beside it saying where the road leads. */
    private static void placeTrailMarker(class_3218 world, int cx, int cz, int road, class_5819 r) {
        // The post stands at the chunk center, the same point Geography.markerHere found its road for.
        int x = (cx << 4) + 8, z = (cz << 4) + 8;
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        // A blocked spot above the ground means no marker; nothing is cleared to make room.
        if (!world.method_8320(new class_2338(x, g + 1, z)).method_26215()) return;
        set(world, x, g, z, class_2246.field_10194);
        set(world, x, g + 1, z, class_2246.field_10620);
        set(world, x, g + 2, z, class_2246.field_10620);
        set(world, x, g + 3, z, class_2246.field_16541);
        // The sign goes one block east, only on natural ground, turned to a random rotation.
        if (naturalGround(world, x + 1, groundTop(world, x + 1, z), z))
            placeSign(world, x + 1, groundTop(world, x + 1, z) + 1, z, r.method_43048(16), markerText(world, road, x, z));
    }

    private static String[] markerText(class_3218 world, int road, int x, int z) {
        // Road -1 is the town trunk, -2 the swamp hut; 0 and up index FRIENDS and DESTINATIONS.
        if (road == -1) { // the road to town
            double along = Geography.projectionAlong(world, -1, x, z);
            // Example: a marker projected 340 blocks along a trunk of TOWN_DIST = 500 reads ">>
            // 160". Projections past the end clamp to 0.
            int remaining = Math.max(0, (int) (Geography.TOWN_DIST - along));
            if (remaining < 60) return new String[]{"the town", ">> here"};
            return new String[]{"the town", ">> " + remaining, "blocks"};
        }
        if (road == -2) { // the road to the swamp hut
            return new String[]{"the swamp", ">> the quiet", "one's hut"};
        }
        return new String[]{ Geography.FRIENDS[road] + "'s", "road", ">> " + Geography.DESTINATIONS[road] };
    }

    // ---------------- build budgets ----------------

    /** Skip unless fewer than {@link #BUILD_LIMIT} major buildings stand within {@link #BUILD_RANGE}
     *  of (x,z); a build that actually adds a structure is counted as one. */
    private static void major(int x, int z, Runnable build) {
        // A build counts only when Landmarks.STRUCTURES grew while it ran. A build that bails
        // early or doesn't call addStructure leaves the budget untouched.
        if (Landmarks.countNear(Landmarks.BUILDINGS, x, z, BUILD_RANGE) >= BUILD_LIMIT) return;
        int before = Landmarks.STRUCTURES.size();
        build.run();
        if (Landmarks.STRUCTURES.size() != before) Landmarks.addBuilding(x, z);
    }

    /**
     * Same pattern as major against the small-relic list and range: within 80 blocks, a fourth
     * relic is refused.
     */
    private static void small(int x, int z, Runnable build) {
        if (Landmarks.countNear(Landmarks.RELICS, x, z, SMALL_RANGE) >= SMALL_LIMIT) return;
        int before = Landmarks.STRUCTURES.size();
        build.run();
        if (Landmarks.STRUCTURES.size() != before) Landmarks.addRelic(x, z);
    }

    /** Mega builds (castle, church, library, towers): bypass the small relic budget —
     *  these ARE the landmarks — but share the major-building budget so they don't pile up. */
    private static void huge(int x, int z, Runnable build) {
        // Identical to major; kept apart so the landmark builds can be tuned separately.
        if (Landmarks.countNear(Landmarks.BUILDINGS, x, z, BUILD_RANGE) >= BUILD_LIMIT) return;
        int before = Landmarks.STRUCTURES.size();
        build.run();
        if (Landmarks.STRUCTURES.size() != before) Landmarks.addBuilding(x, z);
    }

    // ---------------- block helpers ----------------

    /** Y of the topmost surface block at (x,z). */
    static int groundTop(class_3218 world, int x, int z) {
        // The heightmap gives the first free Y above the column, so subtracting 1 lands on the top
        // block itself.
        return world.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
    }

    static void set(class_3218 world, int x, int y, int z, class_2248 block) {
        // Flag 2 sends the change to clients without neighbour updates, so placed blocks don't pop
        // off or trigger updates.
        world.method_8652(new class_2338(x, y, z), block.method_9564(), FLAGS);
    }

    static void setState(class_3218 world, int x, int y, int z, class_2680 state) {
        world.method_8652(new class_2338(x, y, z), state, FLAGS);
    }

    static boolean naturalGround(class_3218 world, int x, int gtop, int z) {
        // The block at gtop must be one of NATURAL_GROUND; its supplied Y is not checked.
        return NATURAL_GROUND.contains(world.method_8320(new class_2338(x, gtop, z)).method_26204());
    }

    // ---------------- building ----------------

    private static void buildHouse(class_3218 world, int cx, int cz, class_5819 r) {
        // Width and depth are 5 to 7 blocks.
        int w = 5 + r.method_43048(3);
        int d = 5 + r.method_43048(3);
        // Keeps the house 2 blocks in from the chunk's west edge; with 7-wide houses it can still
        // reach 2 blocks past the east edge.
        int x0 = (cx << 4) + 2 + r.method_43048(Math.max(1, 14 - w));
        int z0 = (cz << 4) + 2 + r.method_43048(Math.max(1, 14 - d));

        int minG = Integer.MAX_VALUE, maxG = Integer.MIN_VALUE;
        for (int x = 0; x < w; x++)
            for (int z = 0; z < d; z++) {
                int g = groundTop(world, x0 + x, z0 + z);
                // Any unnatural column, such as sand or water, cancels the house before a single
                // block is set.
                if (!naturalGround(world, x0 + x, g, z0 + z)) return;
                minG = Math.min(minG, g); maxG = Math.max(maxG, g);
            }
        // The floor sits one above the highest ground; lower columns are padded with cobblestone
        // up to it.
        if (maxG - minG > 5) return; // too steep to build on honestly
        int floorY = maxG + 1;
        int wallH = 3 + r.method_43048(2);

        class_2248[] mats = {class_2246.field_10445, class_2246.field_10161, class_2246.field_10104};
        class_2248 wall = mats[r.method_43048(mats.length)];
        class_2248 floor = class_2246.field_10161;
        // Half the roofs match the walls, the rest are planks.
        class_2248 roof = r.method_43056() ? wall : class_2246.field_10161;
        boolean windows = r.method_43056();
        int doorX = x0 + w / 2;

        for (int x = 0; x < w; x++)
            for (int z = 0; z < d; z++) {
                int gx = x0 + x, gz = z0 + z;
                int gt = groundTop(world, gx, gz);
                for (int y = floorY - 1; y > gt; y--) set(world, gx, y, gz, class_2246.field_10445); // pad
                for (int y = floorY; y <= floorY + wallH + 1; y++) set(world, gx, y, gz, class_2246.field_10124);
                set(world, gx, floorY, gz, floor);
                boolean edge = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                if (edge) for (int y = floorY + 1; y <= floorY + wallH; y++) {
                    boolean windowSpot = windows && y == floorY + 2
                            && ((x == w / 2 && (z == 0 || z == d - 1) && gx != doorX) || (z == d / 2 && (x == 0 || x == w - 1)));
                    set(world, gx, y, gz, windowSpot ? class_2246.field_10033 : wall);
                }
            }

        // Roof + door + cobweb.
        class_2248 roofStair = roof == class_2246.field_10104 ? class_2246.field_10089
                : roof == class_2246.field_10445 ? class_2246.field_10596 : class_2246.field_10563;
        MemoryStructures.gableRoof(world, x0, z0, w, d, floorY + wallH + 1, roofStair, roof, w / 2);
        class_2680 lower = class_2246.field_10149.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11043)
                .method_11657(class_2741.field_12533, class_2756.field_12607);
        // The door goes in the front wall at z0; the upper half sets the second half property.
        setState(world, doorX, floorY + 1, z0, lower);
        setState(world, doorX, floorY + 2, z0, lower.method_11657(class_2741.field_12533, class_2756.field_12609));
        int webs = r.method_43048(4);
        for (int i = 0; i < webs; i++) {
            // Cobwebs land only inside the walls: x and z one block in from each edge. A width of
            // 2 would break nextInt(w - 2), which 5 and up never hit.
            int wx = x0 + 1 + r.method_43048(w - 2), wz = z0 + 1 + r.method_43048(d - 2),
                    wy = floorY + 1 + r.method_43048(wallH);
            if (world.method_8320(new class_2338(wx, wy, wz)).method_26215()) set(world, wx, wy, wz, class_2246.field_10343);
        }
        // Placed before the bell; both are skipped if their spot is already taken.
        placeLootChest(world, x0 + 1, floorY + 1, z0 + d - 2, class_2350.field_11035, r, MemoryLoot.Theme.STORAGE);
        // A bell inside.
        placeBell(world, x0 + w - 2, floorY + 1, z0 + 1);

        // Recorded at the house center, which is how the budget wrappers see a build.
        Landmarks.addStructure(x0 + w / 2, floorY, z0 + d / 2);
    }

    private static void placeChest(class_3218 world, int x, int y, int z, class_2350 facing, class_1792 loreItem) {
        class_2338 p = new class_2338(x, y, z);
        // An occupied spot is left alone; no chest is placed.
        if (!world.method_8320(p).method_26215()) return;
        world.method_8652(p, class_2246.field_10034.method_9564().method_11657(class_2741.field_12481, facing), FLAGS);
        if (loreItem != null && world.method_8321(p) instanceof class_2595 chest) {
            // Slot 13 is the middle slot of a 27-slot chest.
            chest.method_5447(13, new class_1799(loreItem));
        }
    }

    /** Name someone on the server for lore signs. */
    static String someName(class_3218 world) {
        List<class_3222> ps = world.method_18456();
        // The first player in the world's list; with none online the sign says "a traveler".
        return ps.isEmpty() ? "a traveler" : ps.get(0).method_5477().getString();
    }

    static void placeSign(class_3218 world, int x, int y, int z, int rotation, String[] lines) {
        class_2338 p = new class_2338(x, y, z);
        // Drop the sign (up to 5 blocks) so it never stands in the air.
        for (int drops = 0; drops < 5; drops++) {
            // Moves down while both the spot and the block under it are air, up to 5 times, so a
            // sign above a drop lands on the ground.
            if (world.method_8320(p).method_26215() && world.method_8320(p.method_10074()).method_26215()) p = p.method_10074();
            else break;
        }
        // No sign if the final spot is taken.
        if (!world.method_8320(p).method_26215()) return;
        // Still air below after 5 drops means a ledge too high, so no sign is placed.
        if (world.method_8320(p.method_10074()).method_26215()) return; // nothing below but the drop
        world.method_8652(p, class_2246.field_10121.method_9564().method_11657(class_2741.field_12532, rotation), FLAGS);
        writeSign(world, p, lines);
    }

    /** The same sign texts hung on a wall, against the block behind {@code facing}. */
    static void placeWallSign(class_3218 world, int x, int y, int z, class_2350 facing, String[] lines) {
        class_2338 p = new class_2338(x, y, z);
        if (!world.method_8320(p).method_26215()) return;
        // The supporting block is behind the sign, opposite the direction it faces.
        if (world.method_8320(p.method_10093(facing.method_10153())).method_26215()) return; // nothing to hang on
        world.method_8652(p, class_2246.field_10187.method_9564()
                .method_11657(class_2741.field_12481, facing), FLAGS);
        writeSign(world, p, lines);
    }

    static void wallTorch(class_3218 world, int x, int y, int z, class_2350 facing) {
        class_2338 p = new class_2338(x, y, z);
        if (!world.method_8320(p).method_26215()) return;
        // The torch needs a solid block behind it, opposite its facing.
        if (world.method_8320(p.method_10093(facing.method_10153())).method_26215()) return; // nothing to mount on
        world.method_8652(p, class_2246.field_10099.method_9564().method_11657(class_2741.field_12481, facing), FLAGS);
    }

    private static void writeSign(class_3218 world, class_2338 p, String[] lines) {
        if (world.method_8321(p) instanceof class_2625 sign) {
            class_8242 t = new class_8242();
            // A sign holds at most 4 lines; extra lines are dropped.
            for (int i = 0; i < lines.length && i < 4; i++) t = t.method_49857(i, class_2561.method_43470(lines[i]));
            sign.method_49840(t, true);   // front text
            // Both faces get the same text.
            sign.method_49840(t, false);  // back text: the same lines, readable from either side
        }
    }

    /** A hand-written sign; what it says darkens with distance from spawn. */
    private static void buildMemorySign(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        String name = someName(world);
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        // Measured from the anchor block, not the chunk center, so AgeLogic.tier can differ from
        // the chunk's own tier near a boundary.
        double dist = Math.sqrt(Math.pow(x - spawn.method_10263(), 2) + Math.pow(z - spawn.method_10260(), 2));
        int tier = AgeLogic.tier(dist);
        String[][] t1 = {{"home"}, {"day 1"}, {name, "woz here"}, {"we built", "this"}, {"Adam", "& Sam"}, {"our spot"},
                {"Mia's zoo", "no boys"}, {"after", "school"}, {"Theo woz", "here too"}, {"best", "world ever"},
                {"wait for", "me"}};
        String[][] t2 = {{"who keeps", "moving these"}, {"lock your", "chests!"}, {"follow", "the road"},
                {"the new kid", "was here?"}, {"i'll be", "right back"}, {"do you", "remember"},
                {"where did", "everyone go"}, {"not", "yet"}, {"he is", "quiet"}};
        String[][] t3 = {{"R.I.P.", "Biscuit"}, {"who did", "this?"}, {"don't go", "past here"},
                {"the animals", "won't move"}, {"have you seen", "Adam?"}, {"count", "again"}, {"not a", "mob"},
                {"turn", "back"}, {"the dogs", "heard it"}, {"one more", "lamp"}, {"he was", "here"},
                {"don't open", "the door"}};
        String[][] t4 = {{"who is", "the sixth?"}, {"it has", "a face"}, {"do not", "log in"}, {"i can't", "remember"},
                {"it's still", "playing"}, {"don't ring", "the bell"}, {"the bell was", "not calling", "you"},
                {"he", "heard it"}, {"you came", "back wrong"}, {"he just", "wanted to stay"}, {"road", "ends"},
                {"put it", "back"}};
        String[][] msgs = switch (tier) {
            case 1 -> t1;
            case 2 -> t2;
            case 3 -> t3;
            default -> t4;
        };
        // The rotation is drawn before the message; both use the chunk's random source.
        placeSign(world, x, g + 1, z, r.method_43048(16), msgs[r.method_43048(msgs.length)]);
    }

    /** A single bed left out in the open. */
    private static void buildLoneBed(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        // The bed runs from the foot at z to the head at z - 1; both need natural ground with air
        // above.
        if (!naturalGround(world, x, g, z) || !naturalGround(world, x, groundTop(world, x, z - 1), z - 1)) return;
        if (!world.method_8320(new class_2338(x, g + 1, z)).method_26215()) return;
        if (!world.method_8320(new class_2338(x, g + 1, z - 1)).method_26215()) return;
        class_2680 bed = class_2246.field_10069.method_9564().method_11657(class_2741.field_12481, class_2350.field_11043);
        setState(world, x, g + 1, z, bed.method_11657(class_2741.field_12483, class_2742.field_12557));
        setState(world, x, g + 1, z - 1, bed.method_11657(class_2741.field_12483, class_2742.field_12560));
    }

    /** Put a book in the first free slot of the chest at (x,y,z), or slot 0 if it is full. */
    static void putBookInChest(class_3218 world, int x, int y, int z, class_1799 book) {
        if (world.method_8321(new class_2338(x, y, z)) instanceof class_2595 chest) {
            // Find the first empty slot so the book doesn't clobber anything already there.
            for (int i = 0; i < chest.method_5439(); i++) {
                if (chest.method_5438(i).method_7960()) { chest.method_5447(i, book); return; }
            }
            // A full chest loses whatever was in slot 0.
            chest.method_5447(0, book); // full — still place it
        }
    }

    /** A two-storey house, 9-11 blocks a side: windows on both storeys, a ladder to the upper
     *  floor, a front door, a chest on each floor and a bell inside. */
    private static void buildBigHouse(class_3218 world, int cx, int cz, class_5819 r) {
        // Each side is 9 to 11 blocks.
        int w = 9 + r.method_43048(3), d = 9 + r.method_43048(3);
        int x0 = (cx << 4) + 1 + r.method_43048(Math.max(1, 14 - w));
        int z0 = (cz << 4) + 1 + r.method_43048(Math.max(1, 14 - d));

        int minG = Integer.MAX_VALUE, maxG = Integer.MIN_VALUE;
        for (int x = 0; x < w; x++) for (int z = 0; z < d; z++) {
            int g = groundTop(world, x0 + x, z0 + z);
            if (!naturalGround(world, x0 + x, g, z0 + z)) return;
            minG = Math.min(minG, g); maxG = Math.max(maxG, g);
        }
        // Over 5 blocks of height spread, the house is skipped.
        if (maxG - minG > 5) return;
        int floorY = maxG + 1;

        class_2248[] mats = {class_2246.field_10445, class_2246.field_10161, class_2246.field_9975,
                class_2246.field_10104};
        class_2248 wall = mats[r.method_43048(mats.length)];
        // Two 4-block storeys plus a roof layer: the roof gable starts 9 above the floor.
        int storeyH = 4, totalH = storeyH * 2 + 1;
        int doorX = x0 + w / 2;

        for (int x = 0; x < w; x++) for (int z = 0; z < d; z++) {
            int gx = x0 + x, gz = z0 + z;
            int gt = groundTop(world, gx, gz);
            for (int y = floorY - 1; y > gt; y--) set(world, gx, y, gz, class_2246.field_10445); // stilts onto slopes
            for (int y = floorY; y <= floorY + totalH; y++) set(world, gx, y, gz, class_2246.field_10124);
            set(world, gx, floorY, gz, class_2246.field_10161);              // ground floor
            // The upper floor covers only the inside, so it never cuts through a wall.
            boolean interior = x > 0 && x < w - 1 && z > 0 && z < d - 1;
            if (interior) set(world, gx, floorY + storeyH, gz, class_2246.field_10161); // upper floor
            boolean edge = x == 0 || x == w - 1 || z == 0 || z == d - 1;
            if (edge) for (int y = floorY + 1; y < floorY + totalH; y++) {
                // Windows at head height on both storeys, every third column along the walls,
                // skipping the door column.
                boolean win = (y == floorY + 2 || y == floorY + storeyH + 2)
                        && (x % 3 == 0 || z % 3 == 0) && gx != doorX;
                set(world, gx, y, gz, win ? class_2246.field_10033 : wall);
            }
        }

        // The roof: a gable matched to the wall material.
        class_2248 roofStair = wall == class_2246.field_10104 ? class_2246.field_10089
                : wall != class_2246.field_10161 && wall != class_2246.field_9975 ? class_2246.field_10596
                : class_2246.field_10563;
        MemoryStructures.gableRoof(world, x0, z0, w, d, floorY + totalH, roofStair, wall, w / 2);

        // A hole in the upper floor and a ladder up to it.
        set(world, x0 + 1, floorY + storeyH, z0 + 1, class_2246.field_10124);
        // The ladder fills the column from the ground floor up to the upper floor's level, through
        // the hole.
        for (int y = 1; y <= storeyH; y++) {
            setState(world, x0 + 1, floorY + y, z0 + 1, class_2246.field_9983.method_9564()
                    .method_11657(class_2741.field_12481, class_2350.field_11035));
        }

        // Front door.
        class_2680 lower = class_2246.field_10149.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11043)
                .method_11657(class_2741.field_12533, class_2756.field_12607);
        setState(world, doorX, floorY + 1, z0, lower);
        setState(world, doorX, floorY + 2, z0, lower.method_11657(class_2741.field_12533, class_2756.field_12609));

        // A sprinkle of webs, then a chest on each floor.
        int webs = 4 + r.method_43048(6); // a house that's been empty a while
        for (int i = 0; i < webs; i++) {
            // Heights reach floorY + 8, one below the roof layer.
            int wx = x0 + 1 + r.method_43048(w - 2), wz = z0 + 1 + r.method_43048(d - 2),
                    wy = floorY + 1 + r.method_43048(totalH - 1);
            if (world.method_8320(new class_2338(wx, wy, wz)).method_26215()) set(world, wx, wy, wz, class_2246.field_10343);
        }
        // The ground-floor chest holds storage loot; the upper one, on the upper floor, emotional
        // loot.
        placeLootChest(world, x0 + 1, floorY + 1, z0 + d - 2, class_2350.field_11035, r, MemoryLoot.Theme.STORAGE);
        placeLootChest(world, x0 + w - 2, floorY + storeyH + 1, z0 + 1, class_2350.field_11043, r,
                MemoryLoot.Theme.EMOTIONAL);
        // Skipped if that spot is already taken, such as by a cobweb.
        placeBell(world, x0 + w - 2, floorY + 1, z0 + d - 2); // always a bell inside
        Landmarks.addStructure(x0 + w / 2, floorY, z0 + d / 2);
    }

    /** A tall stone tower with window slits, plank floors, a ladder, a flagpole and a bell at the top. */
    private static void buildBigTower(class_3218 world, int x0, int z0, class_5819 r) {
        // A 5 or 6 square tower, 14 to 23 blocks tall.
        int s = 5 + r.method_43048(2);
        int h = 14 + r.method_43048(10);
        int minG = Integer.MAX_VALUE, maxG = Integer.MIN_VALUE;
        for (int x = 0; x < s; x++) for (int z = 0; z < s; z++) {
            int g = groundTop(world, x0 + x, z0 + z);
            if (!naturalGround(world, x0 + x, g, z0 + z)) return;
            minG = Math.min(minG, g); maxG = Math.max(maxG, g);
        }
        // Over 5 blocks of height spread, the tower is skipped.
        if (maxG - minG > 5) return;
        int floorY = maxG + 1;

        for (int x = 0; x < s; x++) for (int z = 0; z < s; z++) {
            int gx = x0 + x, gz = z0 + z;
            int gt = groundTop(world, gx, gz);
            for (int y = floorY - 1; y > gt; y--) set(world, gx, y, gz, class_2246.field_10445);
            set(world, gx, floorY, gz, keepStone(r));
            boolean edge = x == 0 || x == s - 1 || z == 0 || z == s - 1;
            for (int y = 1; y <= h; y++) {
                if (edge) {
                    // Glass slits run up the middle of each wall, two blocks high in every four.
                    boolean slit = (x == s / 2 || z == s / 2) && (y % 4 == 2 || y % 4 == 3);
                    set(world, gx, floorY + y, gz, slit ? class_2246.field_10033 : keepStone(r));
                } else {
                    set(world, gx, floorY + y, gz, y % 4 == 0 ? class_2246.field_10161 : class_2246.field_10124); // floors
                }
            }
            // Merlons crown every other edge block; the inside gets a cap at the top height.
            if (edge && (x + z) % 2 == 0) set(world, gx, floorY + h + 1, gz, keepStone(r)); // merlons
            else if (!edge) set(world, gx, floorY + h, gz, keepStone(r)); // the ceiling over the hollow
        }
        // The entrance: a two-high opening in the front wall.
        set(world, x0 + s / 2, floorY + 1, z0, class_2246.field_10124);
        set(world, x0 + s / 2, floorY + 2, z0, class_2246.field_10124);
        // A ladder up one inside corner, with a gap cut in each floor beside it.
        for (int y = 1; y <= h; y++) setState(world, x0 + 1, floorY + y, z0 + 1,
                class_2246.field_9983.method_9564().method_11657(class_2741.field_12481, class_2350.field_11035));
        // Clears each floor beside the ladder, stopping below the top cap.
        for (int y = 4; y < h; y += 4) set(world, x0 + 1, floorY + y, z0 + 2, class_2246.field_10124);

        // Flagpole on the top center, a treasure chest and a bell inside.
        int fx = x0 + s / 2, fz = z0 + s / 2;
        // The flagpole rises from the top center with a flag two blocks wide hung east of it.
        for (int y = 1; y <= 3; y++) set(world, fx, floorY + h + y, fz, class_2246.field_10620);
        set(world, fx + 1, floorY + h + 2, fz, class_2246.field_10314);
        set(world, fx + 1, floorY + h + 3, fz, class_2246.field_10314);
        // Placed after the ladder and floors; a chest spot that isn't air is skipped.
        placeLootChest(world, x0 + s - 2, floorY + 1, z0 + s - 2, class_2350.field_11043, r, MemoryLoot.Theme.CASTLE);
        // The bell hangs at the top center under the cap, or under the top floor where that floor
        // lies just below the cap.
        placeBell(world, x0 + s / 2, floorY + h - ((h - 1) % 4 == 0 ? 2 : 1), z0 + s / 2);

        Landmarks.addStructure(x0 + s / 2, floorY, z0 + s / 2);
    }

    private static class_2248 keepStone(class_5819 r) {
        // Half the stone is one kind, 30% cobblestone, 20% the third.
        int n = r.method_43048(10);
        return n < 5 ? class_2246.field_10056 : n < 8 ? class_2246.field_10445 : class_2246.field_9989;
    }

    /** A small standing frame, 4 wide and 5 tall, with a chest beside it. */
    private static void buildGlowPortal(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        boolean axisX = r.method_43056();
        for (int w = 0; w < 4; w++) for (int hh = 0; hh < 5; hh++) {
            // The frame edges are solid; the 2x3 middle is cleared.
            boolean frame = (w == 0 || w == 3 || hh == 0 || hh == 4); // hollow 2x3 inside
            int bx = axisX ? x + w : x, bz = axisX ? z : z + w, by = g + 1 + hh;
            if (frame) set(world, bx, by, bz, class_2246.field_10171);
            else set(world, bx, by, bz, class_2246.field_10124);
        }
        int chestX = axisX ? x - 1 : x, chestZ = axisX ? z : z - 1;
        // The chest sits one block before the frame along its own axis; its middle slot gets the
        // lore item.
        placeChest(world, chestX, g + 1, chestZ, class_2350.field_11035, class_1802.field_8705);
        Landmarks.addStructure(x, g, z);
    }

    /** The vigil: a grave with a cross, figures standing in a ring around it facing in, and a bell
     *  beside it. It is people, waiting. */
    private static void buildVigil(class_3218 world, int gx, int gz, class_5819 r) {
        int g = groundTop(world, gx, gz);
        if (!naturalGround(world, gx, g, gz)) return;
        // The grave: a two-block plot with a cross at its head.
        set(world, gx, g, gz, class_2246.field_10253);
        set(world, gx, g, gz + 1, class_2246.field_10253);
        set(world, gx, g + 1, gz - 1, class_2246.field_9989);
        set(world, gx, g + 2, gz - 1, class_2246.field_9989);
        set(world, gx, g + 3, gz - 1, class_2246.field_9989);
        set(world, gx - 1, g + 2, gz - 1, class_2246.field_9989);
        set(world, gx + 1, g + 2, gz - 1, class_2246.field_9989);
        // The flower goes on the grave only if that spot is still air.
        if (world.method_8320(new class_2338(gx, g + 1, gz)).method_26215())
            set(world, gx, g + 1, gz, class_2246.field_10449); // a flower on the grave
        // The figures: lurkers keeping a long, slow post.
        int n = 6 + r.method_43048(3);
        // The ring radius is 5 to 7 blocks, evenly spaced figures, 6 to 8 of them.
        double radius = 5.0 + r.method_43058() * 2.0;
        for (int i = 0; i < n; i++) {
            double a = Math.PI * 2 * i / n;
            int lx = (int) Math.round(gx + Math.cos(a) * radius);
            int lz = (int) Math.round(gz + Math.sin(a) * radius);
            // Figures in unloaded chunks are skipped; the ring can be incomplete.
            if (!world.method_8393(lx >> 4, lz >> 4)) continue;
            int ly = groundTop(world, lx, lz) + 1;
            spawnVigilFigure(world, lx + 0.5, ly, lz + 0.5, gx + 0.5, gz + 0.5);
        }
        // A bell just beside the grave.
        class_2338 bell = new class_2338(gx + 2, g + 1, gz);
        if (world.method_8320(bell).method_26215()) {
            world.method_8652(bell, class_2246.field_16332.method_9564(), FLAGS);
            // Registered as a frequent bell, not through placeBell, which would register a plain
            // bell.
            Landmarks.addFrequentBell(gx + 2, g + 1, gz);
        }
        Landmarks.addStructure(gx, g, gz);
    }

    private static void spawnVigilFigure(class_3218 world, double x, double y, double z, double faceX, double faceZ) {
        LurkerEntity fig = ModEntities.LURKER.method_5883(world, class_3730.field_16467);
        // A null entity means nothing is spawned for that spot.
        if (fig == null) return;
        // Yaw from the figure toward the grave: atan2 gives the angle in the xz plane, and the -90
        // turns it from that angle to Minecraft's yaw.
        float yaw = (float) (class_3532.method_15349(faceZ - z, faceX - x) * (180.0 / Math.PI)) - 90.0f;
        fig.method_5808(x, y, z, yaw, 0.0f);
        fig.method_5847(yaw);
        fig.method_5636(yaw);
        // Keepers of the body, patient ones: never despawn, never drift.
        fig.method_5780("loss_apparition");
        fig.method_5780("loss_vigil");
        fig.method_5977(true);
        fig.method_5803(true);
        fig.method_5684(true);
        // Set before spawning, so the entity enters the world already set up.
        fig.method_5971();
        world.method_8649(fig);
    }

    private static void tryTorch(class_3218 world, int cx, int cz, class_5819 r) {
        int x = (cx << 4) + r.method_43048(16), z = (cz << 4) + r.method_43048(16);
        int g = groundTop(world, x, z);
        class_2248 ground = world.method_8320(new class_2338(x, g, z)).method_26204();
        // Only on some stone, gravel or cobblestone-like tops, with air above.
        if ((ground == class_2246.field_10340 || ground == class_2246.field_10115 || ground == class_2246.field_10508
                || ground == class_2246.field_10474 || ground == class_2246.field_10255
                || ground == class_2246.field_10445)
                && world.method_8320(new class_2338(x, g + 1, z)).method_26215()) {
            set(world, x, g + 1, z, class_2246.field_10336);
        }
    }

    // ---------------- the dark under the world ----------------

    /** Torches in the caves: each picked column gets one on the first solid, dry floor found from
     *  5 below the surface downward. */
    private static void caveTorches(class_3218 world, int cx, int cz, class_5819 r) {
        int cols = 2 + r.method_43048(4);
        // The search stops 6 blocks above the world's bottom.
        int bottom = world.method_31607() + 6;
        for (int c = 0; c < cols; c++) {
            int x = (cx << 4) + r.method_43048(16), z = (cz << 4) + r.method_43048(16);
            int topY = groundTop(world, x, z);
            // From 5 below the surface down, the first air with air above and a solid floor
            // beneath gets the torch.
            for (int y = topY - 5; y > bottom; y--) {
                class_2338 p = new class_2338(x, y, z);
                class_2680 floor = world.method_8320(p.method_10074());
                if (!world.method_8320(p).method_26215()) continue;
                if (!world.method_8320(p.method_10084()).method_26215()) continue; // cramped — no torch here
                if (floor.method_26215()) continue;                        // hovering, no floor
                // A floor holding fluid, such as water, is skipped.
                if (!floor.method_26227().method_15769()) continue;        // water doesn't torch
                set(world, x, y, z, class_2246.field_10336);
                break;
            }
        }
    }

    // ---------------- small builds ----------------

    private static void buildTower(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        // The pillar is 4 to 9 blocks tall.
        int h = 4 + r.method_43048(6);
        for (int y = 1; y <= h; y++) set(world, x, g + y, z, class_2246.field_10445);
        if (r.method_43056()) set(world, x, g + h + 1, z, class_2246.field_10336); // some still burn
    }

    private static void buildBridge(class_3218 world, int x, int z, class_5819 r) {
        boolean alongX = r.method_43056();
        int len = 5 + r.method_43048(6);
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        // The deck is two above the anchor's ground and stays flat over the whole length.
        int deck = g + 2;
        for (int i = 0; i < len; i++) {
            int bx = alongX ? x + i : x, bz = alongX ? z : z + i;
            set(world, bx, deck, bz, class_2246.field_10445);
            // Every third block gets a piling down to the ground below.
            if (i % 3 == 0) { // pilings down to whatever's still under it
                int gt = groundTop(world, bx, bz);
                for (int y = deck - 1; y > gt; y--) set(world, bx, y, bz, class_2246.field_10445);
            }
        }
    }

    private static void buildPlankStub(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        int h = 1 + r.method_43048(3);
        for (int y = 1; y <= h; y++) set(world, x, g + y, z, class_2246.field_10161);
    }

    /** A little wayside well with a roof; one in three is a dry shaft with a ladder down to a chest. */
    private static void buildWell(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        // The whole 3x3 must be natural ground, checked before any block is set.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            if (!naturalGround(world, x + dx, groundTop(world, x + dx, z + dz), z + dz)) return;
        // One in three wells is the dry shaft.
        boolean special = r.method_43048(3) == 0;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // The whole top ring is set at the anchor's ground height, not each column's own.
            if (dx == 0 && dz == 0) set(world, x, g, z, special ? class_2246.field_10124 : class_2246.field_10382); // the shaft
            else set(world, x + dx, g, z + dz, class_2246.field_10445);
        }
        if (special) wellShaft(world, x, g, z, r);
        // posts + a little roof
        for (int[] c : new int[][]{{-1, -1}, {-1, 1}, {1, -1}, {1, 1}}) {
            set(world, x + c[0], g + 1, z + c[1], class_2246.field_10620);
            set(world, x + c[0], g + 2, z + c[1], class_2246.field_10620);
        }
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            set(world, x + dx, g + 3, z + dz, class_2246.field_10161);
        Landmarks.addStructure(x, g, z);
    }

    /** The dry-well variant: a ladder shaft 5-8 blocks down to a chest, with something left beside it. */
    private static void wellShaft(class_3218 world, int x, int g, int z, class_5819 r) {
        // The shaft is 5 to 8 blocks deep.
        int depth = 5 + r.method_43048(4);
        for (int dy = 1; dy <= depth; dy++) set(world, x, g - dy, z, class_2246.field_10124);
        // The ladder runs from ground level down to one above the chest.
        for (int dy = 0; dy < depth; dy++)
            // a ladder down the shaft
            setState(world, x, g - dy, z, class_2246.field_9983.method_9564()
                    .method_11657(class_2741.field_12481, class_2350.field_11035));
        // The chest sits at the shaft's bottom.
        placeLootChest(world, x, g - depth, z, class_2350.field_11035, r, MemoryLoot.Theme.EMOTIONAL);
        // something left at the bottom
        int flavour = r.method_43048(3);
        // One of three fillers sits at the shaft bottom.
        if (flavour == 0) set(world, x + (r.method_43056() ? 1 : -1), g - depth, z, class_2246.field_10166);
        else if (flavour == 1) set(world, x, g - depth, z + 1, class_2246.field_9989);
        else cobwebsAround(world, x, g - depth, z, r);                                  // the spider's nest
    }

    private static void cobwebsAround(class_3218 world, int x, int y, int z, class_5819 r) {
        // The bound is redrawn each pass, so the count is random and not fixed.
        for (int i = 0; i < 2 + r.method_43048(3); i++) {
            int cx = x + r.method_43048(3) - 1, cz = z + r.method_43048(3) - 1, cy = y + r.method_43048(2);
            if (world.method_8320(new class_2338(cx, cy, cz)).method_26215()) set(world, cx, cy, cz, class_2246.field_10343);
        }
    }

    private static void buildPen(class_3218 world, int x, int z, class_5819 r) {
        // A 4 or 5 square fence ring with one gap in the front side.
        int s = 4 + r.method_43048(2);
        for (int dx = 0; dx < s; dx++) for (int dz = 0; dz < s; dz++) {
            boolean edge = dx == 0 || dx == s - 1 || dz == 0 || dz == s - 1;
            // The gate is the middle of the z = 0 side.
            if (!edge || (dx == s / 2 && dz == 0)) continue; // the gate
            int g = groundTop(world, x + dx, z + dz);
            // Only natural-ground columns get fence; the ring can have gaps.
            if (naturalGround(world, x + dx, g, z + dz)) set(world, x + dx, g + 1, z + dz, class_2246.field_10620);
        }
        // Recorded even when no fence went down, so the small budget still counts it.
        Landmarks.addStructure(x, groundTop(world, x, z), z);
    }

    private static void buildDirtHut(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        // A 3x3 dirt hut with walls two high and a full roof.
        int s = 3;
        for (int dx = 0; dx < s; dx++) for (int dz = 0; dz < s; dz++) {
            boolean edge = dx == 0 || dx == s - 1 || dz == 0 || dz == s - 1;
            if (edge) for (int y = 1; y <= 2; y++) set(world, x + dx, g + y, z + dz, class_2246.field_10566);
            set(world, x + dx, g + 3, z + dz, class_2246.field_10566); // roof, still there
        }
        set(world, x + 1, g + 1, z, class_2246.field_10124); // doorway
        set(world, x + 1, g + 2, z, class_2246.field_10124);
        // The chest is in the middle, facing north out the door.
        placeLootChest(world, x + 1, g + 1, z + 1, class_2350.field_11043, r, MemoryLoot.Theme.STARTER);
        Landmarks.addStructure(x, g, z);
    }

    /** A small stone pile: a 3x3 layer with one block on top. */
    private static void buildCairn(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            set(world, x + dx, g + 1, z + dz, r.method_43056() ? class_2246.field_9989 : class_2246.field_10445);
        set(world, x, g + 2, z, r.method_43056() ? class_2246.field_9989 : class_2246.field_10445);
    }

    /** A grave mound with a post or a flower at its head. */
    private static void buildGrave(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        set(world, x, g + 1, z, class_2246.field_10566);
        set(world, x + 1, g + 1, z, class_2246.field_10566);
        if (r.method_43056()) set(world, x, g + 2, z, class_2246.field_10620);
        else set(world, x, g + 2, z, class_2246.field_10449);
    }

    /** A short straight trail worn into grass or dirt. */
    private static void buildFootpath(class_3218 world, int x, int z, class_5819 r) {
        boolean alongX = r.method_43056();
        int len = 5 + r.method_43048(8);
        // Coarse path or gravel-like, chosen once per path.
        class_2248 surface = r.method_43056() ? class_2246.field_10194 : class_2246.field_10255;
        for (int i = 0; i < len; i++) {
            int px = alongX ? x + i : x, pz = alongX ? z : z + i;
            int g = groundTop(world, px, pz);
            class_2248 here = world.method_8320(new class_2338(px, g, pz)).method_26204();
            // Only grass, dirt or one other soft block is worn; anything else keeps its surface.
            if (here == class_2246.field_10219 || here == class_2246.field_10566 || here == class_2246.field_10253)
                set(world, px, g, pz, surface);
        }
    }

    /** A short post topped with a torch. */
    private static void buildMarkerPost(class_3218 world, int x, int z, class_5819 r) {
        int g = groundTop(world, x, z);
        if (!naturalGround(world, x, g, z)) return;
        int h = 1 + r.method_43048(2);
        for (int y = 1; y <= h; y++) set(world, x, g + y, z, class_2246.field_10620);
        set(world, x, g + h + 1, z, class_2246.field_10336);
    }

    /** A broken stretch of low wall with crumbled gaps. */
    private static void buildRuinedWall(class_3218 world, int x, int z, class_5819 r) {
        boolean alongX = r.method_43056();
        int len = 4 + r.method_43048(5);
        for (int i = 0; i < len; i++) {
            // A quarter of the blocks are gaps.
            if (r.method_43048(4) == 0) continue; // crumbled gap
            int wx = alongX ? x + i : x, wz = alongX ? z : z + i;
            int g = groundTop(world, wx, wz);
            if (!naturalGround(world, wx, g, wz)) continue;
            class_2248 w = r.method_43056() ? class_2246.field_10625 : class_2246.field_9990;
            set(world, wx, g + 1, wz, w);
            // A third of the standing blocks get a second layer.
            if (r.method_43048(3) == 0) set(world, wx, g + 2, wz, w);
        }
    }

    /** A few work blocks left in a row out in the open. */
    private static void buildWorkstation(class_3218 world, int x, int z, class_5819 r) {
        class_2248[] options = {class_2246.field_9980, class_2246.field_10034, class_2246.field_10181};
        // One to three blocks in a row eastward.
        int count = 1 + r.method_43048(3);
        for (int i = 0; i < count; i++) {
            int wx = x + i, g = groundTop(world, wx, z);
            if (!naturalGround(world, wx, g, z) || !world.method_8320(new class_2338(wx, g + 1, z)).method_26215()) continue;
            class_2248 b = options[r.method_43048(options.length)];
            // A chest draws starter loot; the third kind faces south.
            if (b == class_2246.field_10034) placeLootChest(world, wx, g + 1, z, class_2350.field_11035, r, MemoryLoot.Theme.STARTER);
            else if (b == class_2246.field_10181) setState(world, wx, g + 1, z,
                    b.method_9564().method_11657(class_2741.field_12481, class_2350.field_11035));
            else set(world, wx, g + 1, z, b);
        }
        // Recorded even when nothing was placed, so the small budget still counts it.
        Landmarks.addStructure(x, groundTop(world, x, z), z);
    }

    static void placeLootChest(class_3218 world, int x, int y, int z, class_2350 facing,
                               class_5819 r, MemoryLoot.Theme theme) {
        class_2338 p = new class_2338(x, y, z);
        // An occupied spot gets no chest and no loot.
        if (!world.method_8320(p).method_26215()) return;
        world.method_8652(p, class_2246.field_10034.method_9564().method_11657(class_2741.field_12481, facing), FLAGS);
        MemoryLoot.fill(world, p, r, theme);
    }

    private static boolean isTreePart(class_2680 st) {
        return st.method_26164(class_3481.field_15475) || st.method_26164(class_3481.field_15503)
                || st.method_27852(class_2246.field_10556) || st.method_27852(class_2246.field_10597)
                || st.method_27852(class_2246.field_10580) || st.method_27852(class_2246.field_10240);
    }

    /** Walk a column downward through tree parts to natural ground, up to 32 blocks deep.
     *  Returns that ground's Y, or -1 if the column ends in anything else. */
    static int groundUnderTrees(class_3218 world, int x, int z) {
        // Starts at the heightmap top, which stands on leaves under a tree.
        int y = groundTop(world, x, z);
        // Scans down at most 32 blocks.
        for (int i = 0; i < 32; i++) {                       // a tall trunk is long
            class_2680 st = world.method_8320(new class_2338(x, y, z));
            if (NATURAL_GROUND.contains(st.method_26204())) return y;
            if (!isTreePart(st)) return -1;
            y--;
        }
        return -1;
    }

    /** Chop the relic's own footprint (plus a one-block skirt) clean of tree parts, from the
     *  canopy down to {@code floorY}. Leaves everything outside the box — neighbors stand. */
    static void clearTrees(class_3218 world, int x0, int z0, int w, int d, int floorY) {
        for (int x = -1; x <= w; x++) for (int z = -1; z <= d; z++) {
            int gx = x0 + x, gz = z0 + z;
            // A heightmap that counts leaves is used here, so the scan starts at the canopy top.
            int top = world.method_8624(class_2902.class_2903.field_13197, gx, gz);
            for (int y = top; y >= floorY; y--) {
                class_2338 p = new class_2338(gx, y, gz);
                if (isTreePart(world.method_8320(p))) set(world, gx, y, gz, class_2246.field_10124);
            }
        }
    }

    /** Guard check for ON-GROUND structures: survey the footprint through the canopies; bail unless
     *  all of it is natural ground and level enough. Returns the floor Y to build on, or -1. */
    static int surveyFlat(class_3218 world, int x0, int z0, int w, int d, int maxSlope) {
        int minG = Integer.MAX_VALUE, maxG = Integer.MIN_VALUE;
        for (int x = 0; x < w; x++) for (int z = 0; z < d; z++) {
            int g = groundUnderTrees(world, x0 + x, z0 + z);
            if (g < 0) return -1;
            minG = Math.min(minG, g); maxG = Math.max(maxG, g);
        }
        if (maxG - minG > maxSlope) return -1;
        // Trees are cleared only after the survey passes, so a failed survey leaves the spot
        // untouched.
        clearTrees(world, x0, z0, w, d, maxG + 1);
        return maxG + 1;
    }

    /** Fill the gap between the ground and {@code floorY} with {@code fill}. */
    static void foundation(class_3218 world, int x, int z, int floorY, class_2248 fill) {
        int gt = groundTop(world, x, z);
        // Runs from just under the floor down to the ground, so ground already above the floor is
        // left.
        for (int yy = floorY - 1; yy > gt; yy--) set(world, x, yy, z, fill);
    }

    /** Clear a column to air from {@code fromY} to {@code toY}. */
    static void clearColumn(class_3218 world, int x, int z, int fromY, int toY) {
        for (int yy = fromY; yy <= toY; yy++) set(world, x, yy, z, class_2246.field_10124);
    }

    static void placeDoor(class_3218 world, int x, int y, int z, class_2350 facing) {
        class_2680 lower = class_2246.field_10149.method_9564()
                .method_11657(class_2741.field_12481, facing).method_11657(class_2741.field_12533, class_2756.field_12607);
        setState(world, x, y, z, lower);
        setState(world, x, y + 1, z, lower.method_11657(class_2741.field_12533, class_2756.field_12609));
    }

    /** A bell hung in open air, registered with Landmarks. */
    static void placeBell(class_3218 world, int x, int y, int z) {
        class_2338 p = new class_2338(x, y, z);
        // An occupied spot gets no bell and no registration.
        if (!world.method_8320(p).method_26215()) return;
        world.method_8652(p, class_2246.field_16332.method_9564(), FLAGS);
        Landmarks.addBell(x, y, z);
    }

    /** Hang an AWAKENING bell: a bell block (placed if the spot is free, or one already there)
     *  registered with BackwardManAwakening. */
    static void placeAwakeningBell(class_3218 world, int x, int y, int z) {
        class_2338 p = new class_2338(x, y, z);
        if (world.method_8320(p).method_26215()) {
            world.method_8652(p, class_2246.field_16332.method_9564(), FLAGS);
            Landmarks.addBell(x, y, z);
        } else if (!world.method_8320(p).method_27852(class_2246.field_16332)) {
            return; // something else took the site
        }
        BackwardManAwakening.registerAwakeningBell(world, p);
    }

    /** A few flowers on grass here and there in the chunk. */
    private static void scatterFlowers(class_3218 world, int cx, int cz, class_5819 r) {
        // Two to six tries; each lands only on grass with air above.
        int n = 2 + r.method_43048(5);
        for (int i = 0; i < n; i++) {
            int x = (cx << 4) + r.method_43048(16), z = (cz << 4) + r.method_43048(16);
            int g = groundTop(world, x, z);
            if (world.method_8320(new class_2338(x, g, z)).method_26204() == class_2246.field_10219
                    && world.method_8320(new class_2338(x, g + 1, z)).method_26215())
                set(world, x, g + 1, z, r.method_43056() ? class_2246.field_10449 : class_2246.field_10182);
        }
    }
}
