package com.brivimex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * Tagged figures that come close to a player turn and run from them, then
 * vanish once they are far enough away, have fled long enough, or no player
 * is left nearby.
 */
public class Vigils {
  public static final String TAG = "loss_vigil";

  /** How often to sweep for tagged figures near players. */
  private static final int INTERVAL = 5;

  /** Distance from a player at which a tagged figure starts fleeing. */
  private static final double TRIGGER = 11.0;

  /**
   * Horizontal distance moved per tick while fleeing, applied each tick a figure is in the fleeing
   * map.
   */
  private static final double FLEE_STEP = 1.05;
  private static final double GONE_DIST = 45.0;
  /**
   * Counted in world ticks from the tick the figure entered the fleeing map; at 20 ticks a second
   * 80 ticks is about 4 seconds.
   */
  private static final int FLEE_MAX_TICKS = 80; // ~4s, then it despawns regardless

  /** Fleeing figure id -> tick it started fleeing. */
  private static final Map<UUID, Long> fleeing = new HashMap<>();
  /**
   * Counts only ticks of the world that passes the dimension check, so INTERVAL and FLEE_MAX_TICKS
   * are measured in those ticks.
   */
  private static long ticks = 0;

  public static void register() {
    ServerTickEvents.END_WORLD_TICK.register(Vigils::onTick);
    Loss.LOGGER.info("Vigils active.");
  }

  private static void onTick(class_3218 world) {
    // Runs only for the one dimension key compared here; every other world returns before the
    // counter moves.
    if (world.method_27983() != class_1937.field_25179) return;
    ticks++;
    try {
      // Any tagged figure near a player starts fleeing.
      if (ticks % INTERVAL == 0) {
        for (class_3222 player : world.method_18456()) {
          List<LurkerEntity> figures = world.method_8390(
              LurkerEntity.class,
              player.method_5829().method_1014(TRIGGER),
              figure -> figure.method_5752().contains(TAG) && !fleeing.containsKey(figure.method_5667()));
          // The filter skips figures already fleeing, so the start tick recorded here is never
          // reset by a later sweep.
          for (LurkerEntity figure : figures) fleeing.put(figure.method_5667(), ticks);
        }
      }

      // Runs every tick, not only on sweep ticks, so a fleeing figure moves and turns each tick.
      driveFleeing(world);
    } catch (Throwable t) {
      Loss.LOGGER.warn("Vigils tick failed: {}", t.toString());
    }
  }

  private static void driveFleeing(class_3218 world) {
    if (fleeing.isEmpty()) return;
    fleeing.entrySet().removeIf(entry -> {
      class_1297 entity = world.method_66347(entry.getKey());
      // Entries whose figure is no longer found, or is removed, are dropped without any other
      // action.
      if (!(entity instanceof LurkerEntity figure) || figure.method_31481()) return true;

      // Uses the nearest player within 80 blocks, which may differ from the player that triggered
      // the flight.
      class_3222 player = (class_3222) world.method_18460(figure, 80.0);
      if (player == null) { // everybody left range; just despawn
        figure.method_31472();
        return true;
      }

      double dx = figure.method_23317() - player.method_23317();
      double dz = figure.method_23321() - player.method_23321();
      double h = Math.sqrt(dx * dx + dz * dz);
      // When the figure stands on the player's column there is no away direction, so it is pushed
      // along +x instead of dividing by zero.
      if (h < 0.001) {
        dx = 1;
        dz = 0;
        h = 1;
      }
      figure.method_5784(class_1313.field_6308, new class_243(dx / h * FLEE_STEP, -0.2, dz / h * FLEE_STEP));

      // Face directly away from the player - the way it's already running.
      float away = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90f;
      figure.method_36456(away);
      figure.method_5636(away);
      figure.method_5847(away);

      // Example: a figure that started fleeing at tick 100 is despawned at tick 181, the first
      // tick where the difference exceeds 80.
      long fleeingFor = ticks - entry.getValue();
      // Distance is to the current nearest player, so walking after the figure keeps it under 45
      // blocks and only the time limit ends it.
      if (Math.sqrt(figure.method_5858(player)) > GONE_DIST || fleeingFor > FLEE_MAX_TICKS) {
        figure.method_31472();
        return true;
      }
      return false;
    });
  }
}
