/*
 * Runs the mod without a launcher. loadMod creates each entrypoint class named in fabric.mod.json,
 * then main builds a server on an emptied save folder, places one player on the surface through
 * join, and ticks the server and client together for the requested count. Each tick it prints the
 * chat lines, action-bar lines and packets the player has gained since the last tick. After the
 * server stops, it prints how the client would draw each overworld entity from the player's eyes,
 * then block changes and entity counts per world, then the save folder's file names.
 */
package com.brivimex.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1297;
import net.minecraft.class_2596;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_927;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The host's part: starts the mod as Fabric Loader and the game would, runs a server with one
 * player for some ticks, and prints what happened.
 *
 * Options: --x X --z Z (where the player stands), --ticks N, --seed S, --time T (the overworld's
 * time of day at the start).
 */
public final class ExampleHost {
    /**
     * Makes loadMod run the entrypoints at most once per JVM. It is set before any entrypoint
     * runs, so an entrypoint that throws is not run again.
     */
    private static boolean loaded;

    private ExampleHost() {}

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new TreeMap<>();
        // Arguments are read in pairs, so a trailing unpaired argument is dropped and a repeated
        // option keeps its last value. For example, "--x 10 --ticks" gives {x=10}.
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        double x = Double.parseDouble(opts.getOrDefault("x", "0"));
        double z = Double.parseDouble(opts.getOrDefault("z", "0"));
        int ticks = Integer.parseInt(opts.getOrDefault("ticks", "200"));
        long seed = Long.parseLong(opts.getOrDefault("seed", "0"));

        loadMod();
        // The stand-in keeps no blocks on disk, so each run starts a new world in an empty save folder.
        Path save = Path.of("target", "example-world");
        if (Files.exists(save)) {
            try (Stream<Path> old = Files.list(save)) {
                // Deletes only the folder's direct entries before the folder is reused.
                for (Path f : old.toList()) Files.delete(f);
            }
        }
        Files.createDirectories(save);
        MinecraftServer server = new MinecraftServer(save, seed);
        class_3218 world = server.method_30002();
        // The time is set before start, so the run begins at that time of day.
        if (opts.containsKey("time")) world.method_29199(Long.parseLong(opts.get("time")));
        server.start();
        class_3222 player = join(server, "Player", x, z);
        System.out.printf("Player joined at %.0f, %.0f, %.0f%n", player.method_23317(), player.method_23318(), player.method_23321());

        // Three cursors into the player's chat, action-bar and sent-packet lists mark how much of
        // each has already been printed.
        int chat = 0, bar = 0, packets = 0;
        for (int t = 1; t <= ticks; t++) {
            server.method_3748(() -> true);
            // The client ticks after the server in every loop.
            class_310.method_1551().tick();
            if (player.method_31481()) {
                // The player died: the game brings them back at spawn, as the respawn button would.
                player = server.method_3760().respawn(player);
                class_310.method_1551().join(player);
                // The respawned player is a new object with its own lists, so the cursors go back
                // to 0 to read those lists from the start.
                chat = bar = packets = 0;
                System.out.println("[tick " + t + "] the player died and respawned at spawn");
            }
            // Each loop prints from the cursor up to the current size, so every entry prints once,
            // tagged with the tick it first appeared.
            for (; chat < player.chat().size(); chat++) System.out.println("[tick " + t + "] chat: " + player.chat().get(chat));
            for (; bar < player.actionBar().size(); bar++) System.out.println("[tick " + t + "] action bar: " + player.actionBar().get(bar));
            for (; packets < player.field_13987.sent().size(); packets++) {
                class_2596 p = player.field_13987.sent().get(packets);
                System.out.println("[tick " + t + "] packet: " + p);
            }
        }
        server.stop();

        System.out.println("== Summary after " + ticks + " ticks");
        System.out.println("Drawn by the client, seen from the player's eyes:");
        for (class_1297 e : world.entities()) {
            class_927<?, ?, ?> renderer = class_310.method_1551().renderer(e.method_5864());
            // Entity types with no client renderer are left out of the summary.
            if (renderer == null) continue;
            // Drawn from the player's x and z at eye height. A null result means the renderer
            // chose to hide the entity.
            class_927.Drawn drawn = renderer.draw(e, player.method_23317(), player.method_33571().field_1351, player.method_23321());
            System.out.printf("  %s at %.0f, %.0f, %.0f: %s%n", class_7923.field_41177.method_10221(e.method_5864()),
                    e.method_23317(), e.method_23318(), e.method_23321(), drawn == null ? "hidden by its renderer"
                    : "texture " + drawn.texture() + ", light " + Integer.toHexString(drawn.state().field_61820));
        }
        for (class_3218 w : server.worlds()) {
            Map<String, Integer> byType = new TreeMap<>();
            // merge with Integer::sum counts entities per type id, and the TreeMap sorts the
            // output by id.
            for (class_1297 e : w.entities()) byType.merge(String.valueOf(class_7923.field_41177.method_10221(e.method_5864())), 1, Integer::sum);
            System.out.println(w.method_27983().method_29177() + ": " + w.changedBlocks() + " blocks changed, entities " + byType);
        }
        try (Stream<Path> files = Files.list(save)) {
            // Names are sorted so the listing does not depend on the file system's order.
            System.out.println("Save folder " + save + ": " + files.map(p -> p.getFileName().toString()).sorted().toList());
        }
    }

    /** Starts the mod once per JVM: reads fabric.mod.json and calls its entrypoints, as Fabric Loader does. */
    public static synchronized void loadMod() throws ReflectiveOperationException, IOException {
        if (loaded) return;
        loaded = true;
        // Set before any entrypoint creates a logger, so the simple logger writes to standard
        // output.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        JsonObject mod;
        try (Reader in = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // All "main" entrypoints run before any "client" one. Each must name a class with a
        // no-argument constructor, and both arrays must be present.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(client.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /** A player joins the overworld, standing on the surface at x, z, and the client joins as that player. */
    public static class_3222 join(MinecraftServer server, String name, double x, double z) {
        class_3218 world = server.method_30002();
        // The surface height comes from the floored block column. For example, x = -0.5 reads
        // column -1, while the player still stands at the unfloored x and z.
        int y = world.method_8624(class_2902.class_2903.field_13203, (int) Math.floor(x), (int) Math.floor(z));
        class_3222 player = server.method_3760().join(name, world, x, y, z);
        // The client joins as this player, so later client ticks and draws follow it.
        class_310.method_1551().join(player);
        return player;
    }
}
