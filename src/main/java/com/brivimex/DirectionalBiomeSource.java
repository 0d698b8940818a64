/*
 * Picks a biome for each 4-block cell from its horizontal distance and angle around the origin.
 * Cells closer than PLAINS_RADIUS blocks get plains. Further out, the angle plus a small per-cell
 * hash offset picks one of six angular bands. The codec stores the seven biome holders, the
 * possible-biomes stream lists the same seven, and register puts the codec into the registry under
 * ID.
 */
package com.brivimex;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6544;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Directional biome bands around the world origin, with plains in the centre.
 * A small per-cell hash jitters the band borders.
 */
public class DirectionalBiomeSource extends class_1966 {
	/**
	 * Registry key under which register stores CODEC.
	 */
	public static final class_2960 ID = class_2960.method_60655("loss", "directional");

	/**
	 * The seven field names line up with the constructor's parameter order, which is the order
	 * apply passes the decoded holders in.
	 */
	public static final MapCodec<DirectionalBiomeSource> CODEC =
		RecordCodecBuilder.mapCodec(instance -> instance.group(
				class_1959.field_24677.fieldOf("plains").forGetter(b -> b.plains),
				class_1959.field_24677.fieldOf("forest").forGetter(b -> b.forest),
				class_1959.field_24677.fieldOf("desert").forGetter(b -> b.desert),
				class_1959.field_24677.fieldOf("taiga").forGetter(b -> b.taiga),
				class_1959.field_24677.fieldOf("snowy").forGetter(b -> b.snowy),
				class_1959.field_24677.fieldOf("birch").forGetter(b -> b.birch),
				class_1959.field_24677.fieldOf("swamp").forGetter(b -> b.swamp)
		).apply(instance, DirectionalBiomeSource::new));

	/** Block radius around origin kept as pure plains. */
	public static final int PLAINS_RADIUS = 480;

	private final class_6880<class_1959> plains;
	private final class_6880<class_1959> forest;
	private final class_6880<class_1959> desert;
	private final class_6880<class_1959> taiga;
	private final class_6880<class_1959> snowy;
	private final class_6880<class_1959> birch;
	private final class_6880<class_1959> swamp;

	public DirectionalBiomeSource(class_6880<class_1959> plains, class_6880<class_1959> forest,
								  class_6880<class_1959> desert, class_6880<class_1959> taiga,
								  class_6880<class_1959> snowy, class_6880<class_1959> birch,
								  class_6880<class_1959> swamp) {
		this.plains = plains;
		this.forest = forest;
		this.desert = desert;
		this.taiga = taiga;
		this.snowy = snowy;
		this.birch = birch;
		this.swamp = swamp;
	}

	public static void register() {
		class_2378.method_10230(class_7923.field_41156, ID, CODEC);
		Loss.LOGGER.info("Directional biome source registered.");
	}

	@Override
	protected MapCodec<? extends class_1966> method_28442() {
		return CODEC;
	}

	@Override
	protected Stream<class_6880<class_1959>> method_49494() {
		// Must list every holder method_38109 can return, plains included.
		return Stream.of(plains, forest, desert, taiga, snowy, birch, swamp);
	}

	@Override
	public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
		// Biome coords -> block coords (biome cell is 4 blocks).
		double bx = x << 2;
		double bz = z << 2;
		double dist = Math.sqrt(bx * bx + bz * bz);
		// The y argument is never used, so each column has one biome at every height. Example:
		// biome cell (100, 50) is block (400, 200), about 447 blocks out, so it is plains.
		if (dist < PLAINS_RADIUS) return plains;

		// atan2 gives -180..180 degrees, with +x at 0 and +z at 90.
		double ang = Math.toDegrees(Math.atan2(bz, bx));
		// Jitter the angle per cell so borders are not straight lines.
		ang += (hash(x, z) - 0.5) * 14.0;
		// The offset is at most ±7 degrees, so the angle can only leave -180..180 by 7, and a
		// single wrap brings it back.
		if (ang > 180.0) ang -= 360.0;
		else if (ang < -180.0) ang += 360.0;

		if (ang >= -45 && ang < 45) return birch;          // east
		if (ang >= 135 || ang < -135) return swamp;        // west
		// Example: cell (0, 200) sits at 90 degrees, and the offset moves it to 83..97, so border
		// cells fall to desert or forest depending on their hash.
		if (ang >= 45 && ang < 135) return ang < 90 ? desert : forest; // southeast desert, southwest forest
		// north: taiga north-east, snowy north-west
		return ang < -90 ? snowy : taiga;
	}

	/**
	 * Depends only on the cell coordinates, so a cell always gets the same offset and the borders
	 * do not change between calls. Keeping 24 bits and dividing by 2^24 gives a value in [0, 1).
	 */
	private static double hash(int x, int z) {
		long h = x * 341873128712L + z * 132897987541L;
		h ^= h >>> 13;
		h *= 2685821657736338717L;
		h ^= h >>> 17;
		return (double) (h >>> 11 & 0xFFFFFF) / 0x1000000;
	}
}
