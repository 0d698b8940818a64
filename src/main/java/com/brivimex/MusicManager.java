package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Plays a random song to overworld players far from world spawn, then
 * waits the song's length plus a random silence before the next one.
 */
public class MusicManager {

    /**
     * The interval is counted in overworld ticks only, since the counter below runs only for that
     * dimension.
     */
    private static final int CHECK_INTERVAL = 40;   // 2 s between song decisions
    private static final float VOLUME = 0.35F;

    /** Silence between plays, in ticks: MIN_SILENCE plus up to EXTRA_SILENCE. */
    private static final int MIN_SILENCE = 700, EXTRA_SILENCE = 2_200;

    /** The counter tick at which each player may next hear a song. */
    private static final Map<UUID, Long> nextPlay = new HashMap<>();
    /**
     * Counts only overworld ticks and is never saved, so it restarts at 0 with the server.
     * nextPlay is also kept only in memory.
     */
    private static long ticks = 0L;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(MusicManager::onTick);
        Loss.LOGGER.info("Music manager active.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;
        // The counter must go up before the interval check, or the check would never pass again.
        ticks++;
        if (ticks % CHECK_INTERVAL != 0) return;

        class_5819 random = world.method_8409();
        for (class_3222 player : world.method_18456()) {
            UUID id = player.method_5667();
            // Nothing plays within 200 blocks of world spawn.
            if (distanceFromSpawn(world, player) < AgeLogic.START_DISTANCE) continue;
            // A player with no entry gets 0 by default, so a new player can hear a song at the
            // next check.
            if (ticks < nextPlay.getOrDefault(id, 0L)) continue;

            ModSounds.Song song = ModSounds.SONGS[random.method_43048(ModSounds.SONGS.length)];
            world.method_43129(null, player, song.event(), class_3419.field_15253,
                    VOLUME, 1.0F);
            // Example: KEY at 1641, plus 700, plus a random 0 to 2199, gives a wait of 2341 to
            // 4540 ticks before this player hears the next song.
            nextPlay.put(id, ticks + song.lengthTicks()
                    + MIN_SILENCE + random.method_43048(EXTRA_SILENCE));
        }
    }

    /**
     * Measures only horizontal distance from the spawn point; height is left out.
     */
    private static double distanceFromSpawn(class_3218 world, class_3222 player) {
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        double dx = player.method_23317() - spawn.method_10263(), dz = player.method_23321() - spawn.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }
}
