/*
 * Runs at the end of each overworld tick and keeps at most one figure per player. A player with a
 * figure is checked every tick: the figure goes if it was already removed, is older than LIFETIME,
 * or falls inside the look cone, and every removal starts a COOLDOWN. A player without one gets a
 * spawn roll every INTERVAL ticks, once past the cooldown and at least 200 blocks from spawn.
 * tracks lets EdgeFigureEntity discard copies not in active, and any exception from a tick is
 * logged and swallowed.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;

/**
 * Occasionally places a figure to the side of a player who is far from world
 * spawn. It vanishes when looked at, or after {@link #LIFETIME} ticks.
 */
public final class EdgeFigures {
	private EdgeFigures() {}

	private static final int INTERVAL = 100;
	private static final double CHANCE = 0.02;
	private static final int COOLDOWN = 5400;   // 4.5 min between appearances
	private static final int LIFETIME = 300;    // ticks before it vanishes unseen
	/** Side-offset band, in blocks. */
	private static final double SIDE_MIN = 6.0, SIDE_MAX = 11.0;
	private static final double SEEN_DOT = 0.82; // ~35°: a glance is enough

	private static final Map<UUID, EdgeFigureEntity> active = new HashMap<>();
	private static final Map<UUID, Integer> spawnedAt = new HashMap<>();
	private static final Map<UUID, Long> readyAt = new HashMap<>();
	/**
	 * Counts overworld ticks only, and it is the clock for spawnedAt and readyAt.
	 */
	private static int ticks = 0;

	public static void register() {
		ServerTickEvents.END_WORLD_TICK.register(EdgeFigures::onTick);
		Loss.LOGGER.info("Edge figures active.");
	}

	private static void onTick(class_3218 world) {
		if (world.method_27983() != class_1937.field_25179) return;
		ticks++;
		try {
			for (class_3222 player : world.method_18456()) {
				UUID id = player.method_5667();
				EdgeFigureEntity f = active.get(id);
				if (f != null) {
					// A missing spawnedAt entry defaults to the current tick, which counts as age
					// 0.
					if (f.method_31481() || ticks - spawnedAt.getOrDefault(id, ticks) >  LIFETIME) {
						f.method_31472();
						active.remove(id);
						readyAt.put(id, ticks + (long) COOLDOWN);
						continue;
					}
					if (lookedAt(player, f)) {
						f.method_31472();
						active.remove(id);
						readyAt.put(id, ticks + (long) COOLDOWN);
					}
					continue;
				}
				// Only spawn rolls are gated to every 100th tick.
				if (ticks % INTERVAL != 0) continue;
				// With no entry, the default of 0 never blocks a first spawn.
				if (ticks < readyAt.getOrDefault(id, 0L)) continue;
				if (distFromSpawn(world, player) < 200.0) continue;
				// A 2% chance per roll averages one figure per 50 eligible rolls, about 5000
				// ticks.
				if (world.method_8409().method_43058() >= CHANCE) continue;
				spawn(world, player, id);
			}
		} catch (Throwable t) {
			Loss.LOGGER.warn("Edge figures tick failed: {}", t.toString());
		}
	}

	/** True while the figure is one this class tracks for a player. */
	static boolean tracks(EdgeFigureEntity f) {
		// A linear scan over active, run each tick by every figure.
		return active.containsValue(f);
	}

	private static void spawn(class_3218 world, class_3222 player, UUID id) {
		// Horizontal direction perpendicular to the look vector, randomly left or right.
		class_243 look = player.method_5720();
		// Horizontal perpendicular to the look vector. Example: looking along +x (1,0,0) gives
		// side (0,0,1).
		class_243 side = new class_243(-look.field_1350, 0, look.field_1352);
		if (side.method_1027() < 1.0e-4) return;     // looking straight up or down
		side = side.method_1029();
		if (world.method_8409().method_43056()) side = side.method_1021(-1.0);
		for (int tries = 0; tries < 8; tries++) {
			double dist = SIDE_MIN + world.method_8409().method_43058() * (SIDE_MAX - SIDE_MIN);
			int x = (int) Math.floor(player.method_23317() + side.field_1352 * dist);
			int z = (int) Math.floor(player.method_23321() + side.field_1350 * dist);
			// Columns in unloaded chunks are skipped rather than loaded.
			if (!world.method_8393(x >> 4, z >> 4)) continue;
			int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
			class_2338 foot = new class_2338(x, y, z);
			// The foot block must be empty and the block beneath it solid.
			if (!world.method_8320(foot).method_26215()
				|| world.method_8320(foot.method_10074()).method_26215()) continue;
			EdgeFigureEntity f =
				ModEntities.EDGE_FIGURE.method_5883(world, class_3730.field_16467);
			// A failed creation gives up the whole spawn, not just this column.
			if (f == null) return;
			double dx = player.method_23317() - (x + 0.5);
			double dz = player.method_23321() - (z + 0.5);
			// Yaw that faces the player, using the same -90 offset as entity yaw.
			float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
			f.method_5808(x + 0.5, y, z + 0.5, yaw, 0.0f);
			f.method_5847(yaw);
			f.method_5636(yaw);
			// Only a figure that was actually added is tracked. After a usable column is found,
			// the method returns whether or not the add succeeded.
			if (world.method_8649(f)) {
				active.put(id, f);
				spawnedAt.put(id, ticks);
			}
			return;
		}
	}

	private static boolean lookedAt(class_3222 player, EdgeFigureEntity f) {
		class_243 to = f.method_5829().method_1005().method_1020(player.method_33571());
		double len = to.method_1033();
		// A figure at the eye position counts as seen.
		if (len < 1.0e-4) return true;
		return player.method_5720().method_1026(to.method_1021(1.0 / len)) > SEEN_DOT;
	}

	private static double distFromSpawn(class_3218 world, class_3222 player) {
		// Horizontal distance only; height is ignored.
		class_2338 spawn = world.method_74854().comp_4915().comp_2208();
		double dx = player.method_23317() - spawn.method_10263();
		double dz = player.method_23321() - spawn.method_10260();
		return Math.sqrt(dx * dx + dz * dz);
	}
}
