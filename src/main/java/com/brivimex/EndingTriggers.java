/*
 * Registers two server-side checks that each try to record an ending through Endings.reach and
 * stop once Endings.isEnded is true. A block-use callback handles Acceptance when a
 * class_2246.field_16332 block is used near a BackwardManEntity. A world tick handler runs in one
 * dimension only and scans the class_1533 frames around each player for Hope. A successful reach
 * on either path calls BackwardManSpawnController.dismissAll, and the Hope path also builds a
 * tower through finishTower.
 */
package com.brivimex;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Hooks two of the endings:
 *  - Acceptance: use the trigger block while an awakened Backward Man is nearby.
 *  - Hope:       at least six item frames near a player together hold all Keepsakes.
 */
public final class EndingTriggers {

    private static final double ACCEPT_RANGE = 24.0;
    private static final int HOPE_SCAN_INTERVAL = 20;
    private static final double HOPE_SCAN_RANGE = 12.0;

    /**
     * Static and never reset, so the count carries across worlds and server starts within one
     * process; only ticks of the dimension onTick accepts advance it.
     */
    private static long ticks = 0;

    private EndingTriggers() {}

    public static void register() {
        // Acceptance: use the trigger block with a living Backward Man in range.
        UseBlockCallback.EVENT.register((player, world, hand, result) -> {
            // The guards run in order so that the pattern variables sp and sw exist before use,
            // and so that no entity search runs until the block, the BackwardManAwakening state
            // and the no-ending check all pass.
            if (world.method_8608()) return class_1269.field_5811;
            if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
            if (!(world instanceof class_3218 sw)) return class_1269.field_5811;
            if (!world.method_8320(result.method_17777()).method_27852(class_2246.field_16332)) return class_1269.field_5811;
            if (!BackwardManAwakening.isAwakened(sw) || Endings.isEnded(sw)) return class_1269.field_5811;

            class_238 area = sp.method_5829().method_1014(ACCEPT_RANGE);
            // Only entities passing method_5805 count; an empty list leaves the ending unreached.
            List<BackwardManEntity> near = sw.method_8390(BackwardManEntity.class, area, BackwardManEntity::method_5805);
            if (near.isEmpty()) return class_1269.field_5811;

            // reach returns true only when no ending was recorded yet, so the sound and dismissAll
            // happen once per world save.
            if (Endings.reach(sw, Endings.Ending.ACCEPTANCE, sp)) {
                sw.method_43128(null, sp.method_23317(), sp.method_23318(), sp.method_23321(),
                        class_3417.field_19167, class_3419.field_15245, 2.0f, 0.8f);
                BackwardManSpawnController.dismissAll(sw);
            }
            // Every exit returns class_1269.field_5811, so the callback gives back the same result
            // whether or not the ending fired.
            return class_1269.field_5811;
        });

        ServerTickEvents.END_WORLD_TICK.register(EndingTriggers::onTick);
        Loss.LOGGER.info("Ending triggers armed.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        // With pre-increment, the first scan runs on the 20th accepted tick, then the 40th, and so
        // on.
        if (++ticks % HOPE_SCAN_INTERVAL != 0) return;
        if (Endings.isEnded(world)) return;

        // The catch is around the whole loop, so one failing player or frame aborts that scan
        // only; the next scan 20 ticks later retries.
        try {
            for (class_3222 player : world.method_18456()) {
                class_238 area = player.method_5829().method_1014(HOPE_SCAN_RANGE);
                List<class_1533> frames = world.method_8390(class_1533.class, area, f -> true);
                // Empty frames count toward the six as well, and their stacks are still passed to
                // Keepsakes.allPresent.
                if (frames.size() < 6) continue;

                // Collect framed items and find their centroid.
                List<class_1799> held = new ArrayList<>();
                double cx = 0, cy = 0, cz = 0;
                for (class_1533 f : frames) {
                    held.add(f.method_6940());
                    cx += f.method_23317(); cy += f.method_23318(); cz += f.method_23321();
                }
                if (!Keepsakes.allPresent(held)) continue;

                if (Endings.reach(world, Endings.Ending.HOPE, player)) {
                    // The centroid is a plain average; for example, six frames at x 10 through 15
                    // give cx/6 = 12.5 before conversion to a block position. Once one player
                    // reaches Hope, reach returns false for the rest of the loop, so only one
                    // tower is built.
                    class_2338 centre = class_2338.method_49637(cx / frames.size(), cy / frames.size(), cz / frames.size());
                    finishTower(world, centre);
                    BackwardManSpawnController.dismissAll(world);
                }
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Hope-ending scan failed: {}", t.toString());
        }
    }

    /** Extends the column above the given position by six blocks and caps it. */
    private static void finishTower(class_3218 world, class_2338 near) {
        near.method_25503();
        int x = near.method_10263(), z = near.method_10260();
        // Find the topmost column block within 24 blocks above the position.
        int top = near.method_10264();
        // Every block in the 24 above (near's y through y+23) is checked, and gaps do not stop the
        // scan, so top is the highest class_2246.field_10445 found; with none found it stays at
        // near's y.
        for (int yy = near.method_10264(); yy < near.method_10264() + 24; yy++) {
            if (world.method_8320(new class_2338(x, yy, z)).method_27852(class_2246.field_10445)) top = yy;
        }
        // Climb six more where the space is free, then place the cap.
        for (int i = 1; i <= 6; i++) {
            class_2338 p = new class_2338(x, top + i, z);
            if (world.method_8320(p).method_26215() || world.method_8320(p).method_45474()) {
                world.method_8652(p, class_2246.field_10445.method_9564(), 2);
            }
        }
        // The cap is placed at top+7 whether or not that space is free (77 in the example above).
        class_2338 cap = new class_2338(x, top + 7, z);
        world.method_8652(cap, class_2246.field_10171.method_9564(), 2);
        world.method_65096(class_2398.field_11207, cap.method_10263() + 0.5, cap.method_10264() + 1.0, cap.method_10260() + 0.5,
                80, 0.4, 1.5, 0.4, 0.03);
        world.method_43128(null, cap.method_10263(), cap.method_10264(), cap.method_10260(),
                class_3417.field_14703, class_3419.field_15245, 1.5f, 1.0f);
    }
}
