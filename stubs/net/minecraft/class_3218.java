// Stand-in for Minecraft's ServerWorld (class_3218): only what the loss mod uses.
package net.minecraft;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_1966 biomeSource, List<class_2248> layers, long seed) {
        super(key, biomeSource, layers, seed);
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }

    public class_1928 method_64395() { return server.gameRules(); }

    public void method_29199(long timeOfDay) { setTimeOfDay(timeOfDay); }

    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        // Durations are ignored, unlike Minecraft's ServerWorld, which keeps them.
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean method_17988(int chunkX, int chunkZ, boolean forced) {
        return forced ? forcedChunks.add(column(chunkX, chunkZ)) : forcedChunks.remove(column(chunkX, chunkZ));
    }

    /** Particles shown in the world: a kind at a position, so many of them spread so far. */
    public record Particles(class_2394 effect, double x, double y, double z, int count) {}

    private final java.util.List<Particles> particles = new java.util.ArrayList<>();

    public int method_65096(class_2394 effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Returns count; Minecraft returns how many players were sent the particles.
        particles.add(new Particles(effect, x, y, z, count));
        return count;
    }

    /** Every burst of particles shown so far, in order. */
    public java.util.List<Particles> particles() { return particles; }

    @Override public List<class_3222> method_18456() {
        return entities().stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
    }

    /** Adds the entity and fires ENTITY_LOAD, which may remove it again. */
    @Override public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }
}
