package com.brivimex;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * The Lurker: a tall presence that appears behind players, stands watching and bolts once noticed,
 * and the patient keeper a vigil leaves at its post. It has no behaviour of its own: Apparitions,
 * Vigils and Relics place it, turn AI off, tag, silence and move it.
 */
public class LurkerEntity extends class_1588 {

	public LurkerEntity(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 0;
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
			.method_26868(class_5134.field_23716, 20.0D)
			.method_26868(class_5134.field_23719, 0.0D);
	}

	/**
	 * No goals, never despawns on distance, and makes no ambient sound.
	 */
	@Override protected void method_5959() {}
	@Override public boolean method_5974(double distance) { return false; }
	@Override protected class_3414 method_5994() { return null; }

	/**
	 * An apparition that Apparitions no longer tracks (saved with its chunk, or left from before a
	 * restart) goes; a vigil's keeper shares the tag and stays.
	 */
	@Override
	public void method_5773() {
		super.method_5773();
		// All four conditions must hold: the world is a class_3218, the Apparitions tag is
		// present, the Vigils tag is absent and Apparitions no longer tracks it. A Lurker without
		// the Apparitions tag is never removed by this check.
		if (method_73183() instanceof class_3218 && method_5752().contains(Apparitions.TAG)
				&& !method_5752().contains(Vigils.TAG) && !Apparitions.tracks(this)) method_31472();
	}
}
