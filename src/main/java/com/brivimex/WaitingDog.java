/*
 * Tends at most one dog per player, keyed by the player's UUID, on each tick of a single
 * dimension. A player with a dog in `active` has its status checked every tick. If the dog is
 * gone, only a cooldown starts. If the player looks at it, `lastSeen` is refreshed. Once it has
 * gone unseen long enough, `leaveFlower` runs and the dog is discarded. A player without a dog
 * gets a spawn roll every `CHECK_INTERVAL` ticks, if past cooldown and far from spawn. `spawn`
 * then builds the kennel and sign and places the dog facing the player.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1493;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2741;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_8242;

/**
 * Far from spawn, a named dog sometimes sits waiting beside a small kennel and
 * a sign near the player. Once the player has not looked at it for a while it
 * leaves, with a flower left where it sat.
 *
 * Kept rare: a low spawn chance checked only now and then, and a long
 * cooldown after each dog.
 */
public class WaitingDog {
  public static final String TAG = "loss_dog";

  private static final int CHECK_INTERVAL = 200; // 10s
  /**
   * With one roll per 200 ticks, a 0.025 chance averages 40 rolls, about 8000 ticks, before a dog
   * appears for an eligible player, on top of `COOLDOWN`.
   */
  private static final double SPAWN_CHANCE = 0.025;
  private static final double MIN_RANGE = 10.0;
  private static final double MAX_RANGE = 18.0;
  /**
   * Cosine threshold for `isSeen`: 0.4 means the dog must be within about 66 degrees of the
   * player's look direction.
   */
  private static final double SEEN_DOT = 0.4;
  private static final double SEEN_DIST = 40.0;
  /**
   * Compared with a strict greater-than, so a dog last seen at tick 1000 leaves on tick 1201.
   */
  private static final int FORGET_TICKS = 200; // ~10s unseen -> leaves
  /**
   * Counted from the tick the dog is removed, whether it left on its own or vanished some other
   * way.
   */
  private static final int COOLDOWN = 9600; // ~8min

  private static final String[] DOG_NAMES = { "Biscuit", "Daisy", "Rusty", "Bella", "Scout", "Pip", "Cooper" };
  /**
   * Up to four lines per entry are written; shorter entries leave the remaining lines blank.
   */
  private static final String[][] SIGN_LINES = {
      { "Be right", "back..." },
      { "See you", "soon..." },
      { "Sit." },
  };

  private static final Map<UUID, class_1493> active = new HashMap<>();
  /**
   * A missing entry is read as the current tick, so it never counts as unseen; `spawn` also primes
   * it.
   */
  private static final Map<UUID, Long> lastSeen = new HashMap<>();
  /**
   * Earliest tick a new spawn may be rolled; a missing entry defaults to 0, so the player is
   * eligible at once.
   */
  private static final Map<UUID, Long> readyAt = new HashMap<>();
  /**
   * Counts only ticks of the accepted dimension, because the increment comes after the dimension
   * check.
   */
  private static long ticks = 0;

  public static void register() {
    ServerTickEvents.END_WORLD_TICK.register(WaitingDog::onTick);
    Loss.LOGGER.info("Waiting dog active.");
  }

