/*
 * Hunts the nearest player, grabs them within reach and drags them toward water. Each biomeTick
 * turns it to face the player, then the grabbing flag picks hunt or drag. Hunt steers at the
 * player with random sideways drift, and reaching 2.5 blocks starts a grab. Drag moves toward
 * water found within 10 blocks and pulls and hurts the player. It lets go once the player is over
 * 6 blocks away, on two player-state checks, or after 140 grab ticks; only the timed-out release
 * blocks regrabbing for 140 ticks.
 */
package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

// Biome stalker that closes in on the nearest player, grabs them and drags
// them toward nearby water.
public class DrownedWatcherEntity extends BiomeStalkerEntity {
	private int anger = 0;
	private int grabTicks = 0;
	private int lastDamage = 0;
	private int lastVoice = 0;
	private boolean grabbing = false;
	/** A grab that timed out lets the player go: no new grab before this tick. */
	private int regrabAfter = 0;

	public DrownedWatcherEntity(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
	}

	public static class_5132.class_5133 createAttributes() {
		return baseAttributes(64, 0.29, 6.0)
			.method_26868(class_5134.field_23717, 32)
			.method_26868(class_5134.field_23718, 0.7);
	}

	@Override
	protected void method_5959() {
		this.field_6201.method_6277(0, new class_1347(this));
	}

	@Override
	protected class_5321<class_1959> homeBiome() {
		return class_1972.field_9471;
	}

	@Override
	protected int retreatLight() {
		return 13;
	}

	@Override
	protected void biomeTick(class_3218 world, class_1657 nearest, double dist) {
		facePlayer(nearest);
		boolean inWater = this.method_5799();
		// True only when it is on land and not grabbing.
		setWatchedSlow(!inWater && !grabbing);

		if (grabbing) {
			drag(world, nearest, dist);
		} else {
			hunt(world, nearest, dist);
		}

		// Particles around it while in water.
		if (this.field_6012 % 6 == 0 && inWater) {
			world.method_65096(class_2398.field_11247,
				this.method_23317(), this.method_23318() + 0.6, this.method_23321(),
				2, 0.3, 0.3, 0.3, 0.0);
		}
	}

	// ---- approach ------------------------------------------------------------

	private void hunt(class_3218 world, class_1657 nearest, double dist) {
		this.method_5980(nearest);
		this.method_5728(true);
		// Irregular steering: direct bearing plus random sideways drift,
		// at random intervals.
		if (this.field_6012 % (5 + this.field_5974.method_43048(6)) == 0) {
			// Horizontal offset to the player. The modulus above is re-rolled each tick between 5
			// and 10, so steering updates come at irregular ticks.
			class_243 to = new class_243(
				nearest.method_23317() - this.method_23317(), 0,
				nearest.method_23321() - this.method_23321());
			// Skips a near-zero vector, within about 0.32 blocks, before normalizing it.
			if (to.method_1027() > 0.1) {
				to = to.method_1029();
				// Perpendicular (-z, 0, x), scaled to a drift in [-0.11, 0.11).
				class_243 side = new class_243(-to.field_1350, 0, to.field_1352)
					.method_1021((this.field_5974.method_43058() - 0.5) * 0.22);
				// Forward speed is 0.34 to 0.48. Example: with the player due +x, vel is
				// (0.34..0.48, y, drift).
				class_243 vel = to.method_1021(0.34 + this.field_5974.method_43058() * 0.14).method_1019(side);
				// Horizontal velocity is replaced, while vertical velocity is kept so gravity and
				// jumps still apply.
				this.method_18800(vel.field_1352, this.method_18798().field_1351, vel.field_1350);
			}
		}
		// Reaching 2.5 blocks starts a grab, unless one timed out less than 140 ticks ago, so the
		// next biomeTick calls drag instead of hunt.
		if (dist <= 2.5 && this.field_6012 >= regrabAfter) {
			startGrab(world, nearest);
		}
	}

	/**
	 * Resetting grabTicks gives each grab its own 140-tick limit.
	 */
	private void startGrab(class_3218 world, class_1657 nearest) {
		grabbing = true;
		grabTicks = 0;
		sfx(world, ModSounds.HORROR_STING, 172, 1.0f, 0.85f);
	}

	// ---- grab ----------------------------------------------------------------

