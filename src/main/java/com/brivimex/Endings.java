package com.brivimex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.server.MinecraftServer;

/**
 * The endings of Loss.
 * Tracks which ending the world has reached, persists it in the world save,
 * and exposes a single `reach` entry point.
 */
public final class Endings {

    public enum Ending { NONE, ACCEPTANCE, HOPE, DESPAIR }

    private static final String FILE_NAME = "loss_ending.dat";

    private static volatile Ending ending = Ending.NONE;
    private static volatile boolean loaded = false;

    private Endings() {}

    public static void register() {
        // Endings are reached through reach(); each server start (another world, or the same one
        // reopened) reads its own save again.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            ending = Ending.NONE;
            loaded = false;
        });
        Loss.LOGGER.info("Endings armed.");
    }

    public static Ending get(class_3218 world) {
        ensureLoaded(world);
        return ending;
    }

    public static boolean isEnded(class_3218 world) {
        return get(world) != Ending.NONE;
    }

    /** Returns true if this call actually reached a new ending. */
    public static boolean reach(class_3218 world, Ending e, class_3222 player) {
        ensureLoaded(world);
        // The first ending wins: once any ending is stored, later calls return false, and NONE can
        // never be reached.
        if (ending != Ending.NONE || e == Ending.NONE) return false;

        ending = e;
        // The ending is written before titles are sent, so it survives a restart even if sending
        // fails.
        save(world.method_8503());

        class_2561 title;
        class_2561 subtitle;
        switch (e) {
            case ACCEPTANCE -> {
                title    = class_2561.method_43470("§7Something stops listening.");
                subtitle = class_2561.method_43470("§8You let it rest. Go home.");
            }
            case HOPE -> {
                title    = class_2561.method_43470("§7The count holds.");
                subtitle = class_2561.method_43470("§8For now. That is the most any of us got.");
            }
            default -> { // DESPAIR
                title    = class_2561.method_43470("§8The count is full.");
                subtitle = class_2561.method_43470("§8Your name is removed from the signs.");
            }
        }

        // A null player still records and saves the ending, but no title is shown to anyone.
        if (player != null) {
            // The subtitle packet goes before the title packet so the subtitle is already set when
            // the title appears.
            player.field_13987.method_14364(new class_5903(subtitle));
            player.field_13987.method_14364(new class_5904(title));
            player.method_7353(title, false);
            player.method_7353(subtitle, false);
        }
        Loss.LOGGER.info("Ending reached: {}", e);
        return true;
    }

    /**
     * The state loads once per server start: loaded is set before reading, so a failed or missing
     * read leaves NONE and is not retried.
     */
    private static synchronized void ensureLoaded(class_3218 world) {
        if (loaded) return;
        loaded = true;
        try {
            Path file = saveFile(world.method_8503());
            if (!Files.exists(file)) return;
            String text = Files.readString(file, StandardCharsets.UTF_8).trim();
            // Both "ending=NAME" and a bare "NAME" are accepted; unknown names fall back silently
            // to the current value.
            if (text.startsWith("ending=")) text = text.substring("ending=".length()).trim();
            try { ending = Ending.valueOf(text); }
            catch (IllegalArgumentException ignored) {}
        } catch (IOException e) {
            Loss.LOGGER.warn("Could not load ending state: {}", e.toString());
        }
    }

    private static void save(MinecraftServer server) {
        if (server == null) return;
        try {
            Files.writeString(saveFile(server), "ending=" + ending.name(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Loss.LOGGER.warn("Could not save ending state: {}", e.toString());
        }
    }

    private static Path saveFile(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(FILE_NAME);
    }
}
