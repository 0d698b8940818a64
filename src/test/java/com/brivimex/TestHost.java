package com.brivimex;

import com.brivimex.example.ExampleHost;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2595;
import net.minecraft.class_310;
import net.minecraft.class_9334;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Starts the mod once per JVM as the example does, and gives each test a fresh server, world and player. */
final class TestHost {
    final MinecraftServer server;
    final class_3218 world;
    final class_3222 player;
    final class_310 client = class_310.method_1551();

    /**
     * The world is taken before start() and the player joins only after it, so the join happens on
     * a running server.
     */
    private TestHost(Path save, long seed, double x, double z) {
        server = new MinecraftServer(save, seed);
        world = server.method_30002();
        server.start();
        player = ExampleHost.join(server, "Tester", x, z);
    }

    /** A new server in a new save folder with one player standing on the surface at x, z. */
    static TestHost start(double x, double z) {
        // Fresh hosts always use seed 7, the same seed the saved-ending tests pass explicitly.
        return start(newSave(), 7L, x, z);
    }

    /** A server over the given save folder, as a restart would find it. */
    static TestHost start(Path save, long seed, double x, double z) {
        try {
            // Runs before the server is built, so the mod is loaded when the world is created; the
            // checked exceptions become unchecked so tests need no throws clause.
            ExampleHost.loadMod();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        return new TestHost(save, seed, x, z);
    }

    static Path newSave() {
        try {
            // Each call makes a new directory, so no two hosts share a save; nothing here deletes
            // it.
            return Files.createTempDirectory("loss-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    class_3218 world(String path) {
        // Only the path part of the world's id is compared, so "the_nether" matches whatever its
        // namespace; an unknown path throws NoSuchElementException.
        return server.worlds().stream().filter(w -> w.method_27983().method_29177().method_12832().equals(path)).findFirst().orElseThrow();
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each step is one server tick then one client tick, so n counts server ticks.
            server.method_3748(() -> true);
            client.tick();
        }
    }

    void moveTo(double x, double z) {
        player.method_5814(x, player.method_23318(), z);
    }

    /** The living entities of a kind in the player's world. */
    <T> List<T> all(Class<T> kind) {
        // isInstance also matches subclasses of the kind.
        return player.method_73183().entities().stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    /** The first living entity of a kind in the player's world, or null. */
    <T> T first(Class<T> kind) {
        // Which one is first follows the order of all(); null when there is none.
        return all(kind).stream().findFirst().orElse(null);
    }

    /** Turns the player's eyes on the middle of the entity. */
    void lookAt(class_1297 e) {
        class_243 to = e.method_5829().method_1005().method_1020(player.method_33571());
        // Yaw is atan2 in degrees less 90: an offset whose atan2 is 90 gives 0, and one whose
        // atan2 is 0 gives -90, the yaw the tests call east.
        player.method_36456((float) Math.toDegrees(Math.atan2(to.field_1350, to.field_1352)) - 90f);
        // A target level with the eyes gives pitch 0; a higher target gives a negative pitch.
        player.setPitch((float) -Math.toDegrees(Math.atan2(to.field_1351, Math.hypot(to.field_1352, to.field_1350))));
    }

    /** The chests in the box between the two corners. */
    List<class_2595> chests(int x0, int y0, int z0, int x1, int y1, int z1) {
        List<class_2595> found = new ArrayList<>();
        // Both corners are inclusive; a lower corner above the upper one gives an empty list.
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    if (world.method_8321(new class_2338(x, y, z)) instanceof class_2595 chest) found.add(chest);
        return found;
    }

    /** The stacks a chest holds. */
    static List<class_1799> contents(class_2595 chest) {
        List<class_1799> stacks = new ArrayList<>();
        // Empty slots are left out, so list positions don't match slot numbers.
        for (int i = 0; i < chest.method_5439(); i++) if (!chest.method_5438(i).method_7960()) stacks.add(chest.method_5438(i));
        return stacks;
    }

    /** The titles of the written books a chest holds. */
    static List<String> bookTitles(class_2595 chest) {
        // Stacks without the component are dropped.
        return contents(chest).stream().map(s -> s.method_58694(class_9334.field_49606)).filter(b -> b != null)
                .map(b -> b.title().raw()).toList();
    }
}
