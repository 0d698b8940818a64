/*
 * Hooks the allow-sleeping event and returns null, raising no objection, for non-server worlds,
 * other dimensions and beds near spawn; otherwise it returns the shared WATCHED reason.
 */
package com.brivimex;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

/**
 * Blocks sleeping in an overworld bed once it is 200 or more blocks away from the world spawn.
 */
public final class Sleepless {
    private Sleepless() {}

    private static final class_1657.class_1658 WATCHED =
            new class_1657.class_1658(
                    class_2561.method_43470("You can't sleep while you are being watched")
                            .method_27695(class_124.field_1080, class_124.field_1056));

    public static void register() {
        EntitySleepEvents.ALLOW_SLEEPING.register((player, sleepingPos) -> {
            class_1937 currentWorld = player.method_73183();
            if (!(currentWorld instanceof class_3218 w)) return null;
            if (w.method_27983() != class_1937.field_25179) return null;

            // Only x and z are compared, so bed height never matters.
            class_2338 spawn = w.method_74854().comp_4915().comp_2208();
            double dx = sleepingPos.method_10263() - spawn.method_10263();
            double dz = sleepingPos.method_10260() - spawn.method_10260();
            // Beds within 200 blocks of spawn are still allowed.
            double startSq = 40000.0; // 200 blocks
            // Squares are compared to skip a square root: a bed 150 blocks along each axis gives
            // 45000, so it is refused though both offsets are under 200.
            if (dx * dx + dz * dz < startSq) return null;

            return WATCHED;
        });
        Loss.LOGGER.info("Sleepless watch active.");
    }
}
