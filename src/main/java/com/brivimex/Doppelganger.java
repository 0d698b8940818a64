package com.brivimex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;

/**
 * Occasionally places a figure some distance ahead of a player who is far from
 * world spawn. It keeps facing the player and vanishes when looked at or when
 * the player comes close.
 */
public final class Doppelganger {
	private Doppelganger() {}

	/** Ticks between spawn rolls. */
	private static final int INTERVAL = 100;
	/** Per-roll spawn chance. */
	private static final double CHANCE = 0.02;
	/** Ticks before the next figure may spawn for the same player. */
	private static final int COOLDOWN = 6000;
	/** Spawn band around the player, in blocks. */
	private static final double MIN_RANGE = 26.0, MAX_RANGE = 44.0;
	/** Vanish when the player comes this close. */
	private static final double VANISH_DIST = 14.0;
	/** Cosine of the look-vanish cone (~10°). */
	private static final double SEEN_DOT = 0.985;

	/**
	 * Holds at most one figure per player; keyed by UUID so the entry outlives a reconnect.
	 */
	private static final Map<UUID, DoppelgangerEntity> active = new HashMap<>();
	private static final Map<UUID, Long> readyAt = new HashMap<>();
	/**
	 * Counts only overworld ticks, because the counter is incremented after the dimension check;
	 * cooldowns are measured in this count.
	 */
	private static long ticks = 0;

	public static void register() {
		ServerTickEvents.END_WORLD_TICK.register(Doppelganger::onTick);
		Loss.LOGGER.info("Doppelganger active.");
	}

	private static void onTick(class_3218 world) {
		if (world.method_27983() != class_1937.field_25179) return;
		ticks++;
		try {
			for (class_3222 player : world.method_18456()) {
				UUID id = player.method_5667();
				DoppelgangerEntity d = active.get(id);
				if (d != null) {
					// A removed figure (for example one hit by a player) still starts the
					// cooldown, just like a vanish.
					if (d.method_31481()) {
						active.remove(id);
						readyAt.put(id, ticks + COOLDOWN);
						continue;
					}
					double dist = Math.sqrt(d.method_5858(player));
					facePlayer(d, player);
					if (dist < VANISH_DIST || lookedAt(player, d)) {
						vanish(world, d);
						active.remove(id);
						readyAt.put(id, ticks + COOLDOWN);
					}
					// While a figure is active, the player gets no spawn roll.
					continue;
				}
				// Rolls happen once every 100 ticks, so at a 2% chance about one figure appears
				// per 5000 eligible ticks on average.
				if (ticks % INTERVAL != 0) continue;
				// A player with no recorded cooldown defaults to 0, so they are eligible at once.
				if (ticks < readyAt.getOrDefault(id, 0L)) continue;
				// Only away from world spawn.
				if (distFromSpawn(world, player) < AgeLogic.START_DISTANCE) continue;
				if (world.method_8409().method_43058() >= CHANCE) continue;
				spawn(world, player, id);
			}
		} catch (Throwable t) {
			Loss.LOGGER.warn("Doppelganger tick failed: {}", t.toString());
		}
	}

	/** True while the figure is one this class tracks for a player. */
	static boolean tracks(DoppelgangerEntity d) {
		return active.containsValue(d);
	}

	private static void spawn(class_3218 world, class_3222 player, UUID id) {
		// Somewhere roughly ahead of where the player is facing.
		float yaw = player.method_36454() * 0.017453292f;
		class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
		for (int tries = 0; tries < 10; tries++) {
			// Spreads the spawn up to ±0.4 rad (about ±23°) around the facing direction.
			double angle = Math.atan2(fwd.field_1350, fwd.field_1352)
				+ (world.method_8409().method_43058() - 0.5) * 0.8;
			double dist = MIN_RANGE + world.method_8409().method_43058() * (MAX_RANGE - MIN_RANGE);
			int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
			int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
			// Skips unloaded chunks so that the height lookup below does not load or generate
			// them.
			if (!world.method_8393(x >> 4, z >> 4)) continue;
			int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
			class_2338 foot = new class_2338(x, y, z);
			// Needs air at the foot position and something that is not air beneath it.
			if (!world.method_8320(foot).method_26215()
				|| world.method_8320(foot.method_10074()).method_26215()) continue;
			DoppelgangerEntity dg =
				ModEntities.DOPPELGANGER.method_5883(world, class_3730.field_16467);
			// If the entity cannot be created, this call gives up rather than retrying.
			if (dg == null) return;
			dg.method_5808(x + 0.5, y, z + 0.5, 0.0f, 0.0f);
			facePlayer(dg, player);
			// The figure is tracked only if it was actually added to the world.
			if (world.method_8649(dg)) active.put(id, dg);
			return;
		}
	}

	private static void facePlayer(DoppelgangerEntity d, class_3222 p) {
		double dx = p.method_23317() - d.method_23317();
		double dz = p.method_23321() - d.method_23321();
		float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
		d.method_36456(yaw);
		d.method_5847(yaw);
		d.method_5636(yaw);
	}

	private static boolean lookedAt(class_3222 player, DoppelgangerEntity d) {
		class_243 to = d.method_5829().method_1005().method_1020(player.method_33571());
		double len = to.method_1033();
		// When the eye is practically inside the figure there is no direction to test, so it
		// counts as seen.
		if (len < 1.0e-4) return true;
		return player.method_5720().method_1026(to.method_1021(1.0 / len)) > SEEN_DOT;
	}

	private static void vanish(class_3218 world, DoppelgangerEntity d) {
		// A puff of particles where it stood.
		world.method_65096(class_2398.field_11251, d.method_23317(), d.method_23318() + 1.0,
			d.method_23321(), 10, 0.2, 0.5, 0.2, 0.01);
		d.method_31472();
	}

	private static double distFromSpawn(class_3218 world, class_3222 player) {
		class_2338 spawn = world.method_74854().comp_4915().comp_2208();
		double dx = player.method_23317() - spawn.method_10263();
		double dz = player.method_23321() - spawn.method_10260();
		return Math.sqrt(dx * dx + dz * dz);
	}
}
