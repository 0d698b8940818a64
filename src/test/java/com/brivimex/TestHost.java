package com.brivimex;

import com.brivimex.example.ExampleHost;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Starts the mod once per JVM as the example does, and gives each test a fresh server, world and player. */
final class TestHost {
    final MinecraftServer server;
    final class_3218 world;
    final class_3222 player;
    final class_310 client = class_310.method_1551();

    private TestHost(Path save, long seed, double x, double z) {
        server = new MinecraftServer(save, seed);
        world = server.method_30002();
        server.start();
        player = ExampleHost.join(server, "Tester", x, z);
    }

    /** A new server in a new save folder with one player standing on the surface at x, z. */
    static TestHost start(double x, double z) {
        return start(newSave(), 7L, x, z);
    }

    /** A server over the given save folder, as a restart would find it. */
    static TestHost start(Path save, long seed, double x, double z) {
        try {
            ExampleHost.loadMod();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        return new TestHost(save, seed, x, z);
    }

    static Path newSave() {
        try {
            return Files.createTempDirectory("loss-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    class_3218 world(String path) {
        return server.worlds().stream().filter(w -> w.method_27983().method_29177().method_12832().equals(path)).findFirst().orElseThrow();
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.method_3748(() -> true);
            client.tick();
        }
    }

    void moveTo(double x, double z) {
        player.method_5814(x, player.method_23318(), z);
    }
}
