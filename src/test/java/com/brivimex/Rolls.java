package com.brivimex;

import net.minecraft.class_5819;

/** A random source whose rolls a test sets: every roll answers the current value of its kind. */
final class Rolls implements class_5819 {
    int nextInt;
    float nextFloat;
    double nextDouble;
    boolean nextBoolean;
    /** Booleans answered in turn before nextBoolean, for a job that needs different successive rolls. */
    final java.util.ArrayDeque<Boolean> booleans = new java.util.ArrayDeque<>();

    Rolls(int nextInt, float nextFloat, double nextDouble) {
        this.nextInt = nextInt;
        this.nextFloat = nextFloat;
        this.nextDouble = nextDouble;
    }

    /**
     * Clamped to bound - 1 so the answer stays below the bound: nextInt 5 with bound 3 gives 2.
     */
    @Override public int method_43048(int bound) { return Math.min(nextInt, bound - 1); }

    /**
     * Queued answers go first, one per roll. Once the queue is empty, every roll answers
     * nextBoolean.
     */
    @Override public boolean method_43056() { return booleans.isEmpty() ? nextBoolean : booleans.poll(); }

    @Override public float method_43057() { return nextFloat; }

    @Override public double method_43058() { return nextDouble; }
}
