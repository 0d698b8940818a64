package com.brivimex;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2784;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * The world's edge: a finite world border around spawn, and loaded chunks beyond
 * 1400 blocks from spawn decaying into broken walls of stone and cobblestone, with
 * the occasional sign saying the road ends. Only acts when a player is far out,
 * and only once per chunk. The decay is a pure function of block coordinates.
 */
public final class WorldEdge {

    private WorldEdge() {}

    private static final int SCAN_RADIUS = 3;            // chunks around each player
    private static final int INTERVAL = 20;

    private static final Set<Long> done = ConcurrentHashMap.newKeySet();
    private static long ticks = 0;
    private static volatile boolean borderSet = false;
    private static volatile long borderSeed = Long.MIN_VALUE;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(WorldEdge::onTick);
        Loss.LOGGER.info("World edge armed.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        ensureBorder(world);
        ticks++;
        if (ticks % INTERVAL != 0) return;

        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        for (class_3222 player : world.method_18456()) {
            // Only players well out toward the edge trigger decay.
            double pdx = player.method_23317() - spawn.method_10263(), pdz = player.method_23321() - spawn.method_10260();
            // Players closer than 1320 blocks are skipped, 80 blocks short of the decay ring, so
            // chunks at the ring are already scanned when a player reaches it.
            if (Math.sqrt(pdx * pdx + pdz * pdz) < 1320) continue;
            int pcx = player.method_31477() >> 4, pcz = player.method_31479() >> 4;
            for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++) for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                int cx = pcx + dx, cz = pcz + dz;
                long key = class_1923.method_8331(cx, cz);
                // Each chunk is handled at most once per server run, and only when loaded;
                // unloaded chunks stay out of the set so they are retried later.
                if (done.contains(key) || !world.method_8393(cx, cz)) continue;
                double near = nearestDist(spawn, cx, cz);
                if (near < AgeLogic.WORLD_EDGE) continue; // only chunks entirely outside the 1400 ring
                // The key is recorded before the work, so a chunk that throws is not retried.
                done.add(key);
                try { corruptChunk(world, spawn, cx, cz); }
                catch (Exception e) { Loss.LOGGER.warn("Edge chunk {},{} failed: {}", cx, cz, e.toString()); }
            }
        }
    }

    /** One finite border centred on spawn, set once per world seed. */
    private static void ensureBorder(class_3218 world) {
        long seed = world.method_8412();
        // Re-runs when the world seed changes, since the static flag outlives a single world.
        if (borderSet && seed == borderSeed) return;
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        class_2784 border = world.method_8621();
        border.method_11978(spawn.method_10263() + 0.5, spawn.method_10260() + 0.5);
        border.method_11969(3000.0);    // radius 1500
        border.method_11967(64);
        border.method_11955(0.6);
        borderSet = true; borderSeed = seed;
        Loss.LOGGER.info("World border set: radius {} about {}", AgeLogic.EDGE_BORDER, spawn);
    }

    private static double nearestDist(class_2338 spawn, int cx, int cz) {
        // The clamp finds the chunk point closest to spawn; chunk 100,0 with spawn at 0,0 gives x
        // 1600 and distance 1600.
        int minX = cx << 4, maxX = minX + 15, minZ = cz << 4, maxZ = minZ + 15;
        int nx = Math.max(minX, Math.min(spawn.method_10263(), maxX));
        int nz = Math.max(minZ, Math.min(spawn.method_10260(), maxZ));
        double dx = nx - spawn.method_10263(), dz = nz - spawn.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static void corruptChunk(class_3218 world, class_2338 spawn, int cx, int cz) {
        int bottom = world.method_31607();
        int top = bottom + world.method_31605();
        for (int ox = 0; ox < 16; ox++) for (int oz = 0; oz < 16; oz++) {
            int x = (cx << 4) + ox, z = (cz << 4) + oz;
            double dx = x - spawn.method_10263(), dz = z - spawn.method_10260(), dist = Math.sqrt(dx * dx + dz * dz);
            // Chunks that pass the chunk test lie fully outside, but the per-column check still
            // applies on its own.
            if (dist < AgeLogic.WORLD_EDGE) continue; // inside the edge ring: leave untouched
            int ground = Relics.groundTop(world, x, z);
            // wall height ramps up over the first 100 blocks past the edge
            double t = Math.min(1.0, (dist - AgeLogic.WORLD_EDGE) / 100.0);
            // jagged staircase skyline instead of a smooth level plateau: each column's
            // wall top carries a high-frequency hash so the edge reads as broken crags
            double jag = hash01(x, z) * 0.6 + hash01(x * 3 + 11, z * 3 - 7) * 0.4;
            // A column 50 blocks past the ring with jag 0.5 gets half of 0.675 of the room above
            // ground, less 8.
            int wallTop = ground + (int)(t * (top - ground - 8) * (0.35 + 0.65 * jag));
            // Keeps walls at least two blocks under the build limit.
            wallTop = Math.min(top - 2, wallTop);
            for (int y = ground + 1; y <= wallTop; y++) {
                // broken plate: ~38% of wall cells punch through into air, so the cliff
                // is veined with gaps rather than a sealed wall
                boolean hole = hash01(x * 7 + y * 13, z * 7 - y * 5) > 0.62;
                if (hole) continue;
                // mostly stone, with a cobblestone cell every few blocks
                world.method_8652(new class_2338(x, y, z),
                    ((x + z + y) % 9 == 0 ? class_2246.field_10445 : class_2246.field_10340).method_9564(), 2);
            }
            // a sparse few cracks into the ground below
            for (int y = ground; y > Math.max(bottom + 6, ground - 14); y--) {
                if (hash01(x * 5 - y * 3, z * 5 + y * 9) > 0.78)
                    world.method_8652(new class_2338(x, y, z), class_2246.field_10124.method_9564(), 2);
            }
            // a rare sign where the wall is still only a low lip
            if (wallTop <= ground + 1 && hash01(x * 17, z * 17) > 0.992) {
                String[][] msgs = { {"road","ends"}, {"nothing built","past this"}, {"turn","back"}, {"you walked","too far"} };
                Relics.placeSign(world, x, ground + 1, z, (int)(hash01(x, z) * 16), msgs[(int)(hash01(z, x) * msgs.length)]);
            }
        }
    }

    private static double hash01(int x, int z) {
        long h = x * 341873128712L + z * 132897987541L;
        h ^= (h >>> 13); h *= 2685821657736338717L; h ^= (h >>> 17);
        // Takes 24 bits of the mixed hash, giving a value in 0 inclusive to 1 exclusive, the same
        // for the same x and z.
        return (h >>> 11 & 0xFFFFFF) / (double) 0x1000000;
    }
}