  private static void onTick(class_3218 world) {
    if (world.method_27983() != class_1937.field_25179) return;
    ticks++;
    try {
      for (class_3222 player : world.method_18456()) {
        UUID id = player.method_5667();

        class_1493 dog = active.get(id);
        if (dog != null) {
          // The dog was removed or died by other means: no flower, but the cooldown still starts.
          if (dog.method_31481() || !dog.method_5805()) {
            active.remove(id);
            readyAt.put(id, ticks + COOLDOWN);
            continue;
          }
          if (isSeen(player, dog)) lastSeen.put(id, ticks);
          // Refreshing `lastSeen` first means a dog being looked at this tick always gives a
          // difference of 0.
          if (ticks - lastSeen.getOrDefault(id, ticks) > FORGET_TICKS) {
            leaveFlower(world, dog);
            dog.method_31472();
            active.remove(id);
            readyAt.put(id, ticks + COOLDOWN);
          }
          // While a dog is tracked, this player never reaches the spawn roll.
          continue;
        }

        // The cheap checks run first; the random roll comes last, so the chance applies only to
        // eligible checks.
        if (ticks % CHECK_INTERVAL != 0) continue;
        if (ticks < readyAt.getOrDefault(id, 0L)) continue;
        // Never right by spawn.
        if (distanceFromSpawn(world, player) < AgeLogic.START_DISTANCE) continue;
        if (world.method_8409().method_43058() >= SPAWN_CHANCE) continue;
        spawn(world, player, id);
      }
    } catch (Throwable t) {
      Loss.LOGGER.warn("Waiting dog tick failed: {}", t.toString());
    }
  }

