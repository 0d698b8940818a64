/*
 * Holds global sets of block positions, filled by the add methods and queried by horizontal
 * distance. Each set comes from ConcurrentHashMap.newKeySet, so threads can add and iterate
 * without locking, and duplicate positions collapse into one entry. The queries ignore y in every
 * set.
 */
package com.brivimex;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;

/** Thread-safe sets of notable positions. */
public final class Landmarks {
    public static final Set<class_2338> BELLS = ConcurrentHashMap.newKeySet();
    public static final Set<class_2338> FREQUENT_BELLS = ConcurrentHashMap.newKeySet();
    public static final Set<class_2338> STRUCTURES = ConcurrentHashMap.newKeySet();
    /** Stored with y = 0; only x and z matter. */
    public static final Set<class_2338> BUILDINGS = ConcurrentHashMap.newKeySet();
    public static final Set<class_2338> RELICS = ConcurrentHashMap.newKeySet();
    public static final Set<class_2338> STATUES = ConcurrentHashMap.newKeySet();

    private Landmarks() {}

    public static void addStatue(int x, int y, int z) {
        STATUES.add(new class_2338(x, y, z));
    }

    public static void addBuilding(int x, int z) {
        BUILDINGS.add(new class_2338(x, 0, z));
    }

    public static void addRelic(int x, int z) {
        RELICS.add(new class_2338(x, 0, z));
    }

    /**
     * Counts entries strictly inside a horizontal circle by comparing squared distances. With
     * range 10, a point 6 and 8 away gives exactly 100, which is not below 100, so it is not
     * counted.
     */
    public static int countNear(Set<class_2338> set, double x, double z, double range) {
        double r2 = range * range;
        int n = 0;
        for (class_2338 p : set) {
            double dx = x - p.method_10263(), dz = z - p.method_10260();
            if (dx * dx + dz * dz < r2) n++;
        }
        return n;
    }

    public static void addBell(int x, int y, int z) {
        BELLS.add(new class_2338(x, y, z));
    }

    public static void addFrequentBell(int x, int y, int z) {
        FREQUENT_BELLS.add(new class_2338(x, y, z));
    }

    public static void addStructure(int x, int y, int z) {
        STRUCTURES.add(new class_2338(x, y, z));
    }

    /**
     * Uses the same strict test as countNear but over STRUCTURES only, returning at the first hit.
     */
    public static boolean nearStructure(double x, double z, double range) {
        double r2 = range * range;
        for (class_2338 p : STRUCTURES) {
            double dx = x - p.method_10263(), dz = z - p.method_10260();
            if (dx * dx + dz * dz < r2) return true;
        }
        return false;
    }
}
