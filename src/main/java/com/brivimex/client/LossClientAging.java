package com.brivimex.client;

import com.brivimex.AgeLogic;
import com.brivimex.BetaBlocks;
import com.brivimex.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Client-only aging: chooses per column what to draw from the distance to spawn, without changing
 * world data.
 */
@Environment(EnvType.CLIENT)
public final class LossClientAging {

    // Render-time block swaps for aged columns; world data is left unchanged.
    private static final Map<class_2248, class_2248> RENDER_SWAP = new HashMap<>();

    // Memory grass tint
    public static final int MEMORY_GRASS_COLOR = 0x8CAF5E;

    // Spawn coordinates, refreshed every client tick.
    // Volatile because the render thread reads what the tick thread writes.
    private static volatile boolean hasSpawn;
    /**
     * Only read while hasSpawn is true, which updateSpawn sets after both values are written.
     */
    private static volatile int spawnX, spawnZ;

    static {
        // Checked before BetaBlocks.SWAP, so if a block is in both maps, this map's replacement
        // wins.
        RENDER_SWAP.put(class_2246.field_10219, ModBlocks.MEMORY_GRASS);
        RENDER_SWAP.put(class_2246.field_10340, ModBlocks.PALE_STONE);
        RENDER_SWAP.put(class_2246.field_10161, ModBlocks.WORN_PLANKS);
        RENDER_SWAP.put(class_2246.field_10104, ModBlocks.FADED_BRICKS);
        RENDER_SWAP.put(class_2246.field_10431, ModBlocks.MEMORY_LOG);
        RENDER_SWAP.put(class_2246.field_10503, ModBlocks.MEMORY_LEAVES);
        RENDER_SWAP.put(class_2246.field_10511, ModBlocks.MEMORY_BIRCH_LOG);
        RENDER_SWAP.put(class_2246.field_10539, ModBlocks.MEMORY_LEAVES);
    }

    private LossClientAging() {}

    /**
     * Called every client tick by an END_CLIENT_TICK listener.
     * Captures the client world's spawn so render-side aging can compare against it.
     */
    public static void updateSpawn() {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        // With no world, aging turns off until a world loads again.
        if (world == null) { hasSpawn = false; return; }
        // Only X and Z are kept, since aging depends on horizontal distance alone.
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        spawnX = spawn.method_10263(); spawnZ = spawn.method_10260();
        hasSpawn = true;
    }

    /**
     * Returns the state to render at a position: the aged replacement block,
     * with matching properties copied over, if the block has one and the
     * column is aged; otherwise the original state.
     */
    public static class_2680 ageForRender(class_2680 original, class_2338 pos) {
        try {
            // The map lookup comes before the distance and noise check, because most blocks have
            // no replacement and can return at once.
            class_2248 agedBlock = RENDER_SWAP.get(original.method_26204());
            if (agedBlock == null) agedBlock = BetaBlocks.SWAP.get(original.method_26204());
            if (agedBlock == null) return original;
            if (!isAgedColumn(pos)) return original;
            // Starts from the replacement's default state, then copies across properties such as
            // axis that both blocks share.
            return copyProperties(original, agedBlock.method_9564());
        } catch (Throwable ignored) {
            // Property mapping failure — keep vanilla rendering for this block
            return original;
        }
    }

    /**
     * Properties the replacement does not have are skipped, so swapping into a block with fewer
     * properties never fails.
     */
    private static class_2680 copyProperties(class_2680 from, class_2680 to) {
        for (class_2769<?> p : from.method_28501()) {
            to = withProperty(to, from, p);
        }
        return to;
    }

    /**
     * The generic T ties the value's type to its property, so the value can be set without an
     * unchecked cast.
     */
    private static <T extends Comparable<T>> class_2680 withProperty(class_2680 to, class_2680 from, class_2769<T> p) {
        if (!to.method_28498(p)) return to;
        return to.method_11657(p, from.method_11654(p));
    }

    /**
     * Uses a horizontal radius of 200 blocks around spawn; for example an entity at dx 120, dz 160
     * is exactly 200 away and counts as beyond.
     */
    public static boolean isBeyondStart(class_1297 e) {
        if (!hasSpawn) return false;
        double dx = e.method_23317() - spawnX;
        double dz = e.method_23321() - spawnZ;
        return Math.sqrt(dx * dx + dz * dz) >= AgeLogic.START_DISTANCE;
    }

    // --- Per-column probabilistic aging ---

    /** Whether this column renders aged: its patch noise is below the age fraction for its distance from spawn. */
    public static boolean isAgedColumn(class_2338 pos) {
        // With no spawn known, nothing ages, so rendering stays vanilla.
        if (!hasSpawn) return false;
        double dx = pos.method_10263() - spawnX;
        double dz = pos.method_10260() - spawnZ;
        double distance = Math.sqrt(dx * dx + dz * dz);
        float fraction = AgeLogic.ageFraction(distance);
        // A fraction of 0 or less means this distance never ages, so the noise is not sampled.
        if (fraction <= 0) return false;
        // The noise is taken from X and Z only, so a whole column is either aged or not, and the
        // answer stays the same from tick to tick.
        return AgeLogic.patchNoise(pos.method_10263(), pos.method_10260()) < fraction;
    }

}
