package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * The figure placed by {@link Doppelganger}: no AI, persistent, no ambient
 * sound, never damaged; removed when a player hits it.
 */
public class DoppelgangerEntity extends class_1588 {

	public DoppelgangerEntity(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 0;                // no experience drop
		this.method_5977(true);             // no AI
		this.method_5971();                 // persistent
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
			.method_26868(class_5134.field_23716, 20.0D)
			.method_26868(class_5134.field_23719, 0.0D)
			.method_26868(class_5134.field_23717, 0.0D);
	}

	@Override
	protected void method_5959() {
		// No goals: Doppelganger positions and turns it.
	}

	@Override
	public boolean method_5974(double distance) {
		return false;   // never despawns on its own
	}

	@Override
	protected class_3414 method_5994() {
		return null;    // no ambient sound
	}

	/**
	 * Always false for this figure.
	 */
	@Override
	public boolean method_5810() {
		return false;
	}

	@Override
	protected void method_6087(class_1297 entity) {
	}

	/** A figure that Doppelganger no longer tracks (saved with its chunk, or from before a restart) goes. */
	@Override
	public void method_5773() {
		super.method_5773();
		if (this.method_73183() instanceof class_3218 && !Doppelganger.tracks(this)) this.method_31472();
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		// Removed when a player hits it; it never takes damage.
		if (source.method_5529() instanceof class_1657) this.method_31472();
		return false;
	}
}
