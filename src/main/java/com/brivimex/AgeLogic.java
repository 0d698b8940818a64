package com.brivimex;

/** Shared thresholds for distance-based degradation. */
public final class AgeLogic {
    /** Where degradation begins. */
    public static final int START_DISTANCE = 200;
    /** Where the world is fully aged. */
    public static final int FULL_DISTANCE = 600;

    /** Size of noise patches, in blocks. */
    private static final float PATCH_SCALE = 72f;

    /** Where the old-world edge zone begins. */
    public static final int WORLD_EDGE = 1400;
    /** Where the edge is fully reached. */
    public static final int EDGE_BORDER = 1500;

    /** 0 below WORLD_EDGE ramping to 1 at EDGE_BORDER. */
    public static float edgeFraction(double distance) {
        // Inclusive at both ends: exactly 1400 gives 0 and exactly 1500 gives 1; between them it
        // is linear, so 1450 gives 0.5.
        if (distance <= WORLD_EDGE) return 0f;
        if (distance >= EDGE_BORDER) return 1f;
        return (float) ((distance - WORLD_EDGE) / (EDGE_BORDER - WORLD_EDGE));
    }

    private AgeLogic() {}

    /** 1 = nearest band, 4 = farthest band. */
    public static int tier(double distance) {
        // Checked from farthest down, so each band covers [threshold, next threshold); 800 is tier
        // 3 and 799.9 is tier 2.
        if (distance >= 1150) return 4;
        if (distance >= 800)  return 3;
        if (distance >= 450)  return 2;
        return 1;
    }

    /** 0..1 progress from START_DISTANCE to FULL_DISTANCE, eased quadratically. */
    public static float ageFraction(double distance) {
        if (distance <= START_DISTANCE) return 0f;
        if (distance >= FULL_DISTANCE) return 1f;
        // Quadratic easing keeps early decay faint: halfway (400) gives t=0.5 and returns 0.25,
        // while 500 gives 0.5625.
        float t = (float) ((distance - START_DISTANCE) / (FULL_DISTANCE - START_DISTANCE));
        return t * t;
    }

    /** Fog intensity: 0 at spawn, 1 from FULL_DISTANCE onward. Linear. */
    public static float fogFraction(double distance) {
        if (distance <= 0) return 0f;
        if (distance >= FULL_DISTANCE) return 1f;
        // Unlike ageFraction this starts at 0, not START_DISTANCE, so fog is already 0.5 at 300.
        return (float) (distance / FULL_DISTANCE);
    }

    /**
     * Smooth value noise over ~72-block patches, in 0..1. Deterministic per coordinate.
     */
    public static float patchNoise(int x, int z) {
        float fx = x / PATCH_SCALE, fz = z / PATCH_SCALE;
        int x0 = floor(fx), z0 = floor(fz);
        float tx = smooth(fx - x0), tz = smooth(fz - z0);
        float n00 = corner(x0, z0),     n10 = corner(x0 + 1, z0);
        float n01 = corner(x0, z0 + 1), n11 = corner(x0 + 1, z0 + 1);
        return lerp(lerp(n00, n10, tx), lerp(n01, n11, tx), tz);
    }

    /**
     * A plain cast truncates toward zero, so negatives need the extra step down: -0.5 casts to 0
     * and must become -1 to pick the correct cell.
     */
    private static int floor(float v) { int i = (int) v; return v < i ? i - 1 : i; }

    /**
     * Smoothstep eases cell-local t so patches blend without visible seams at grid lines.
     */
    private static float smooth(float t) { return t * t * (3f - 2f * t); }

    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }

    /** Deterministic 0..1 hash from a grid corner. */
    private static float corner(int gx, int gz) {
        // Mixing both coordinates with large multipliers before the shift-xor-multiply steps keeps
        // neighbouring corners from getting related values; overflow wraps, which is intended for
        // hashing.
        long h = gx * 341873128712L + gz * 132897987541L;
        h ^= (h >>> 13); h *= 2685821657736338717L; h ^= (h >>> 17);
        // The low 24 bits of the shifted hash are divided by 2^24, giving a value in [0, 1) that
        // never reaches 1.
        return ((h >>> 11) & 0xFFFFFF) / (float) 0x1000000;
    }
}
