/*
 * Sweeps the players of one dimension every 40 of its ticks and measures each player's horizontal
 * distance from the world spawn. The first time a player is in the town, or at least 1340 blocks
 * out, a two-line message is sent in place of that sweep's depth check. Otherwise the depth tier
 * is compared with the deepest one recorded in `reached`, and only a deeper tier is announced. The
 * three per-player collections are only ever added to here.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Tells each player, once per depth tier, where they are along the road away
 * from spawn, and gives one-time messages on reaching the town and on reaching
 * the edge of the world.
 */
public class Wayfinding {
    /** Deepest tier each player has been told about. */
    private static final Map<UUID, Integer> reached = new HashMap<>();
    /**
     * One-shot markers: once a UUID is in these sets, its message is never repeated.
     */
    private static final Set<UUID> sawTown = new HashSet<>();
    private static final Set<UUID> sawEdge = new HashSet<>();
    private static long ticks = 0;

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(Wayfinding::onTick);
        Loss.LOGGER.info("Wayfinding active.");
    }

    private static void onTick(class_3218 world) {
        if (world.method_27983() != class_1937.field_25179) return;

        // Pre-increment, so the first sweep runs on the 40th counted tick.
        if (++ticks % 40 != 0) return;
        try {
            class_2338 spawn = world.method_74854().comp_4915().comp_2208();
            for (class_3222 p : world.method_18456()) {
                double dx = p.method_23317() - spawn.method_10263();
                double dz = p.method_23321() - spawn.method_10260();
                double dist = Math.sqrt(dx * dx + dz * dz);

                // Reaching the town or the edge gets its own message once, in
                // place of this tick's depth check.
                if (!sawTown.contains(p.method_5667()) && Geography.inTown(world, p.method_23317(), p.method_23321())) {
                    sawTown.add(p.method_5667());
                    arrive(p, "The town. This is where they all met.");
                    arriveSecondLine(p, "Read the board inside the hall. Every road leads to one of them.");
                    // Raises the record to at least tier 2, so tiers 1 and 2 stay silent
                    // afterwards. For example, prev -1 becomes 2, and a later depth of 2 fails
                    // `depth > prev`.
                    reached.put(p.method_5667(), Math.max(reached.getOrDefault(p.method_5667(), 0), 2));
                    continue;
                }
                // Leaves `reached` unchanged, so the next sweep still runs the depth check for
                // this player.
                if (!sawEdge.contains(p.method_5667()) && dist >= 1340.0) {
                    sawEdge.add(p.method_5667());
                    arrive(p, "The ground stops behaving out here. There was never anything past this.");
                    arriveSecondLine(p, "You have walked off the end of the world they made. Turn back.");
                    continue;
                }
                // Close to spawn counts as depth 0, whatever tier AgeLogic would give.
                int depth = dist < AgeLogic.START_DISTANCE ? 0 : AgeLogic.tier(dist);
                // Defaults to -1, so the first sweep near spawn stores 0; `announce` has no line
                // for 0 and stays silent.
                int prev = reached.getOrDefault(p.method_5667(), -1);
                // The record only rises, so walking back toward spawn never re-announces a tier.
                if (depth > prev) {
                    reached.put(p.method_5667(), depth);
                    announce(p, depth, world, dist);
                }
            }
        } catch (Throwable t) {
            Loss.LOGGER.warn("Wayfinding tick failed: {}", t.toString());
        }
    }

    // Only depth tiers 1 to 4 have a line.
    private static void announce(class_3222 player, int depth, class_3218 world, double dist) {
        String line = switch (depth) {
            case 1 -> {
                // Specific, readable guidance: how far from the town now.
                int toTown = Math.max(0, (int) (Geography.TOWN_DIST - dist));
                yield "A road runs out through the fields. They built everything along it" +
                        " \u2014 follow it. (the town is ~" + toTown + " blocks on)";
            }
            case 2 -> "The roads fork from here. Each one was someone's. Pick a marker and stay with it.";
            case 3 -> "Only one road runs this deep now. The others gave up before here.";
            case 4 -> "The far edge. Whatever is out here, it stopped being theirs. Do not ring the bell.";
            default -> null;
        };

        if (line == null) return;
        // Logged only when a line exists, because unknown tiers return above.
        Loss.LOGGER.info("Wayfinding: {} reached depth {}.", player.method_5477().getString(), depth);

        class_2561 message = class_2561.method_43470(line)
                .method_27695(class_124.field_1063, class_124.field_1056);
        // The same message is sent twice, first with the flag true and then false.
        player.method_7353(message, true);
        player.method_7353(message, false);
    }

    /**
     * A single send with the flag false, styled differently from the second line.
     */
    private static void arrive(class_3222 player, String text) {
        player.method_7353(
                class_2561.method_43470(text)
                        .method_27695(class_124.field_1080, class_124.field_1056),
                false);
    }

    private static void arriveSecondLine(class_3222 player, String text) {
        class_2561 message = class_2561.method_43470(text)
                .method_27695(class_124.field_1063, class_124.field_1056);
        player.method_7353(message, true);
        player.method_7353(message, false);
    }
}
