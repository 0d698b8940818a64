/*
 * Drives a slow, hidden world-altering effect from the server tick: every 200 counted overworld
 * ticks, each player at least 200 blocks from spawn gets a random roll, and a winner has one
 * nearby change attempted. Near a structure, coin flips choose a moved door or a new doorway;
 * otherwise a path block is shifted. Each scan stops at its first success. All edits go through
 * set, and every candidate block is first screened by inView. The shared tick counter and the
 * per-player readyAt map hold the cooldown, which starts only after a change actually happened.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Occasionally quietly alters the world near a player: drift a door along its
 * wall, open a doorway in a wall that was solid, or shift a path block aside.
 *
 * Rules:
 *  - Only in the overworld and far from the world spawn.
 *  - Never a change the player can currently see.
 *  - A per-player cooldown after each change.
 */
public final class Mandela {

    private Mandela() {}

    private static final int INTERVAL = 200;     // ticks between evaluations
    private static final double CHANCE = 0.10;   // per evaluation, per player
    private static final int COOLDOWN = 3600;    // ticks per player
    private static final int SCAN_RADIUS = 10;   // horizontal scan radius

    /**
     * Maps a player id to the tick count before which that player is skipped; entries are written
     * only when a change succeeds.
     */
    private static final Map<UUID, Long> readyAt = new HashMap<>();
    /**
     * Counts only overworld ticks, because onTick returns for other worlds before incrementing it;
     * readyAt values use this same scale.
     */
    private static int ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(Mandela::onTick);
        Loss.LOGGER.info("Mandela effect active.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        // With INTERVAL 200, evaluations run on counted ticks 200, 400 and so on, every ten
        // seconds at the normal 20 ticks per second.
        if (++ticks % INTERVAL != 0) return;
        try {
            for (class_3222 p : world.method_18456()) {
                UUID id = p.method_5667();
                // Missing ids default to 0, so a player with no recorded change is eligible at
                // once.
                if (ticks < readyAt.getOrDefault(id, 0L)) continue;
                if (distFromSpawn(world, p) < 200) continue;
                // Continues unless the draw is below 0.10, so about one evaluation in ten proceeds
                // for each eligible player.
                if (world.method_8409().method_43058() >= CHANCE) continue;
                boolean changed;
                // Within 16 blocks of a structure the split is half path, a quarter door move and
                // a quarter doorway; elsewhere only the path reroute is tried.
                if (Landmarks.nearStructure(p.method_23317(), p.method_23321(), 16)
                        && world.method_8409().method_43056()) {
                    changed = world.method_8409().method_43056() ? moveDoor(world, p) : openDoorway(world, p);
                } else {
                    changed = reroutePath(world, p);
                }
                // A failed attempt sets no cooldown, so the player is tried again at the next
                // evaluation; a success at tick 4000 blocks that player until tick 7600.
                if (changed) readyAt.put(id, ticks + (long) COOLDOWN);
            }
        } catch (Throwable t) {
            // The try wraps the whole loop, so an exception skips the remaining players for this
            // evaluation only.
            Loss.LOGGER.warn("Mandela tick failed: {}", t.toString());
        }
    }

