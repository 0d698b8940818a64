/*
 * Keeps, per world save, the set of awakening bell positions and a one-way awakened flag, read
 * lazily from a small text file and rewritten whole on every change. A server start clears the
 * in-memory state and marks it unloaded. The first query, registration or matching block use then
 * reads the file again. Using a registered bell while not yet awakened sets the flag, saves, shows
 * a title to the clicker and hands off to the spawn controller.
 */
package com.brivimex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks the awakening bells and whether the Backward Man has woken. Using an
 * awakening bell wakes him once; the state is kept in a file in the world save.
 */
public final class BackwardManAwakening {
    private static final String FILE_NAME = "backward_man.dat";

    /** Packed BlockPos longs of every awakening bell registered so far. */
    private static final Set<Long> awakeningBells = ConcurrentHashMap.newKeySet();

    private static volatile boolean awakened = false;
    /**
     * False until ensureLoaded first runs for the current server; reset on each start so the next
     * world's file gets read.
     */
    private static volatile boolean loaded = false;

    private BackwardManAwakening() {
    }

    public static void register() {
        // Each server start (another world, or the same one reopened) reads its own save again.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            awakened = false;
            awakeningBells.clear();
            loaded = false;
        });
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (world.method_8608()) return class_1269.field_5811;
            if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
            if (!(world instanceof class_3218 sw)) return class_1269.field_5811;

            class_2338 pos = hit.method_17777();
            // Only clicks on this one block type go further, and the position must also be in the
            // registered set to count.
            if (!world.method_8320(pos).method_27852(class_2246.field_16332)) return class_1269.field_5811;

            // Must run before isAwakeningBell, which reads the set without loading it first.
            ensureLoaded(sw);

            if (isAwakeningBell(pos) && !awakened) {
                awaken(sp, sw, pos);
            }
            // Every path returns this same result, so waking never changes how the click itself is
            // handled.
            return class_1269.field_5811;
        });
        Loss.LOGGER.info("Backward Man awakening armed.");
    }

    /** Remember an awakening bell; saves when it is new. */
    public static void registerAwakeningBell(class_3218 world, class_2338 pos) {
        ensureLoaded(world);
        // add returns false for a position already known, so registering the same bell twice
        // writes nothing.
        if (awakeningBells.add(pos.method_10063())) {
            save(world.method_8503());
        }
    }

    public static boolean isAwakeningBell(class_2338 pos) {
        return awakeningBells.contains(pos.method_10063());
    }

    public static boolean isAwakened(class_3218 world) {
        ensureLoaded(world);
        return awakened;
    }

    private static void awaken(class_3222 player, class_3218 world, class_2338 bellPos) {
        // Set before the title and the spawn hand-off, so any later bell use fails the !awakened
        // check in the callback and the awakening happens only once per save.
        awakened = true;
        save(world.method_8503());
        sendTitle(player,
                class_2561.method_43470("Something answers.").method_27692(class_124.field_1063),
                class_2561.method_43470("The bell was not calling you.").method_27692(class_124.field_1080));
        BackwardManSpawnController.onAwaken(world, player, bellPos);
        Loss.LOGGER.info("The Backward Man has awakened (bell at {}).", bellPos.method_23854());
    }

    /** Show a title on the vanilla title channel. */
    public static void sendTitle(class_3222 player, class_2561 title, class_2561 subtitle) {
        player.field_13987.method_14364(new class_5903(subtitle));
        player.field_13987.method_14364(new class_5904(title));

        // Mirror to chat so you never miss it.
        player.method_7353(title, false);
        player.method_7353(subtitle, false);
    }

    private static synchronized void ensureLoaded(class_3218 world) {
        if (loaded) return;
        // Latched before reading: a missing file or an IOException leaves the defaults in place
        // and is not retried until the next server start resets loaded.
        loaded = true;
        try {
            Path file = saveFile(world.method_8503());
            if (!Files.exists(file)) return;
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("awakened=")) {
                    // Any value other than true, in any letter case, parses as false.
                    awakened = Boolean.parseBoolean(line.substring("awakened=".length()));
                } else {
                    try {
                        // Lines that are neither the flag nor a valid long are skipped silently.
                        awakeningBells.add(Long.parseLong(line));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (IOException e) {
            Loss.LOGGER.warn("Could not load Backward Man state: {}", e.toString());
        }
    }

    private static void save(MinecraftServer server) {
        if (server == null) return;
        try {
            List<String> lines = new ArrayList<>();
            // The flag line always comes first, followed by one packed position per line, for
            // example awakened=false and then each bell's long; the whole file is replaced on each
            // save.
            lines.add("awakened=" + awakened);
            for (Long packed : awakeningBells) {
                lines.add(Long.toString(packed));
            }
            Files.write(saveFile(server), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Loss.LOGGER.warn("Could not save Backward Man state: {}", e.toString());
        }
    }

    private static Path saveFile(MinecraftServer server) {
        // Resolved under a directory of the running server's save, so each world keeps its own
        // file.
        return server.method_27050(class_5218.field_24188).resolve(FILE_NAME);
    }
}
