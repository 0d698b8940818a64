package com.brivimex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * The Backrooms: a generated maze dimension. A player is ABDUCTED into it
 * (a remembered return position is saved), then haunted by dread effects,
 * looping music and knocking; walking out of the maze footprint just turns
 * you back to the entrance. The only way out is one of up to three exit
 * portals, which sends you home with a short immunity window. The Smiler
 * (SmilerEntity) stalks here.
 *
 * The labyrinth and exits are built ONCE per server start, the first time a
 * player is abducted or found inside (ensureMaze).
 */
public final class Backrooms {
    private Backrooms() {
    }

    public static final class_5321<class_1937> WORLD_KEY =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("loss", "backrooms"));

    /** Maze geometry: (GRID x GRID) cells of CELL size; wall lines every CELL. */
    private static final int CELL = 6;
    private static final int GRID = 16;
    /**
     * 96 blocks along each axis; the border plating and the escape box in onTick both key off this
     * value.
     */
    static final int FOOT = GRID * CELL;       // 96
    static final int FLOOR_Y = 64;
    private static final int CEIL_Y = 70;
    private static final class_2248 WALL = class_2246.field_10104;
    /** Music cadence in server ticks (~2m20s). */
    private static final int MUSIC_TICKS = 2790;

    /** Built once per server lifetime: on the first abduction, or a tick with someone inside. */
    private static boolean built = false;
    /** Exit positions between the portal posts — the maze's exits (up to 3 once built). */
    private static final List<class_2338> portals = new ArrayList<>();
    /** Arrival point inside the maze, also where escapees are turned back to. */
    private static class_2338 entrance = new class_2338(3, FLOOR_Y + 1, 3);

    /** Saved return spot per abductee. */
    private record Return(class_5321<class_1937> world, class_243 pos) {
    }

    /**
     * Keyed by player UUID and removed in sendHome, so each abduction's return spot is used at
     * most once.
     */
    private static final Map<UUID, Return> returns = new HashMap<>();
    /** When to (re)start each player's music (server tick). */
    private static final Map<UUID, Integer> musicAt = new HashMap<>();
    /** Immunity from being pulled back INTO the Backrooms, until this game-time tick. */
    private static final Map<UUID, Long> immuneUntil = new HashMap<>();

    /** Chest positions that already abducted someone, so each chest triggers once. */
    private static final Set<Long> triggeredChests = new HashSet<>();
    /**
     * Counts only Backrooms world ticks, so music and knock timing pause while that world isn't
     * ticking.
     */
    private static int ticks = 0;

    public static void register() {
        // Per-tick service in the Backrooms: music, knocks, portal particles,
        // Smiler respawn, and sending players home at the exits.
        ServerTickEvents.END_WORLD_TICK.register(Backrooms::onTick);

        // A chest holding a keepsake in this biome abducts the player who
        // opens it; each chest triggers only once.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Acts on the server and for the main hand only, so a single click never triggers
            // twice.
            if (world.method_8608() || hand != class_1268.field_5808) return class_1269.field_5811;
            if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
            class_2338 pos = hit.method_17777();
            if (!world.method_23753(pos).method_40225(class_1972.field_9409)) return class_1269.field_5811;
            long key = pos.method_10063();
            // Chests are keyed by packed position, so a chest later placed at the same spot stays
            // spent as well.
            if (triggeredChests.contains(key)) return class_1269.field_5811;
            class_2586 blockEntity = world.method_8321(pos);
            if (!(blockEntity instanceof class_2595 chest) || !chestHasKeepsake(chest)) {
                return class_1269.field_5811;
            }
            // Marked before abducting, so a second click during the teleport cannot re-trigger.
            triggeredChests.add(key);
            abduct(sp);
            return class_1269.field_5812;
        });

        // Datapack dimensions only exist in worlds created with them, so a
        // world made without the mod never gets the Backrooms. Say so loudly
        // in the log as soon as such a save starts.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Another world opened in the same session gets its own maze, exits and spent chests.
            built = false;
            portals.clear();
            returns.clear();
            immuneUntil.clear();
            triggeredChests.clear();
            var back = server.method_3847(WORLD_KEY);
            if (back != null) {
                Loss.LOGGER.info("Backrooms dimension loaded OK.");
            } else {
                Loss.LOGGER.warn("Backrooms dimension MISSING — this world was likely created WITHOUT the mod present; "
                        + "datapack dimensions only exist in worlds created with them. Make a new world to get the Backrooms.");
            }
        });

        Loss.LOGGER.info("Backrooms ready.");
    }

    /**
     * Public: pull a player INTO the maze, remembering where they came from.
     * If the dimension is absent the player stays put.
     */
    public static void abduct(class_3222 player) {
        if (!(player.method_51469() instanceof class_3218 sw)) return;
        MinecraftServer server = sw.method_8503();
        class_3218 back = server.method_3847(WORLD_KEY);
        if (back == null) {
            Loss.LOGGER.warn("Backrooms dimension not loaded — cannot abduct.");
            return;
        }
        // Saved before the teleport; a second abduction overwrites the first return spot.
        returns.put(player.method_5667(), new Return(player.method_51469().method_27983(), player.method_73189()));
        // Builds on demand so that the entrance and exits exist before the player lands.
        ensureMaze(back);
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14541, class_3419.field_15251, 1.0f, 0.4f);
        // The +0.5 centres the player on the entrance block, e.g. (3.5, 65, 3.5).
        double ex = entrance.method_10263() + 0.5, ey = entrance.method_10264(), ez = entrance.method_10260() + 0.5;
        player.method_48105(back, ex, ey, ez, Set.of(), player.method_36454(), player.method_36455(), false);
        dread(player);
        // Setting the cue to the current tick makes music start on the very next Backrooms tick.
        musicAt.put(player.method_5667(), ticks);
        spawnSmilerIfMissing(back);
    }

    // --- per-tick service -------------------------------------------------

    private static void onTick(class_3218 world) {
        // The callback runs for every world, so everything below applies to the Backrooms world
        // only.
        if (!world.method_27983().equals(WORLD_KEY)) return;
        ticks++;

        List<class_3222> here = world.method_18456();
        // With nobody inside, no Smiler respawn, music or knocks are spent on an empty maze.
        if (here.isEmpty()) return;
        // Someone still inside after a restart needs the exits, which only a build lists.
        ensureMaze(world);

        if (ticks % 40 == 0) {
            spawnSmilerIfMissing(world);
        }

        List<class_3222> toSendHome = new ArrayList<>();
        for (class_3222 p : here) {
            if (ticks % 40 == 0) dread(p);
            // Music, restarted on a fixed cadence.
            int next = musicAt.getOrDefault(p.method_5667(), 0);
            // Players with no recorded cue default to 0 and so hear the music at once.
            if (ticks >= next) {
                world.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                        ModSounds.BACKROOMS_AMBIENCE, class_3419.field_15256, 0.55f, 1.0f);
                musicAt.put(p.method_5667(), ticks + MUSIC_TICKS);
            }
            // Can't leave by foot: if you somehow find a hole and clear the
            // shell, the maze turns you back to the entrance.
            if (p.method_23318() < FLOOR_Y - 2 || p.method_23318() > CEIL_Y + 4
                    || p.method_23317() < -4 || p.method_23317() > FOOT + 4
                    || p.method_23321() < -4 || p.method_23321() > FOOT + 4) {
                // The bounds allow 4 blocks of slack past the footprint (-4..100 on x/z), so
                // normal walking never trips it.
                p.method_48105(world, entrance.method_10263() + 0.5, entrance.method_10264(), entrance.method_10260() + 0.5,
                        Set.of(), p.method_36454(), p.method_36455(), false);
            }
            // Exit proximity (squared distance) -> send home.
            for (class_2338 portal : portals) {
                // A squared distance below 2.2 means within about 1.48 blocks of the exit centre.
                if (p.method_73189().method_1028(portal.method_10263() + 0.5, portal.method_10264(),
                        portal.method_10260() + 0.5) < 2.2) {
                    // Collected here and teleported after the loop, so the world's player list
                    // isn't changed while it is iterated.
                    toSendHome.add(p);
                    break;
                }
            }
            // Exit shimmer so they read in the dark.
            if (ticks % 8 == 0) {
                for (class_2338 portal : portals) {
                    // Sent every 8 ticks for every player inside, so the particles are repeated
                    // once per player present.
                    world.method_65096(class_2398.field_11207, portal.method_10263() + 0.5, portal.method_10264() + 0.8,
                            portal.method_10260() + 0.5, 2, 0.1, 0.4, 0.1, 0.0);
                }
            }
        }

        // Knocking — the labyrinth is saying something is inside it with you.
        class_5819 r = world.method_8409();
        // Every 240 ticks there is a 2-in-3 chance of a knock, aimed at one random player.
        if (ticks % 240 == 0 && r.method_43048(3) != 0) {
            class_3222 p = here.get(r.method_43048(here.size()));
            double a = r.method_43058() * Math.PI * 2.0;
            // The sound plays 4 to 12 blocks away in a random direction, off to one side of the
            // player.
            double d = 4.0 + r.method_43058() * 8.0;
            world.method_43128(null, p.method_23317() + Math.cos(a) * d, p.method_23318(), p.method_23321() + Math.sin(a) * d,
                    r.method_43056() ? ModSounds.KNOCK_THREE : ModSounds.KNOCK_POUND,
                    class_3419.field_15251, 0.8f, 0.85f);
        }

        for (class_3222 p : toSendHome) sendHome(p);
    }

    /** The wall block most of the time; ~18% of the time a variant block. */
    private static class_2248 wallBlock(class_5819 r) {
        // Draws from r, so calls during buildMaze move the seeded sequence and change the layout
        // after them.
        return r.method_43048(100) < 18 ? class_2246.field_9989 : WALL;
    }

    private static boolean chestHasKeepsake(class_2595 chest) {
        // Checks every slot against every keepsake and stops at the first match.
        for (int i = 0; i < chest.method_5439(); i++) {
            for (Keepsakes.Keepsake keepsake : Keepsakes.Keepsake.values()) {
                if (keepsake.matches(chest.method_5438(i))) return true;
            }
        }
        return false;
    }

    private static void dread(class_3222 p) {
        // Re-applied every 40 ticks while the durations run 140 and 100 ticks, so the effects
        // never lapse inside.
        p.method_6092(new class_1293(class_1294.field_38092, 140, 0, false, false));
        p.method_6092(new class_1293(class_1294.field_5909, 100, 0, false, false));
    }

    // --- exits ------------------------------------------------------------

    /** Send a player back near their abduction point (or the overworld spawn). */
    public static void sendHome(class_3222 p) {
        if (!(p.method_51469() instanceof class_3218 sw)) return;
        MinecraftServer server = sw.method_8503();
        // Removed here, so a second sendHome without a new abduction falls back to the overworld
        // spawn.
        Return ret = returns.remove(p.method_5667());
        class_3218 dest = ret != null ? server.method_3847(ret.world()) : null;
        // This also covers a saved world that no longer loads.
        if (dest == null) dest = server.method_30002();
        class_243 home = ret != null ? ret.pos()
                : class_243.method_24955(dest.method_74854().comp_4915().comp_2208());
        class_243 out = outsideSpot(dest, home);
        p.method_48105(dest, out.field_1352, out.field_1351, out.field_1350, Set.of(), p.method_36454(),
                p.method_36455(), false);
        // The effect removed second differs from the one dread() applies, so that effect wears off
        // on its own.
        p.method_6016(class_1294.field_38092);
        p.method_6016(class_1294.field_5919);
        // 60 s of immunity from being pulled back into the Backrooms.
        immuneUntil.put(p.method_5667(), dest.method_75260() + 1200L);
        dest.method_8396(null, class_2338.method_49638(out),
                class_3417.field_14664, class_3419.field_15251, 0.8f, 0.7f);
    }

    /** A surface spot 24+ blocks from the origin in a loaded chunk, else a fixed offset. */
    private static class_243 outsideSpot(class_3218 dest, class_243 origin) {
        // Eight tries at radii 24, 27 ... 45, each at a random angle, and only into chunks already
        // loaded.
        for (int t = 0; t < 8; t++) {
            double a = dest.method_8409().method_43058() * Math.PI * 2.0;
            double d = 24 + t * 3;
            int x = (int) Math.floor(origin.field_1352 + Math.cos(a) * d);
            int z = (int) Math.floor(origin.field_1350 + Math.sin(a) * d);
            // x >> 4 turns a block coordinate into its chunk coordinate, e.g. -1 gives -1 where
            // floor division is needed.
            if (dest.method_8393(x >> 4, z >> 4)) {
                int y = dest.method_8624(class_2902.class_2903.field_13203, x, z);
                return new class_243(x + 0.5, y, z + 0.5);
            }
        }
        // The fallback keeps the origin's height plus one and may land inside terrain.
        return origin.method_1031(24.0, 1.0, 0.0);
    }

    /** True while a player's immunity after a Backrooms return lasts. */
    public static boolean recentlyReturned(class_3222 p) {
        if (!(p.method_51469() instanceof class_3218 sw)) return false;
        Long until = immuneUntil.get(p.method_5667());
        return until != null && sw.method_75260() < until;
    }

    private static void spawnSmilerIfMissing(class_3218 world) {
        class_238 area = new class_238(-8, FLOOR_Y - 4, -8, FOOT + 8, CEIL_Y + 4, FOOT + 8);
        // The search box reaches 8 blocks past the footprint, so a Smiler near the shell still
        // counts as present.
        if (!world.method_8390(SmilerEntity.class, area, e -> true).isEmpty()) return;
        SmilerEntity s = ModEntities.SMILER.method_5883(world, class_3730.field_16467);
        if (s == null) return;
        // FOOT - CELL/2 = 93, the centre of the far-corner cell, across the maze from the
        // entrance.
        class_2338 far = new class_2338(FOOT - CELL / 2, FLOOR_Y + 1, FOOT - CELL / 2);
        s.method_5808(far.method_10263() + 0.5, far.method_10264(), far.method_10260() + 0.5, 0.0f, 0.0f);
        s.method_5971();
        world.method_8649(s);
    }

    // --- maze: rooms + corridor graph + exits ----------------------------

    /** Exactly once per server lifetime — but only commit once fully OK. */
    private static synchronized void ensureMaze(class_3218 world) {
        // Both build and check hold the class lock, so concurrent abductions can't build twice.
        if (built) return;
        // A throw mid-carve must NOT latch `built`; on failure the next
        // abduction, or the next tick with someone inside, retries the build.
        try {
            buildMaze(world);
            built = true;
        } catch (Throwable t) {
            Loss.LOGGER.error("Backrooms maze build FAILED: {}", t.toString());
        }
    }

    private static void buildMaze(class_3218 world) {
        // Cleared first so that a retry after a failed build doesn't add to exits from the earlier
        // attempt.
        portals.clear();
        // A fixed seed gives every world the same layout, as long as the number of r draws stays
        // the same.
        class_5819 r = class_5819.method_43049(2953609216L);
        // Force-load the chunks covering the footprint.
        for (int cx = -1; cx <= 7; cx++) {
            for (int cz = -1; cz <= 7; cz++) {
                world.method_17988(cx, cz, true);
            }
        }
        // 1) Floor and ceiling across the whole footprint.
        for (int x = 0; x <= FOOT; x++) {
            for (int z = 0; z <= FOOT; z++) {
                set(world, x, FLOOR_Y - 1, z, class_2246.field_9987);
                set(world, x, FLOOR_Y, z, wallBlock(r));
                set(world, x, CEIL_Y, z, wallBlock(r));
                set(world, x, CEIL_Y + 1, z, class_2246.field_9987);
            }
        }
        // 2) All maze walls (grid lines) start SOLID — connections are CARVED.
        for (int i = 0; i <= GRID; i++) {
            // Wall lines sit at multiples of 6, so each cell has a 5-block interior between them.
            int g = i * CELL;
            for (int t = 0; t <= FOOT; t++) {
                for (int y = FLOOR_Y + 1; y < CEIL_Y; y++) {
                    set(world, g, y, t, wallBlock(r));
                    set(world, t, y, g, wallBlock(r));
                }
            }
        }
        // Border plating so nothing can ever leave the maze footprint.
        for (int t = 0; t <= FOOT; t++) {
            // Runs after the grid walls, so bedrock overwrites the outer grid lines.
            for (int y = FLOOR_Y - 1; y <= CEIL_Y + 1; y++) {
                set(world, 0, y, t, class_2246.field_9987);
                set(world, FOOT, y, t, class_2246.field_9987);
                set(world, t, y, 0, class_2246.field_9987);
                set(world, t, y, FOOT, class_2246.field_9987);
            }
        }
        // 3) Some cell interiors get a dropped ceiling, some a pillar block.
        for (int gi = 0; gi < GRID; gi++) {
            for (int gj = 0; gj < GRID; gj++) {
                int x0 = gi * CELL + 1, z0 = gj * CELL + 1; // interior 5x5
                int mode = r.method_43048(4);
                if (mode == 0) { // dropped-ceiling slice
                    for (int x = x0; x < x0 + CELL - 1; x++) {
                        for (int z = z0; z < z0 + CELL - 1; z++) {
                            set(world, x, CEIL_Y - 1, z, wallBlock(r));
                            set(world, x, CEIL_Y - 2, z, wallBlock(r));
                        }
                    }
                }
                // This roll comes after the ceiling roll, so cells that lower their ceiling can
                // also get a pillar.
                if (r.method_43048(2) == 0) { // a pillar in the cell corner
                    set(world, x0, FLOOR_Y + 1, z0, class_2246.field_10523);
                }
            }
        }
        // 4) Carve a SPANNING-TREE maze over the grid (recursive backtracker:
        //    every cell reachable from the start) plus ~12% extra edges for loops.
        boolean[][] seen = new boolean[GRID][GRID];
        ArrayDeque<int[]> stack = new ArrayDeque<>();
        // Starting from cell (0,0), the entrance cell, makes every cell reachable from the arrival
        // point.
        seen[0][0] = true;
        stack.push(new int[]{0, 0});
        int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        while (!stack.isEmpty()) {
            int[] cur = stack.peek();
            int gi = cur[0], gj = cur[1];
            List<int[]> open = new ArrayList<>();
            for (int[] dd : DIRS) {
                int ni = gi + dd[0], nj = gj + dd[1];
                if (ni >= 0 && ni < GRID && nj >= 0 && nj < GRID && !seen[ni][nj]) {
                    open.add(new int[]{ni, nj});
                }
            }
            if (open.isEmpty()) {
                stack.pop();
                continue;
            }
            // Each unvisited neighbour is carved to exactly once, which gives a tree of 255 edges
            // over 256 cells.
            int[] n = open.get(r.method_43048(open.size()));
            carveBetween(world, r, gi, gj, n[0], n[1]);
            seen[n[0]][n[1]] = true;
            stack.push(n);
        }
        for (int gi = 0; gi < GRID; gi++) {
            for (int gj = 0; gj < GRID; gj++) {
                // Extra openings may reuse a tree edge; carving an existing passage again just
                // reshapes it.
                if (gi < GRID - 1 && r.method_43048(100) < 12) carveBetween(world, r, gi, gj, gi + 1, gj);
                if (gj < GRID - 1 && r.method_43048(100) < 12) carveBetween(world, r, gi, gj, gi, gj + 1);
            }
        }

        // 5) The fixed arrival point, marked with a few blocks, then up to
        //    three exit portals away from it.
        entrance = new class_2338(3, FLOOR_Y + 1, 3);
        set(world, 3, CEIL_Y - 1, 3, class_2246.field_10171);
        set(world, 1, FLOOR_Y + 1, 1, class_2246.field_10174);
        set(world, 5, FLOOR_Y + 1, 1, class_2246.field_10174);
        set(world, 1, FLOOR_Y + 1, 5, class_2246.field_10174);

        int made = 0;
        // At most 60 tries; cells may repeat, so two exits can land on the same spot.
        for (int attempt = 0; attempt < 60 && made < 3; attempt++) {
            int gi = r.method_43048(GRID), gj = r.method_43048(GRID);
            // Cells with gi+gj < 5 lie near the entrance corner and are skipped.
            if (gi + gj < 5) continue; // keep the arrival cells clear
            placePortal(world, gi * CELL + CELL / 2, gj * CELL + CELL / 2);
            made++;
        }
        Loss.LOGGER.info("Backrooms maze built ({} exits).", portals.size());
    }

    /** Carve the wall line between two edge-adjacent grid cells. */
    private static void carveBetween(class_3218 world, class_5819 r, int gi, int gj, int ni, int nj) {
        if (ni == gi + 1) {
            // The opening is centred on the shared wall line, at the midpoint of that cell's side.
            connect(world, r, (gi + 1) * CELL, gj * CELL + CELL / 2, true);
        } else if (ni == gi - 1) {
            connect(world, r, gi * CELL, gj * CELL + CELL / 2, true);
        } else if (nj == gj + 1) {
            connect(world, r, gi * CELL + CELL / 2, (gj + 1) * CELL, false);
        } else if (nj == gj - 1) {
            connect(world, r, gi * CELL + CELL / 2, gj * CELL, false);
        }
    }

    private static void connect(class_3218 world, class_5819 r, int wx, int wz, boolean vertical) {
        // Passage kinds: a broad opening, a 3x3 opening, a one-wide hole,
        // or a relic door.
        int type = r.method_43048(10);
        // Type rolls cover 0..9: 10% broad, 10% 3x3, 40% one-wide, 40% door.
        if (type == 0) { // broad opening
            for (int s = -2; s <= 2; s++) {
                // A vertical wall lies at fixed x, so the opening extends along z, and the reverse
                // for a horizontal one.
                int x = vertical ? wx : wx + s, z = vertical ? wz + s : wz;
                for (int y = FLOOR_Y + 1; y < CEIL_Y; y++) {
                    set(world, x, y, z, class_2246.field_10124);
                }
            }
        } else if (type == 1) { // standard 3x3 opening
            for (int s = -1; s <= 1; s++) {
                int x = vertical ? wx : wx + s, z = vertical ? wz + s : wz;
                for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 3; y++) {
                    set(world, x, y, z, class_2246.field_10124);
                }
            }
        } else if (type <= 5) { // one-wide hole
            for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 3; y++) {
                set(world, wx, y, wz, class_2246.field_10124);
            }
        } else { // placed relic door
            set(world, wx, FLOOR_Y + 1, wz, class_2246.field_10124);
            set(world, wx, FLOOR_Y + 2, wz, class_2246.field_10124);
            Relics.placeDoor(world, wx, FLOOR_Y + 1, wz,
                    vertical ? class_2350.field_11034 : class_2350.field_11035);
        }
    }

    /** An exit: two posts with a block overhead; the spot between the posts is the exit. */
    private static void placePortal(class_3218 world, int cx, int cz) {
        // The posts stand on either side along x only; the open side faces along z.
        for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 2; y++) {
            set(world, cx - 1, y, cz, class_2246.field_10174);
            set(world, cx + 1, y, cz, class_2246.field_10174);
        }
        set(world, cx, FLOOR_Y + 5, cz, class_2246.field_10174);
        portals.add(new class_2338(cx, FLOOR_Y + 1, cz));
    }

    private static void set(class_3218 world, int x, int y, int z, class_2248 block) {
        // Flag 2 sends the change to clients without updating neighbours, so carving doesn't
        // trigger cascades.
        world.method_8652(new class_2338(x, y, z), block.method_9564(), 2);
    }
}
