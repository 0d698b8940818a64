package com.brivimex;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_10730;
import net.minecraft.class_1308;
import net.minecraft.class_1428;
import net.minecraft.class_1452;
import net.minecraft.class_1472;
import net.minecraft.class_1493;
import net.minecraft.class_1928;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class BannedMobs {
    private BannedMobs() {}

    public static void register() {
        // ALLOWLIST (opposite of a denylist): on load, discard any mob
        // that isn't one of the ONLY mobs we prefer to keep. Everything else
        // (vanilla creepers/skeletons/zombies, other mods, future additions)
        // is pulled the moment it loads. Server-side, no commands needed.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only mob entities are checked. Items, projectiles and players always load untouched.
            if (!(entity instanceof class_1308)) return; // only mobs are filtered
            // These five entity types are exempt from the registry check below.
            if (entity instanceof class_1472 || entity instanceof class_10730
                || entity instanceof class_1452 || entity instanceof class_1428
                || entity instanceof class_1493) {
                return; // allowed (only wolves/dogs; cats are banned below)
            }
            // The type's registry id decides removal. Any namespace other than "loss" is
            // discarded.
            class_2960 id = class_7923.field_41177
                .method_10221(entity.method_5864());
            if (id != null && "loss".equals(id.method_12836())) return; // keep all Loss mobs/bosses
            // This runs on every load, including chunk reloads of saved entities, so those are
            // removed too.
            entity.method_31472();
        });

        // Keep inventory on death.
        ServerLifecycleEvents.SERVER_STARTED
            .register(server -> {
                // Failures are logged and do not stop server start, since the whole call chain is
                // inside the try.
                try {
                    // This runs once per server start and overwrites whatever the world's game
                    // rule was set to.
                    server.method_30002().method_64395()
                        .method_76186(class_1928.field_19389, true, server);
                    Loss.LOGGER.info("keepInventory forced on.");
                } catch (Throwable t) {
                    Loss.LOGGER.warn("Could not set keepInventory: {}", t.toString());
                }
            });

        Loss.LOGGER.info("Mob allowlist active (only sheep/cow/pig/chicken + dogs + custom).");
    }
}