    /** Shift a door one block along its wall. */
    private static boolean moveDoor(class_3218 world, class_3222 p) {
        // Scans a 21 by 7 by 21 box around the player's block and acts on the first lower door
        // half out of view that has a usable neighbour.
        class_2338 c = p.method_24515();
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++)
            for (int dy = -3; dy <= 3; dy++)
                for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                    class_2338 pos = c.method_10069(dx, dy, dz);
                    class_2680 st = world.method_8320(pos);
                    if (!(st.method_26204() instanceof class_2323)) continue;
                    if (st.method_11654((class_2769) class_2741.field_12533) != class_2756.field_12607) continue; // bottom half
                    if (inView(p, pos)) continue;
                    class_2350 facing = (class_2350) st.method_11654((class_2769) class_2741.field_12481);
                    // Rotating the facing clockwise gives the direction along the wall; both that
                    // direction and its opposite are tried.
                    class_2350 along = facing.method_10170();
                    for (class_2350 dir : new class_2350[]{along, along.method_10153()}) {
                        class_2338 np = pos.method_10093(dir);
                        // The destination and the block above it must both be solid, so the door
                        // lands inside the wall rather than in open space.
                        if (!world.method_8320(np).method_26212(world, np) || !world.method_8320(np.method_10084()).method_26212(world, np.method_10084()))
                            continue;
                        if (world.method_8320(np.method_10074()).method_26215()) continue; // keep grounded
                        // The old opening is filled with the default state of the destination's
                        // lower block, which is used for both halves.
                        class_2248 wall = world.method_8320(np).method_26204();
                        set(world, pos, wall);
                        set(world, pos.method_10084(), wall);
                        set(world, np, class_2246.field_10124);
                        set(world, np.method_10084(), class_2246.field_10124);
                        Relics.placeDoor(world, np.method_10263(), np.method_10264(), np.method_10260(), facing);
                        return true;
                    }
                }
        return false;
    }

    /** Open a two-block doorway in a wall. */
    private static boolean openDoorway(class_3218 world, class_3222 p) {
        // Scans 21 by 4 by 21 positions for a two-tall solid column standing on a solid block.
        class_2338 c = p.method_24515();
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++)
            for (int dy = -1; dy <= 2; dy++)
                for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                    class_2338 pos = c.method_10069(dx, dy, dz);
                    if (inView(p, pos)) continue;
                    if (!world.method_8320(pos).method_26212(world, pos) ||
                        !world.method_8320(pos.method_10084()).method_26212(world, pos.method_10084()) ||
                        !world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) continue;
                    // Checks two axes: a wall running north–south, then one running east–west.
                    for (class_2350 dir : new class_2350[]{class_2350.field_11043, class_2350.field_11034}) {
                        boolean wall = world.method_8320(pos.method_10093(dir)).method_26212(world, pos.method_10093(dir))
                            && world.method_8320(pos.method_10093(dir.method_10153())).method_26212(world, pos.method_10093(dir.method_10153()));
                        // For dir NORTH, face is EAST, so the column needs solid blocks to the
                        // north and south and air on at least one of east or west.
                        class_2350 face = dir.method_10170();
                        boolean openFront = world.method_8320(pos.method_10093(face)).method_26215()
                            || world.method_8320(pos.method_10093(face.method_10153())).method_26215();
                        if (!wall || !openFront) continue;
                        set(world, pos, class_2246.field_10124);
                        set(world, pos.method_10084(), class_2246.field_10124);
                        return true;
                    }
                }
        return false;
    }

    /** Shift a path block one block aside into neighbouring ground. */
    private static boolean reroutePath(class_3218 world, class_3222 p) {
        class_2338 c = p.method_24515();
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++)
            for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                int x = c.method_10263() + dx, z = c.method_10260() + dz;
                // Only the block at the height given by Relics.groundTop is examined in each of
                // the 441 columns.
                class_2338 pos = new class_2338(x, Relics.groundTop(world, x, z), z);
                class_2680 st = world.method_8320(pos);
                if (!st.method_27852(class_2246.field_10255) && !st.method_27852(class_2246.field_10194)) continue;
                if (inView(p, pos)) continue;
                for (class_2350 dir : new class_2350[]{class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039}) {
                    class_2338 np = pos.method_10093(dir);
                    class_2680 ns = world.method_8320(np);
                    // Neighbours are tried north, south, east, then west; the first one of the two
                    // ground types takes the path block, and the old spot becomes the first ground
                    // type.
                    if (!ns.method_27852(class_2246.field_10219) && !ns.method_27852(class_2246.field_10566)) continue;
                    set(world, np, st.method_26204());
                    set(world, pos, class_2246.field_10219);
                    return true;
                }
            }
        return false;
    }

    private static void set(class_3218 world, class_2338 p, class_2248 block) {
        // Flag 2 sends the change to clients without neighbour updates, and the block is always
        // placed in its default state.
        world.method_8652(p, block.method_9564(), 2);
    }

    private static boolean inView(class_3222 p, class_2338 pos) {
        // Builds the vector from the player's eyes to the block centre, which is compared with the
        // look direction once normalised.
        class_243 to = class_243.method_24953(pos).method_1020(p.method_33571());
        double len = to.method_1033();
        // A block centre at the eyes counts as seen, so it is never changed.
        if (len < 0.0001) return true;
        // A dot product above 0.25 means within about 75.5 degrees of the look direction; a block
        // straight behind gives -1 and is not in view. Only the direction is tested.
        return p.method_5720().method_1026(to.method_1021(1.0 / len)) > 0.25;
    }

    private static double distFromSpawn(class_3218 world, class_3222 player) {
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - spawn.method_10263();
        double dz = player.method_23321() - spawn.method_10260();
        // Only horizontal distance counts: a player at x 120, z 160 from a spawn at the origin is
        // exactly 200 away and passes the check in onTick.
        return Math.sqrt(dx * dx + dz * dz);
    }
}
