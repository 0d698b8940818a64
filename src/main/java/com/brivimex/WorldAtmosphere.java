package com.brivimex;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

/**
 * Server-side overworld atmosphere: keeps the weather clear, pins the sky to
 * dawn or night once an ending is reached, and otherwise makes daytime pass faster.
 */
public final class WorldAtmosphere {

    private WorldAtmosphere() {}

    // Extra time-of-day ticks added on every tick while it is daytime.
    private static final int DAY_EXTRA_TICKS = 2;
    /**
     * Time-of-day values within a 24000-tick day: 1000 is early morning and 16000 is night.
     */
    private static final long HELD_DAWN = 1000L;
    private static final long HELD_NIGHT = 16000L;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(WorldAtmosphere::onTick);
        Loss.LOGGER.info("WorldAtmosphere active.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        try {
            // Keep the weather clear.
            if (world.method_8419() || world.method_8546())
                world.method_27910(6000, 0, false, false);

            Endings.Ending e = Endings.get(world);
            boolean held = false;
            // An ending pins the sky, and while it is pinned the fast-day step is skipped so the
            // two never fight over the time.
            if (e == Endings.Ending.ACCEPTANCE || e == Endings.Ending.HOPE) { // calm dawn
                holdSky(world, HELD_DAWN);
                held = true;
            } else if (e == Endings.Ending.DESPAIR) { // endless night
                holdSky(world, HELD_NIGHT);
                held = true;
            }

            // Fast day: advance time faster only while it's daytime.
            if (!held) {
                long abs = world.method_8532();
                // The first 12000 ticks of each day count as daytime, so days move at three times
                // normal speed and nights at normal speed.
                if (abs % 24000L < 12000L) world.method_29199(abs + DAY_EXTRA_TICKS);
            }
        } catch (Throwable t) {
            // Isolate failures so a world tick can never crash the server.
            Loss.LOGGER.warn("WorldAtmosphere tick failed: {}", t.toString());
        }
    }

    /** Pin the sky to a given time-of-day (dawn/night) within the current day. */
    private static void holdSky(class_3218 world, long timeOfDay) {
        long abs = world.method_8532();
        // Keeps the current day number and replaces only the time within it; at abs 50500 with
        // dawn this sets 49000.
        world.method_29199(abs - (abs % 24000L) + timeOfDay);
    }
}