  private static void spawn(class_3218 world, class_3222 player, UUID id) {
    // Uniform angle in [0, 2π) and radius in [10, 18); e.g. angle 0 and radius 10 puts the spot at
    // `floor(px + 10)`, `floor(pz)`.
    double angle = world.method_8409().method_43058() * Math.PI * 2;
    double range = MIN_RANGE + world.method_8409().method_43058() * (MAX_RANGE - MIN_RANGE);
    int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * range);
    int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * range);
    // Shifting right by 4 gives the 16-block chunk index; an unloaded chunk drops this attempt
    // until the next check.
    if (!world.method_8393(x >> 4, z >> 4)) return;
    // The heightmap value is one above the top block, so `groundY` is the surface block itself.
    int groundY = world.method_8624(class_2902.class_2903.field_13202, x, z) - 1;
    if (!isNaturalGround(world, x, groundY, z)) return;

    // Built before the dog is created, so if creation or spawning fails below, the kennel and sign
    // stay without a dog.
    buildKennel(world, x, groundY, z);
    placeSign(world, x, groundY, z, world.method_8409());

    class_1493 dog = class_1299.field_6055.method_5883(world, class_3730.field_16467);
    if (dog == null) return;
    double dx = player.method_23317() - (x + 0.5);
    double dz = player.method_23321() - (z + 0.5);
    // `atan2` in degrees minus 90 turns the dog toward the player; a player straight along +z
    // gives `atan2(dz, 0)` = 90, so yaw 0.
    float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90f;
    // Centred on the block with +0.5, standing on top of the surface block.
    dog.method_5808(x + 0.5, groundY + 1, z + 0.5, yaw, 0);
    dog.method_5847(yaw);
    dog.method_5780(TAG);
    dog.method_5665(class_2561.method_43470(DOG_NAMES[world.method_8409().method_43048(DOG_NAMES.length)]));
    dog.method_5880(true);
    dog.method_6170(player);
    // sitting: the waiting pose
    dog.method_24346(true);
    dog.method_6179(true);
    dog.method_5977(true);
    dog.method_5971();

    // Tracked only if the world accepted the entity; `lastSeen` starts now, so the forget timer
    // runs from the spawn.
    if (world.method_8649(dog)) {
      active.put(id, dog);
      lastSeen.put(id, ticks);
    }
  }

  /**
   * Back wall at z-1 and roof at `groundY + 3` span x-1..x+1; side walls at x±1 are two high,
   * leaving `x`, `z` open for the dog.
   */
  private static void buildKennel(class_3218 world, int x, int groundY, int z) {
    for (int ox = -1; ox <= 1; ox++) {
      set(world, x + ox, groundY + 1, z - 1, class_2246.field_10161);
      set(world, x + ox, groundY + 2, z - 1, class_2246.field_10161);
      set(world, x + ox, groundY + 3, z - 1, class_2246.field_10161);
      set(world, x + ox, groundY + 3, z, class_2246.field_10161);
    }
    set(world, x - 1, groundY + 1, z, class_2246.field_10161);
    set(world, x - 1, groundY + 2, z, class_2246.field_10161);
    set(world, x + 1, groundY + 1, z, class_2246.field_10161);
    set(world, x + 1, groundY + 2, z, class_2246.field_10161);
    set(world, x - 1, groundY + 2, z - 1, class_2246.field_10343);
    set(world, x + 1, groundY + 2, z - 1, class_2246.field_10343);
    // Only filled if empty, so existing blocks there are kept.
    if (world.method_8320(new class_2338(x, groundY + 2, z)).method_26215()) {
      set(world, x, groundY + 2, z, class_2246.field_10343);
    }
  }

  /**
   * The sign goes two blocks beside the kennel at dog level, only into an empty spot.
   */
  private static void placeSign(class_3218 world, int x, int groundY, int z, class_5819 random) {
    class_2338 signPos = new class_2338(x + 2, groundY + 1, z);
    if (!world.method_8320(signPos).method_26215()) return;
    world.method_8652(signPos,
        class_2246.field_10121.method_9564()
            .method_11657(class_2741.field_12532, 8),
        2);
    // Without a matching block entity the sign stays blank.
    if (!(world.method_8321(signPos) instanceof class_2625 sign)) return;
    String[] lines = SIGN_LINES[random.method_43048(SIGN_LINES.length)];
    var text = new class_8242();
    for (int i = 0; i < lines.length && i < 4; i++) {
      // `method_49857` returns a new value, so the result is reassigned each pass.
      text = text.method_49857(i, class_2561.method_43470(lines[i]));
    }
    sign.method_49840(text, true);
  }

  private static void leaveFlower(class_3218 world, class_1493 dog) {
    class_2338 pos = dog.method_24515();
    // Needs an empty spot with something solid below; otherwise no flower is left.
    if (!world.method_8320(pos).method_26215()) return;
    if (world.method_8320(pos.method_10074()).method_26215()) return; // nothing to stand on
    class_2248 flower = world.method_8409().method_43056() ? class_2246.field_10449 : class_2246.field_10156;
    set(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), flower);
  }

  private static void set(class_3218 world, int x, int y, int z, class_2248 b) {
    world.method_8652(new class_2338(x, y, z), b.method_9564(), 2);
  }

  /**
   * Tests the surface block itself against five accepted block types; anything else aborts the
   * spawn before building.
   */
  private static boolean isNaturalGround(class_3218 world, int x, int groundY, int z) {
    class_2248 g = world.method_8320(new class_2338(x, groundY, z)).method_26204();
    return g == class_2246.field_10219 || g == class_2246.field_10566 || g == class_2246.field_10340
        || g == class_2246.field_10102 || g == class_2246.field_10255;
  }

  /**
   * Direction from the player's eye to the dog's box centre, normalised, dotted with the look
   * vector. Straight ahead gives 1 and perpendicular gives 0, so the latter is not seen. Zero
   * length counts as seen.
   */
  private static boolean isSeen(class_3222 player, class_1493 dog) {
    double dist = Math.sqrt(dog.method_5858(player));
    if (dist > SEEN_DIST) return false;
    class_243 to = dog.method_5829().method_1005().method_1020(player.method_33571());
    double len = to.method_1033();
    if (len < 0.0001) return true;
    return player.method_5720().method_1026(to.method_1021(1.0 / len)) > SEEN_DOT;
  }

  /**
   * Horizontal distance only; the player's Y and the spawn's Y are ignored.
   */
  private static double distanceFromSpawn(class_3218 world, class_3222 player) {
    class_2338 spawn = world.method_74854().comp_4915().comp_2208();
    double dx = player.method_23317() - spawn.method_10263();
    double dz = player.method_23321() - spawn.method_10260();
    return Math.sqrt(dx * dx + dz * dz);
  }
}
