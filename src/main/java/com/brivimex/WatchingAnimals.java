package com.brivimex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_10730;
import net.minecraft.class_1308;
import net.minecraft.class_1428;
import net.minecraft.class_1452;
import net.minecraft.class_1472;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/** Now and then a nearby animal the player is not looking at stops and turns
 * to face them, until they look at it, come close, or it has held long enough. */
public final class WatchingAnimals {
  private WatchingAnimals() {}

  /**
   * Sweeps run every 40 ticks, about 2 seconds.
   */
  private static final int INTERVAL = 40; // how often to look for an animal to turn
  private static final double CHANCE = 0.05; // per player, per sweep
  private static final double RANGE = 12.0; // search radius around the player
  private static final int HOLD = 120; // ~6s stare, then give up
  /**
   * Counted from the moment the stare ends, so at 20 ticks a second an animal can be picked for a
   * player again after about 80 seconds.
   */
  private static final int COOLDOWN = 1600; // ~80s before watching again
  /**
   * 0.9 is roughly a 26 degree cone around the view direction, far narrower than the dog's 0.4.
   */
  private static final double LOOK_DOT = 0.9; // in your FOV

  /** The animal currently turned towards each player, by player id. */
  private static final Map<UUID, class_1308> watched = new HashMap<>();
  /**
   * Tick at which the current animal began facing each player; read with the current tick as
   * default so a missing entry never times out.
   */
  private static final Map<UUID, Integer> watchedSince = new HashMap<>();
  private static final Map<UUID, Long> readyAt = new HashMap<>();

  /**
   * An int counter; unlike the long counters elsewhere, compared here against long cooldown ends
   * after widening.
   */
  private static int ticks = 0;

  public static void register() {
    ServerTickEvents.END_WORLD_TICK.register(WatchingAnimals::onTick);
    Loss.LOGGER.info("Watching animals active.");
  }

  private static void onTick(class_3218 world) {
    if (world.method_27983() != class_1937.field_25179) return;
    ticks++;
    try {
      // An animal watching a player who has left this world (logged off or changed dimension) is
      // released too.
      for (UUID id : new ArrayList<>(watched.keySet())) {
        if (world.method_18456().stream().noneMatch(p -> p.method_5667().equals(id))) release(watched.remove(id));
      }
      for (class_3222 player : world.method_18456()) {
        UUID id = player.method_5667();

        // Already watching something: make sure it keeps watching, and stop the
        // moment it should stop (a look, held too long, or the player within three blocks).
        class_1308 mob = watched.get(id);
        if (mob != null) {
          boolean done = mob.method_31481()
              || !mob.method_5805()
              || ticks - watchedSince.getOrDefault(id, ticks) > HOLD
              || lookedAt(player, mob)           // a look breaks the stillness
              || mob.method_5858(player) < 9;
          if (done) {
            release(mob);
            watched.remove(id);
            readyAt.put(id, ticks + (long) COOLDOWN);
          } else {
            facePlayer(mob, player);
            // Horizontal velocity is zeroed each tick while the vertical part is kept, so it stays
            // in place but still falls.
            mob.method_18800(0, mob.method_18798().field_1351, 0); // hold still against gravity
          }
          continue;
        }

        if (ticks % INTERVAL != 0) continue;
        if (ticks < readyAt.getOrDefault(id, 0L)) continue;
        if (world.method_8409().method_43058() >= CHANCE) continue;

        class_1308 target = findUnseenAnimal(world, player);
        if (target != null) {
          // The animal is kept still through the same flag that release clears; release skips
          // removed mobs.
          target.method_5977(true);
          facePlayer(target, player);
          watched.put(id, target);
          watchedSince.put(id, ticks);
        }
      }
    } catch (Throwable t) {
      Loss.LOGGER.warn("Watching animals tick failed: {}", t.toString());
    }
  }

  private static class_1308 findUnseenAnimal(class_3218 world, class_3222 player) {
    class_238 box = player.method_5829().method_1014(RANGE);
    List<class_1308> animals = world.method_8390(class_1308.class, box,
        m -> (m instanceof class_10730 || m instanceof class_1472 || m instanceof class_1452 || m instanceof class_1428)
            && m.method_5805() && !m.method_5987());
    for (class_1308 animal : animals) {
      // The first match in the list order is returned, not the nearest one.
      if (!lookedAt(player, animal)) return animal; // one you're not already looking at
    }
    return null;
  }

  private static void release(class_1308 mob) {
    if (!mob.method_31481()) mob.method_5977(false);
  }

  private static void facePlayer(class_1308 mob, class_3222 player) {
    double dx = player.method_23317() - mob.method_23317();
    double dz = player.method_23321() - mob.method_23321();
    float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90f;
    mob.method_36456(yaw);
    mob.method_5847(yaw);
    mob.method_5636(yaw);
  }

  /** Is the animal in the player's view (they could see it turn)? */
  private static boolean lookedAt(class_3222 player, class_1308 mob) {
    class_243 to = mob.method_5829().method_1005().method_1020(player.method_33571());
    double len = to.method_1033();
    // With the eye inside the animal's centre there is no direction, so it counts as looked at and
    // ends or blocks the stare.
    if (len < 0.0001) return true;
    return player.method_5720().method_1026(to.method_1021(1.0 / len)) > LOOK_DOT;
  }
}
