// Stand-in for Minecraft's MinecraftServer: only what the loss mod uses and what its host needs
// to run it. It makes the overworld, the nether, the end and one world per dimension JSON the
// mod ships, ticks them, and fires the Fabric lifecycle and tick events as Fabric API does.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Reads every data/NAMESPACE/dimension/NAME.json under file-based class-path roots, skipping jar
 * roots, and adds the three vanilla ids only when absent, so a shipped JSON replaces a vanilla
 * world. Flat generators become a stack of block layers, and any other generator gets a decoded or
 * single-biome source. Unlike Minecraft, it loads no world from the save and runs no datapack
 * reload.
 */
public class MinecraftServer {
    private final Path saveDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_1928 gameRules = new class_1928();

    public MinecraftServer(Path saveDir, long seed) {
        this.saveDir = saveDir;
        Map<class_2960, JsonObject> dimensions = shippedDimensions();
        for (String id : List.of("overworld", "the_nether", "the_end")) {
            dimensions.putIfAbsent(class_2960.method_60656(id), null);
        }
        dimensions.forEach((id, json) -> {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
            worlds.put(key, makeWorld(key, json, seed));
        });
    }

    private class_3218 makeWorld(class_5321<class_1937> key, JsonObject json, long seed) {
        String fallback = key.method_29177().method_12832().equals("the_nether") ? "minecraft:nether_wastes"
                : key.method_29177().method_12832().equals("the_end") ? "minecraft:the_end" : "minecraft:plains";
        if (json == null) return new class_3218(this, key, fixed(fallback), class_1937.DEFAULT_LAYERS, seed);
        JsonObject generator = json.getAsJsonObject("generator");
        if (generator.get("type").getAsString().equals("minecraft:flat")) {
            JsonObject settings = generator.getAsJsonObject("settings");
            List<class_2248> layers = new ArrayList<>();
            settings.getAsJsonArray("layers").forEach(l -> {
                class_2248 block = class_7923.field_41175.method_63535(id(l.getAsJsonObject().get("block").getAsString()));
                layers.addAll(Collections.nCopies(l.getAsJsonObject().get("height").getAsInt(), block));
            });
            String biome = settings.has("biome") ? settings.get("biome").getAsString() : fallback;
            return new class_3218(this, key, fixed(biome), layers, seed);
        }
        JsonObject source = generator.getAsJsonObject("biome_source");
        MapCodec<? extends class_1966> codec = class_7923.field_41156.method_63535(id(source.get("type").getAsString()));
        class_1966 biomes = codec != null ? codec.decode(source) : fixed(source.get("biome").getAsString());
        return new class_3218(this, key, biomes, class_1937.DEFAULT_LAYERS, seed);
    }

    private static class_2960 id(String id) {
        String[] parts = id.split(":", 2);
        return parts.length == 1 ? class_2960.method_60656(parts[0]) : class_2960.method_60655(parts[0], parts[1]);
    }

    /** A biome source with one biome everywhere. */
    private static class_1966 fixed(String biome) {
        class_6880<class_1959> entry = class_1959.field_24677.decode(new com.google.gson.JsonPrimitive(biome));
        return new class_1966() {
            @Override protected MapCodec<? extends class_1966> method_28442() { return null; }
            @Override protected Stream<class_6880<class_1959>> method_49494() { return Stream.of(entry); }
            @Override public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) { return entry; }
        };
    }

    /** Every data/NAMESPACE/dimension/NAME.json on the class path, by dimension id. */
    private static Map<class_2960, JsonObject> shippedDimensions() {
        Map<class_2960, JsonObject> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                if (!url.getProtocol().equals("file")) continue;
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.sorted().toList()) {
                        Path rel = data.relativize(file);
                        if (rel.getNameCount() == 3 && rel.getName(1).toString().equals("dimension") && file.toString().endsWith(".json")) {
                            String name = rel.getName(2).toString();
                            found.put(class_2960.method_60655(rel.getName(0).toString(), name.substring(0, name.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    /** Every world of the server. */
    public Collection<class_3218> worlds() { return worlds.values(); }

    public class_3324 method_3760() { return playerManager; }

    /**
     * Ignores its argument and returns the save directory itself, whereas Minecraft resolves the
     * requested save path inside the world's directory.
     */
    public Path method_27050(class_5218 path) { return saveDir; }

    /** The server's game rules, which its worlds share. */
    public class_1928 gameRules() { return gameRules; }

    /** The server has started: fires SERVER_STARTED. */
    public void start() { ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this); }

    /** One server tick: every world ticks, then END_WORLD_TICK fires for it. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // shouldKeepTicking is ignored, and neither START_WORLD_TICK nor the server tick events
        // fire, unlike Fabric API on a real server.
        for (class_3218 world : worlds.values()) {
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
    }

    /** The server stops: fires SERVER_STOPPING. */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this); }
}
