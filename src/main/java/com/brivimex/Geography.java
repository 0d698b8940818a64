package com.brivimex;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * THE GEOGRAPHY — one shared understanding of where the town, the roads and
 * the destinations lie in the world, and how far away anything is from them.
 *
 * Everything is placed against the world's OWN spawn point, so the same mod
 * drops into any world rather than being hard-coded to one seed.
 */
public final class Geography {
    private Geography() {}

    /** how far from the town anchor still counts as "home" */
    public static final int TOWN_RADIUS = 32;

    /** how far off a route still counts as standing on its road */
    public static final int ROAD_HALF_WIDTH = 7;

    /**
     * THE SIGNPOSTS — length of one marker slot along a road. Only some slots
     * get a post, chosen by a per-slot hash (see {@link #markerHere}).
     */
    public static final int MARKER_SPACING = 22;

    /**
     * ROUTES: six roads spreading outward from town, each to its own
     * destination.
     */
    public static final String[] FRIENDS =      {"Lena", "Mia", "Theo", "Sam", "Jonas", "Adam"};
    public static final String[] DESTINATIONS = {"the library", "the dogs", "the workshop", "the keep", "the towers", "home"};
    public static final String[] BIOMES =       {"the plains", "the snow", "the desert", "the forest", "the taiga", "the birch wood"};
    /** offset of the town anchor from spawn */
    private static final int[] TOWN_VEC = {0, 240};
    /** offsets of the destination anchors from spawn, one per road */
    private static final int[][] FRIEND_VEC = {
        {-200, -120}, {-360, -900}, {360, 850}, {-345, 855}, {385, -900}, {880, 0}
    };
    /** offset of the side road's anchor from spawn */
    private static final int[] MILO_VEC = {-820, 0};
    /** offsets of the spine anchors from spawn */
    private static final int[][] SPINE_VEC = {
        {560, 40}, {720, -50}
    };
    /** distance of the town anchor from the world's spawn point */
    public static final int TOWN_DIST =
            (int) Math.round(Math.sqrt(TOWN_VEC[0] * TOWN_VEC[0] + TOWN_VEC[1] * TOWN_VEC[1]));

    /**
     * Long.MIN_VALUE marks an empty cache. The cache holds only one world, so calls that alternate
     * between worlds with different seeds reload the spawn each time.
     */
    private static long cachedSeed = Long.MIN_VALUE;
    private static class_2338 cachedSpawn;

    /** refreshes the spawn lookup whenever the world (or its seed) changes */
    private static synchronized void ensure(class_3218 world) {
        long seed = world.method_8412();
        // The cache is keyed on the seed alone. A spawn that moves inside the same seed is not
        // picked up until the seed changes.
        if (seed == cachedSeed && cachedSpawn != null) return;
        cachedSeed = seed;
        cachedSpawn = world.method_74854().comp_4915().comp_2208();
    }

    public static class_2338 spawn(class_3218 world) {
        ensure(world);
        return cachedSpawn;
    }

    public static class_2338 townCenter(class_3218 world) {
        ensure(world);
        // Anchors sit at y=0; only x and z mean anything.
        return new class_2338(cachedSpawn.method_10263() + TOWN_VEC[0], 0, cachedSpawn.method_10260() + TOWN_VEC[1]);
    }

    /** where destination anchor {@code i} is */
    public static class_2338 destinationAnchor(class_3218 world, int i) {
        // i must be between 0 and FRIEND_VEC.length-1; any other value throws an index error.
        ensure(world);
        return new class_2338(cachedSpawn.method_10263() + FRIEND_VEC[i][0], 0,
                cachedSpawn.method_10260() + FRIEND_VEC[i][1]);
    }

    /** the side road's anchor */
    public static class_2338 miloAnchor(class_3218 world) {
        ensure(world);
        return new class_2338(cachedSpawn.method_10263() + MILO_VEC[0], 0, cachedSpawn.method_10260() + MILO_VEC[1]);
    }

    /** number of spine anchors */
    public static int spineCount() { return SPINE_VEC.length; }

    /** the {@code i}th spine anchor */
    public static class_2338 spineAnchor(class_3218 world, int i) {
        ensure(world);
        return new class_2338(cachedSpawn.method_10263() + SPINE_VEC[i][0], 0,
                cachedSpawn.method_10260() + SPINE_VEC[i][1]);
    }

    /** angle (radians) from spawn towards town */
    public static double townAngle(class_3218 world) {
        // This depends only on the constants: atan2(240, 0) gives π/2, which is +Z. The world
        // argument is not used.
        return Math.atan2(TOWN_VEC[1], TOWN_VEC[0]);
    }

    /** angle (radians) from town towards destination {@code i} */
    public static double friendAngle(class_3218 world, int i) {
        return Math.atan2(FRIEND_VEC[i][1] - TOWN_VEC[1], FRIEND_VEC[i][0] - TOWN_VEC[0]);
    }

    public static double distToTown(class_3218 world, double x, double z) {
        class_2338 town = townCenter(world);
        double dx = x - town.method_10263(), dz = z - town.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }

    public static boolean inTown(class_3218 world, double x, double z) {
        return distToTown(world, x, z) <= TOWN_RADIUS;
    }

    /** distance to the main road, which runs from spawn to town */
    public static double distToMainRoad(class_3218 world, double x, double z) {
        ensure(world);
        class_2338 town = townCenter(world);
        // The road is clamped to 0 to TOWN_DIST along its length, plus 4 blocks of slack at each
        // end.
        return distToSegment(cachedSpawn.method_10263(), cachedSpawn.method_10260(), town.method_10263(),
                town.method_10260(), x, z, 0, TOWN_DIST);
    }

