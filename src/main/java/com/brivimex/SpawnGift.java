package com.brivimex;

import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2741;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_4208;
import net.minecraft.class_9291;
import net.minecraft.class_9334;

/**
 * A gift left once beside the spawn point.
 *
 * <p>A chest one step from the spawn point holding a book, some food, a bottle
 * and a compass that points to the Town, with a welcome sign beside it and a
 * path laid from spawn toward the Town.
 *
 * <p>The chunks are not guaranteed to be loaded at the moment the world is
 * created, so this waits, tick by tick, until the spawn chunk is loaded.
 * Until then, it does nothing at all.
 */
public final class SpawnGift {

    private SpawnGift() {}

    /**
     * Set before placement is tried, so a failure or an early return is never retried; the gift is
     * attempted at most once per server run, because this flag is static and not saved with the
     * world.
     */
    private static boolean attempted = false;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(SpawnGift::onTick);
        // Another world opened in the same session gets its own attempt.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> attempted = false);
        Loss.LOGGER.info("Spawn gift armed.");
    }

    private static void onTick(class_3218 world) {
        if (attempted) return;
        // Only the overworld counts; other dimensions tick this same handler and would otherwise
        // claim the single attempt.
        if (world.method_27983() != class_1937.field_25179) return;

        class_2338 spawn = world.method_74854().method_74897();
        // Shifting block coordinates right by 4 gives chunk coordinates, and floors negatives
        // correctly, so -1 maps to chunk -1 and not 0.
        if (!world.method_8393(spawn.method_10263() >> 4, spawn.method_10260() >> 4)) return;

        attempted = true;
        // Any exception is logged and swallowed so that a failed gift never breaks the world tick.
        try {
            place(world, spawn);
        } catch (Throwable t) {
            Loss.LOGGER.warn("Spawn gift failed: {}", t.toString());
        }
    }

    private static void place(class_3218 world, class_2338 spawn) {
        int cx = spawn.method_10263() + 1;
        int cz = spawn.method_10260();
        // The heightmap gives the first free Y above the surface, so the chest sits on the ground
        // and the block below it is the top surface block.
        int cy = world.method_8624(class_2902.class_2903.field_13203, cx, cz);
        class_2338 chestPos = new class_2338(cx, cy, cz);

        // never place over a chest already there; it raises the height, so it sits just below.
        if (world.method_8320(chestPos.method_10074()).method_26204() == class_2246.field_10034) return;

        // Flag 2 sends the change to clients without a neighbour update, so the floor block under
        // the chest does not disturb nearby blocks.
        world.method_8652(chestPos.method_10074(), class_2246.field_10161.method_9564(), 2);
        world.method_8652(chestPos, class_2246.field_10034.method_9564()
                .method_11657(class_2741.field_12481, class_2350.field_11039), 2);

        // The pattern match skips filling when the block entity is missing or is not a chest, and
        // the blocks are left without contents.
        if (world.method_8321(chestPos) instanceof class_2595 chest) {
            chest.method_5447(13, MemoryBooks.welcome());
            chest.method_5447(11, new class_1799(class_1802.field_8511, 4));
            chest.method_5447(15, new class_1799(class_1802.field_8406));
            chest.method_5447(9, townCompass(world));
        }

        // a welcome sign beside it.
        int sx = spawn.method_10263() + 2;
        int sz = spawn.method_10260();
        int sy = world.method_8624(class_2902.class_2903.field_13203, sx, sz);
        Relics.placeSign(world, sx, sy, sz, 4,
                new String[] {"Welcome", "little Brother"});

        // a path toward the town, with a lantern post and sign every 16 blocks, as far as chunks are loaded.
        double a = Geography.townAngle(world);
        // The unit direction is scaled by the step count, so a step of 16 lands about 16 blocks
        // out along the angle.
        double ax = Math.cos(a), az = Math.sin(a);
        for (int d = 2; d <= 48; d++) {
            int px = spawn.method_10263() + (int) Math.round(ax * d);
            int pz = spawn.method_10260() + (int) Math.round(az * d);
            // The path stops at the first unloaded chunk, so on an early tick it may be shorter
            // than 48 blocks, and it is never extended later.
            if (!world.method_8393(px >> 4, pz >> 4)) break;
            // Minus one selects the surface block itself, not the air above it.
            int g = world.method_8624(class_2902.class_2903.field_13203, px, pz) - 1;
            class_2248 here = world.method_8320(new class_2338(px, g, pz)).method_26204();
            if (here == class_2246.field_10219 || here == class_2246.field_10566 || here == class_2246.field_10253)
                Relics.set(world, px, g, pz, class_2246.field_10194);
            // A post is only placed where the block above the path is empty, so existing blocks
            // are never overwritten by it.
            if (d % 16 == 0 && world.method_8320(new class_2338(px, g + 1, pz)).method_26215()) {
                Relics.set(world, px, g + 1, pz, class_2246.field_10620);
                Relics.set(world, px, g + 2, pz, class_2246.field_16541);
                Relics.placeSign(world, px + 1, g + 1, pz, 4,
                        new String[] {">> the town", "follow the", "road"});
            }
        }

        Loss.LOGGER.info("Spawn gift placed at {}.", chestPos);
    }

    /**
     * A compass that points to the town centre, named "to the Town".
     */
    public static class_1799 townCompass(class_3218 world) {
        class_1799 compass = new class_1799(class_1802.field_8251);
        class_4208 target = class_4208.method_19443(class_1937.field_25179, Geography.townCenter(world));
        compass.method_57379(class_9334.field_49614,
                new class_9291(Optional.of(target), false));
        compass.method_57379(class_9334.field_49631, class_2561.method_43470("to the Town"));
        return compass;
    }
}
