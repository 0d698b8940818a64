package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * The figure placed by {@link EdgeFigures}: no AI, persistent, silent, never
 * damaged; removed when a player hits it.
 */
public class EdgeFigureEntity extends class_1588 {

	/**
	 * Same setup as the doppelganger figure: no experience, no AI, persistent, plus silent.
	 */
	public EdgeFigureEntity(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 0;
		this.method_5977(true);
		this.method_5971();
		this.method_5803(true);     // silent
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
			.method_26868(class_5134.field_23716, 10.0D)
			.method_26868(class_5134.field_23719, 0.0D);
	}

	/**
	 * No goals, never despawns on distance, and makes no ambient sound.
	 */
	@Override protected void method_5959() {}
	@Override public boolean method_5810() { return false; }
	@Override public boolean method_5974(double distance) { return false; }
	@Override protected class_3414 method_5994() { return null; }

	/** A figure that EdgeFigures no longer tracks (saved with its chunk, or from before a restart) goes. */
	@Override
	public void method_5773() {
		super.method_5773();
		if (this.method_73183() instanceof class_3218 && !EdgeFigures.tracks(this)) this.method_31472();
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		if (source.method_5529() instanceof class_1657) this.method_31472();
		return false;
	}

}
