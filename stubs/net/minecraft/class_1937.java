// Stand-in for Minecraft's World (class_1937): only what the loss mod uses. Blocks are a map of
// changed positions over the world's flat terrain; entities, time, weather and the spawn point are
// kept here.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1920 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));

    static final int BOTTOM_Y = -64;
    static final int HEIGHT = 384;

    /** The flat layers a world is made of, from its bottom up; above them is air. */
    public static final List<class_2248> DEFAULT_LAYERS = flatLayers();

    private final class_5321<class_1937> key;
    private final class_1966 biomeSource;
    private final List<class_2248> layers;
    private final long seed;
    private class_5819 random;
    private final Map<Long, class_2680> changed = new HashMap<>();
    private final Map<Long, Integer> changedTop = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new HashMap<>();
    private final Map<Long, class_2338> emitters = new HashMap<>();
    final java.util.Set<Long> forcedChunks = new java.util.HashSet<>();
    static final int VIEW_DISTANCE = 10;
    protected final List<class_1297> entities = new ArrayList<>();
    private long time;
    private long timeOfDay;
    protected boolean raining;
    protected boolean thundering;
    private SpawnPoint spawn;

    protected class_1937(class_5321<class_1937> key, class_1966 biomeSource, List<class_2248> layers, long seed) {
        this.key = key;
        this.biomeSource = biomeSource;
        this.layers = layers;
        this.seed = seed;
        this.random = class_5819.method_43049(seed);
        this.spawn = new SpawnPoint(new class_4208(key, new class_2338(0, 64, 0)));
    }

    private static List<class_2248> flatLayers() {
        List<class_2248> layers = new ArrayList<>();
        layers.add(class_2246.field_9987);
        while (layers.size() < 63 - 3 - BOTTOM_Y) layers.add(class_2246.field_10340);
        for (int i = 0; i < 3; i++) layers.add(class_2246.field_10566);
        layers.add(class_2246.field_10219);
        return List.copyOf(layers);
    }

    public class_5321<class_1937> method_27983() { return key; }

    /**
     * Always false here, where the game answers whether the world is the client's copy.
     */
    public boolean method_8608() { return false; }

    public long method_8412() { return seed; }

    public class_5819 method_8409() { return random; }

    /** Hands the world the random source its chance rolls come from. */
    public void useRandom(class_5819 random) { this.random = random; }

    // ---- blocks

    static long column(int x, int z) { return (long) x << 32 | (z & 0xFFFFFFFFL); }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = changed.get(pos.method_10063());
        if (state != null) return state;
        int i = pos.method_10264() - BOTTOM_Y;
        return i >= 0 && i < layers.size() ? layers.get(i).method_9564() : class_2246.field_10124.method_9564();
    }

    /**
     * The flags argument is ignored, so no neighbour updates, block callbacks or client sync
     * follow a change, as they would in the game.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        int y = pos.method_10264();
        if (y < BOTTOM_Y || y >= BOTTOM_Y + HEIGHT) return false;
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        long key = pos.method_10063();
        changed.put(key, state);
        changedTop.merge(column(pos.method_10263(), pos.method_10260()), y, Math::max);
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(key);
            class_2586 created = class_2586.create(this, pos, state);
            if (created != null) blockEntities.put(key, created);
        }
        if (state.method_26204().settings.luminance > 0) emitters.put(key, pos);
        else emitters.remove(key);
        return true;
    }

    /**
     * The drop argument is ignored and no items fall, unlike the game, which drops the block's
     * loot when asked to.
     */
    public boolean method_22352(class_2338 pos, boolean drop) {
        return !method_8320(pos).method_26215() && method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos.method_10063()); }

    public int method_31607() { return BOTTOM_Y; }

    public int method_31605() { return HEIGHT; }

    /**
     * A fixed sea level of 63, where the game takes it from the world's chunk generator.
     */
    public int method_8615() { return 63; }

    // ---- light

    /** Block light falls off by one a block from each light-emitting block; sky light is 15 above the column's top, 0 under cover. */
    public int method_8314(class_1944 type, class_2338 pos) {
        // Nothing blocks or dims light here, so block light passes straight through solid walls,
        // which the game's light engine does not allow.
        if (type == class_1944.field_9284) {
            return pos.method_10264() >= method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260()) ? 15 : 0;
        }
        int light = 0;
        for (class_2338 e : emitters.values()) {
            int d = Math.abs(e.method_10263() - pos.method_10263()) + Math.abs(e.method_10264() - pos.method_10264())
                    + Math.abs(e.method_10260() - pos.method_10260());
            light = Math.max(light, method_8320(e).method_26204().settings.luminance - d);
        }
        return light;
    }

    // ---- chunks

    public boolean method_8393(int chunkX, int chunkZ) {
        if (forcedChunks.contains(column(chunkX, chunkZ))) return true;
        for (class_1657 p : method_18456()) {
            if (Math.abs((p.method_31477() >> 4) - chunkX) <= VIEW_DISTANCE && Math.abs((p.method_31479() >> 4) - chunkZ) <= VIEW_DISTANCE) return true;
        }
        return false;
    }

    /** How many positions differ from the terrain the world was made with. */
    public int changedBlocks() { return changed.size(); }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = Math.max(BOTTOM_Y + layers.size() - 1, changedTop.getOrDefault(column(x, z), BOTTOM_Y));
        for (int y = top; y >= BOTTOM_Y; y--) {
            if (type.counts(method_8320(new class_2338(x, y, z)))) return y + 1;
        }
        return BOTTOM_Y;
    }

    // ---- biomes

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biomeSource.method_38109(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2, null);
    }

    // ---- time and weather

    public long method_75260() { return time; }

    public long method_8532() { return timeOfDay; }

    public boolean method_8419() { return raining; }

    public boolean method_8546() { return thundering; }

    /**
     * Night is read from the clock alone, as ticks 13000 to 22999 of each day, where the game
     * derives it from ambient darkness.
     */
    public boolean method_23886() {
        long t = timeOfDay % 24000L;
        return t >= 13000L && t < 23000L;
    }

    public boolean method_8530() { return !method_23886(); }

    private final class_2784 border = new class_2784();

    public class_2784 method_8621() { return border; }

    // ---- spawn point

    public SpawnPoint method_74854() { return spawn; }

    /** Moves the world's spawn point. */
    public void setSpawn(class_2338 pos) { spawn = new SpawnPoint(new class_4208(key, pos)); }

    public record SpawnPoint(class_4208 comp_4915) {
        public class_2338 method_74897() { return comp_4915.comp_2208(); }
    }

    // ---- sounds

    /** A sound played in the world: at a position, or from an entity (source). */
    public record Sound(class_3414 sound, class_3419 category, double x, double y, double z, float volume, float pitch, class_1297 source) {}

    private final List<Sound> sounds = new ArrayList<>();

    /**
     * Sounds are only recorded, and the except player is ignored, where the game sends them to
     * nearby players other than except.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new Sound(sound, category, x, y, z, volume, pitch, null));
    }

    public void method_43129(class_1657 except, class_1297 source, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new Sound(sound, category, source.method_23317(), source.method_23318(), source.method_23321(), volume, pitch, source));
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    /** Every sound played so far, in order. */
    public List<Sound> sounds() { return sounds; }

    // ---- entities

    public class_8109 method_48963() { return new class_8109(); }

    public class_1297 method_66347(java.util.UUID id) {
        for (class_1297 e : entities) if (e.method_5667().equals(id)) return e;
        return null;
    }

    /**
     * The ignoreCreative argument is ignored and only spectators are skipped, where the game also
     * skips creative players when it is set.
     */
    public class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {
        class_1657 nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (class_1657 p : method_18456()) {
            double d = p.method_5649(x, y, z);
            if (!p.method_7325() && d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        return method_18459(entity.method_23317(), entity.method_23318(), entity.method_23321(), maxDistance, false);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (!e.method_31481() && type.isInstance(e) && e.method_5829().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public abstract List<? extends class_1657> method_18456();

    /** Every entity in the world, removed ones left out. */
    public List<class_1297> entities() {
        return entities.stream().filter(e -> !e.method_31481()).toList();
    }

    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        return true;
    }

    /** One tick: time moves on, every entity ticks, and removed entities leave. */
    public void tick() {
        time++;
        timeOfDay++;
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481()) e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    void setTimeOfDay(long timeOfDay) { this.timeOfDay = timeOfDay; }
}
