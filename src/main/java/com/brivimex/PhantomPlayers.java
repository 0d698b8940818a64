/*
 * Runs an end-of-world-tick hook that acts only in one dimension and only while the player list is
 * non-empty, advancing its own tick counter each time it acts. Any phantom whose leave tick has
 * been reached gets a "left" message and a removal packet for its id sent to every online player,
 * then is dropped from the list. After that, at most once every CHECK_INTERVAL counted ticks and
 * only with no phantom present, a 3% roll creates one with a random name, a fresh UUID and a leave
 * tick. Each player is then sent its tab entry and a "joined" message. The phantom list and the
 * counter are static and shared by every call.
 */
package com.brivimex;

import com.brivimex.mixin.PlayerListPacketAccessor;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2703;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7828;
import net.minecraft.server.MinecraftServer;

/**
 * Occasionally a fake player pops into the tab list, sits for a while, then leaves.
 * Only tab-list packets and chat messages are sent; no entity is spawned.
 */
public final class PhantomPlayers {
    private PhantomPlayers() {}

    private static final String[] NAMES = {"Adam", "Lena", "Mia", "Theo", "Sam", "Jonas", "Milo"};
    /** Rolls once every five seconds. */
    private static final int CHECK_INTERVAL = 100;
    private static final double CHANCE = 0.03;
    private static final int MIN_STAY = 2400;   // 2-5 minutes
    private static final int EXTRA_STAY = 3600;

    private record Phantom(UUID id, String name, long leaveAt) {}

    private static final List<Phantom> active = new ArrayList<>();
    /**
     * Counts only ticks that pass the dimension and player checks, so it stops while the server is
     * empty; every leaveAt is compared against it.
     */
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(PhantomPlayers::onTick);
        Loss.LOGGER.info("Phantom players active.");
    }

    private static void onTick(class_3218 world) {
        // END_WORLD_TICK fires once per loaded world, so keeping one dimension makes the counter
        // advance once per server tick.
        if (world.method_27983() != class_1937.field_25179) return;
        MinecraftServer server = world.method_8503();
        List<class_3222> real = server.method_3760().method_14571();
        if (real.isEmpty()) return;
        ticks++;

        // Remove phantoms whose stay has expired.
        active.removeIf(p -> {
            if (ticks < p.leaveAt()) return false;
            broadcast(real, class_2561.method_43469("multiplayer.player.left", class_2561.method_43470(p.name()))
                    .method_27692(class_124.field_1054));
            class_7828 remove = new class_7828(List.of(p.id()));
            for (class_3222 player : real) {
                player.field_13987.method_14364(remove);
            }
            return true;
        });

        // One phantom at a time is the cap.
        if (ticks % CHECK_INTERVAL != 0 || !active.isEmpty()) return;
        if (world.method_8409().method_43058() >= CHANCE) return;

        String name = NAMES[world.method_8409().method_43048(NAMES.length)];
        UUID id = UUID.randomUUID();
        // The stay is MIN_STAY plus a random 0 to 3599, so 2400 to 5999 counted ticks; at ticks
        // 500 with a roll of 1000 the phantom leaves at 3900.
        Phantom p = new Phantom(id, name, ticks + MIN_STAY + world.method_8409().method_43048(EXTRA_STAY));
        active.add(p);

        // Add them to the tab list by filling the packet's private entry list.
        class_2703 add = new class_2703(
                EnumSet.of(class_2703.class_5893.field_29136,
                        class_2703.class_5893.field_40700),
                List.of());
        class_2703.class_2705 entry = new class_2703.class_2705(
                id, new GameProfile(id, name), true, 0, class_1934.field_9215,
                class_2561.method_43470(name), true, 0, null);
        ((PlayerListPacketAccessor) add).loss$setEntries(List.of(entry));
        for (class_3222 player : real) {
            player.field_13987.method_14364(add);
        }
        broadcast(real, class_2561.method_43469("multiplayer.player.joined", class_2561.method_43470(name))
                .method_27692(class_124.field_1054));
    }

    private static void broadcast(List<class_3222> players, class_2561 msg) {
        for (class_3222 p : players) p.method_7353(msg, false);
    }
}