    /** distance to the road from town to destination {@code i} */
    public static double distToFriendRoad(class_3218 world, int i, double x, double z) {
        class_2338 town = townCenter(world);
        class_2338 dest = destinationAnchor(world, i);
        return distToRay(town.method_10263(), town.method_10260(), dest.method_10263(), dest.method_10260(), x, z);
    }

    /** distance to the side road from town to its anchor */
    public static double distToMiloRoad(class_3218 world, double x, double z) {
        class_2338 town = townCenter(world);
        class_2338 milo = miloAnchor(world);
        return distToRay(town.method_10263(), town.method_10260(), milo.method_10263(), milo.method_10260(), x, z);
    }

    /** which road is nearest: 0..FRIENDS.length-1 for a destination road,
     *  -1 for the main road, -2 for the side road. Its distance goes into
     *  {@code outDist[0]} when given. */
    public static int nearestRoad(class_3218 world, double x, double z, double[] outDist) {
        double best = distToMainRoad(world, x, z);
        int bestId = -1;
        for (int i = 0; i < FRIEND_VEC.length; i++) {
            double d = distToFriendRoad(world, i, x, z);
            // Ties keep the road found first, so the main road beats any road at the same
            // distance.
            if (d < best) { best = d; bestId = i; }
        }
        double dm = distToMiloRoad(world, x, z);
        if (dm < best) { best = dm; bestId = -2; }
        // When no road is in range, best stays at MAX_VALUE and the id stays -1.
        if (outDist != null) outDist[0] = best;
        return bestId;
    }

    private static double distToRay(double ox, double oz, double ax, double az, double px, double pz) {
        double dx = ax - ox, dz = az - oz;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1e-6) return Double.MAX_VALUE;
        dx /= len; dz /= len;
        double t = (px - ox) * dx + (pz - oz) * dz;
        // Points behind the town end, or more than 4 blocks past the anchor, count as off this
        // road.
        if (t < 0 || t > len + 4) return Double.MAX_VALUE; // before the town end, or past the destination
        double qx = ox + dx * t, qz = oz + dz * t;
        double ddx = px - qx, ddz = pz - qz;
        return Math.sqrt(ddx * ddx + ddz * ddz);
    }

    private static double distToSegment(double ax, double az, double bx, double bz, double px, double pz,
                                        double minT, double maxT) {
        double vx = bx - ax, vz = bz - az;
        double len = Math.sqrt(vx * vx + vz * vz);
        if (len < 1e-6) return Double.MAX_VALUE;
        // Dividing by len once gives a distance along the road in blocks. For example, with spawn
        // at 0,0 and town at 0,240, the point (5,100) gives t=100.
        double t = ((px - ax) * vx + (pz - az) * vz) / len; // signed distance along the road
        if (t < minT - 4 || t > maxT + 4) return Double.MAX_VALUE; // before the road starts, or past its anchor
        double cx = ax + (vx / len) * t, cz = az + (vz / len) * t;
        double ddx = px - cx, ddz = pz - cz;
        return Math.sqrt(ddx * ddx + ddz * ddz);
    }

    /** the id of the road whose signpost stands at this column, or
     *  Integer.MIN_VALUE when there is none */
    public static int markerHere(class_3218 world, int bx, int bz) {
        ensure(world);
        double[] dist = new double[1];
        int road = nearestRoad(world, bx, bz, dist);
        if (dist[0] > ROAD_HALF_WIDTH) return Integer.MIN_VALUE;
        double along = projectionAlong(world, road, bx, bz);
        // Floor keeps negative positions in their own slots: -1 falls in slot -1, not slot 0.
        int slot = (int) Math.floor(along / MARKER_SPACING);
        // which spacing-slots get a post isn't fixed — it's one hash of the seed,
        // the road identity, and the slot index. ~1/8 of slots on each road mark.
        long h = ((long) slot * 1099511628211L) ^ ((long) road * 2654435769L) ^ cachedSeed;
        h ^= h >>> 17;
        // Only slots whose low 3 bits are zero get a post, so about 1 in 8.
        if ((h & 7L) != 0L) return Integer.MIN_VALUE;
        return road;
    }

    /** distance along road {@code roadId}: from spawn for the main road,
     *  otherwise the point's projection onto the road from town towards its anchor */
    public static double projectionAlong(class_3218 world, int roadId, double x, double z) {
        ensure(world);
        if (roadId == -1) {
            // The main road is measured as straight-line distance from spawn, not as a projection,
            // so a point off to the side gets a larger value.
            double dx = x - cachedSpawn.method_10263(), dz = z - cachedSpawn.method_10260();
            return Math.sqrt(dx * dx + dz * dz);
        }
        class_2338 town = townCenter(world);
        // -2 is the side road, else a destination road
        class_2338 an = roadId == -2 ? miloAnchor(world) : destinationAnchor(world, roadId);
        double dx = an.method_10263() - town.method_10263(), dz = an.method_10260() - town.method_10260();
        double len = Math.sqrt(dx * dx + dz * dz);
        // If an anchor sits on the town itself, 0 is returned here, just as distToRay would reject
        // it.
        if (len < 1e-6) return 0;
        return (x - town.method_10263()) * dx / len + (z - town.method_10260()) * dz / len;
    }
}