	private void drag(class_3218 world, class_1657 nearest, double dist) {
		// This release leaves regrabAfter unchanged, so a player who comes back within 2.5 blocks
		// can be grabbed again at once.
		if (dist > 6.0 || nearest.method_68878() || nearest.method_7325()) {
			grabbing = false;
			this.method_5728(false);
			return;
		}
		grabTicks++;
		this.method_5980(nearest);

		boolean meWet = this.method_5799();
		boolean pWet = nearest.method_5799();

		// Move toward the nearest water; if none is found, sink while in water.
		class_2338 water = nearestWater(world, this.method_24515(), 10);
		// Heads for the water block's centre at 0.18 per tick. While it is itself in water, its
		// vertical speed is fixed at -0.16, so it sinks instead of rising toward the target.
		if (water != null) {
			class_243 toW = new class_243(
				water.method_10263() + 0.5 - this.method_23317(),
				water.method_10264() - this.method_23318(),
				water.method_10260() + 0.5 - this.method_23321());
			if (toW.method_1027() > 0.01) {
				toW = toW.method_1029().method_1021(0.18);
				this.method_18800(toW.field_1352, meWet ? -0.16 : toW.field_1351, toW.field_1350);
			}
		} else if (meWet) {
			// With no water nearby but already wet, it keeps its horizontal motion and sinks.
			this.method_18800(this.method_18798().field_1352, -0.16, this.method_18798().field_1350);
		}

		// Pull the player toward it and push the new velocity to the client.
		if (nearest instanceof class_3222 serverPlayer) {
			// Vector from the player to the watcher.
			class_243 pull = this.method_73189().method_1020(nearest.method_73189());
			if (pull.method_1027() > 0.01) {
				// The player's own velocity is cut to 60% each tick, then a 0.24 pull toward the
				// watcher is added. The downward push is stronger (-0.16) while the watcher is
				// wet.
				pull = pull.method_1029().method_1021(0.24);
				double dy = meWet ? -0.16 : -0.05;
				serverPlayer.method_18799(serverPlayer.method_18798().method_1021(0.6)
					.method_1031(pull.field_1352, dy, pull.field_1350));
				// Only server players get this, because the packet is sent over that player's own
				// connection.
				serverPlayer.field_13987.method_14364(new class_2743(serverPlayer));
			}
		}

		// Damage at most every 10 ticks; more when both are in water.
		if (this.field_6012 - lastDamage > 10) {
			// The check is a strict greater-than, so hits come at most every 11 ticks. Example: a
			// hit at tick 100 allows the next at 111.
			lastDamage = this.field_6012;
			float dmg = (pWet && meWet) ? 5.0f : 3.0f;
			// 5 damage when both are in water, otherwise 3.
			nearest.method_64397(world, world.method_48963().method_48812(this), dmg);
			applyDebuff(world, nearest);
			world.method_65096(class_2398.field_11238,
				nearest.method_23317(), nearest.method_23318() + 0.3, nearest.method_23321(),
				12, 0.3, 0.3, 0.3, 0.0);
		}

		// Release after a limited time.
		if (grabTicks > 140) {
			// Released after 141 drag ticks, then no regrab for 140 ticks.
			grabbing = false;
			regrabAfter = this.field_6012 + 140;
			this.method_5728(false);
		}
	}

	// ---- helpers ------------------------------------------------------------

	private void facePlayer(class_1657 player) {
		double dx = player.method_23317() - this.method_23317();
		double dz = player.method_23321() - this.method_23321();
		// Subtracting 90 turns the atan2 angle into entity yaw. A player straight along +z gives
		// atan2 = 90 degrees, so yaw is 0.
		float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
		this.method_36456(yaw);
		this.field_6241 = yaw;
		this.field_6283 = yaw;
	}

	/**
	 * Samples every second column out to r in x and z, giving 121 columns for r = 10, over five
	 * layers from 3 below to 1 above. That is 605 block reads per call. It returns the match with
	 * the smallest squared distance, keeps the first of equal ones, and returns null when none
	 * match.
	 */
	private class_2338 nearestWater(class_3218 world, class_2338 c, int r) {
		class_2338 best = null;
		double bestD = Double.MAX_VALUE;
		for (int dx = -r; dx <= r; dx += 2) {
			for (int dz = -r; dz <= r; dz += 2) {
				for (int dy = -3; dy <= 1; dy++) {
					class_2338 pos = c.method_10069(dx, dy, dz);
					if (world.method_8320(pos).method_27852(class_2246.field_10382)) {
						double dd = c.method_10262(pos);
						if (dd < bestD) { bestD = dd; best = pos; }
					}
				}
			}
		}
		return best;
	}

	@Override
	protected void applyDebuff(class_3218 world, class_1657 player) {
		// Being in water raises the first effect's amplifier from 0 to 1 and adds a third 60-tick
		// effect.
		boolean wet = player.method_5799();
		// Stronger effects while the player is in water.
		player.method_6092(new class_1293(class_1294.field_5909, 220, wet ? 1 : 0));
		player.method_6092(new class_1293(class_1294.field_5901, 200, 0));
		if (wet) player.method_6092(new class_1293(class_1294.field_38092, 60, 0));
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		if (source.method_5529() instanceof class_1657) {
			anger += 2;
		}
		return super.method_64397(world, source, amount);
	}

	@Override
	public void method_5650(class_1297.class_5529 reason) {
		// The particle burst happens only for these two removal reasons and only in a server
		// world; super runs for every reason.
		if ((reason == class_1297.class_5529.field_26998 || reason == class_1297.class_5529.field_26999)
			&& this.method_73183() instanceof class_3218 serverWorld) {
			// Burst of particles on removal.
			serverWorld.method_65096(class_2398.field_11247,
				this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
				16, 0.4, 0.4, 0.4, 0.0);
		}
		super.method_5650(reason);
	}
}
