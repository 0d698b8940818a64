/*
 * On each respawn into the overworld, gives the player a town compass from SpawnGift unless the
 * inventory already holds one. The respawn listener exits early for worlds that are not server
 * worlds or not the overworld, then scans every inventory slot through hasTownCompass. Any
 * exception is caught and logged as a warning, so a failure never interrupts the respawn.
 */
package com.brivimex;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

/**
 * Every overworld respawn hands back the "to the Town" compass, unless the
 * player already carries one.
 */
public final class CompassKeeper {
    private CompassKeeper() {}

    public static void register() {
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            try {
                var serverWorldRaw = newPlayer.method_51469();
                // The pattern match also binds the server world that SpawnGift needs to build the
                // compass.
                if (!(serverWorldRaw instanceof class_3218 world)) return;
                if (world.method_27983() != class_1937.field_25179) return;
                if (hasTownCompass(newPlayer)) return;
                newPlayer.method_31548().method_7394(SpawnGift.townCompass(world));
            } catch (Throwable t) {
                Loss.LOGGER.warn("CompassKeeper respawn failed: {}", t.toString());
            }
        });
        Loss.LOGGER.info("Compass keeper active.");
    }

    private static final class_2561 COMPASS_NAME =
            class_2561.method_43470("to the Town");

    private static boolean hasTownCompass(class_3222 player) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(class_1802.field_8251)) {
                class_2561 custom = s.method_58694(class_9334.field_49631);
                // Names are compared as plain strings, so a differently styled name with the same
                // text still counts.
                if (custom != null && custom.getString().equals(COMPASS_NAME.getString())) return true;
                // Fallback: a compass carrying this component also counts.
                if (s.method_57826(class_9334.field_49614)) return true;
            }
        }
        // An empty inventory, or one holding only other items, reaches here and gets a new
        // compass.
        return false;
    }
}
