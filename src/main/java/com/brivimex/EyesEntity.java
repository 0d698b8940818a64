package com.brivimex;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * A still pair of eyes in the fog or the dark, placed, turned and removed by {@link EyesManager}.
 */
public class EyesEntity extends class_1588 {

	public EyesEntity(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 0;
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
			.method_26868(class_5134.field_23716, 4.0D)
			.method_26868(class_5134.field_23719, 0.0D);
	}

	/**
	 * No goals, never despawns on distance, makes no ambient sound and is never pushed.
	 */
	@Override protected void method_5959() {}
	@Override public boolean method_5810() { return false; }
	@Override public boolean method_5974(double distance) { return false; }
	@Override protected class_3414 method_5994() { return null; }

	/** Eyes that EyesManager no longer tracks (saved with their chunk, or from before a restart) go. */
	@Override
	public void method_5773() {
		super.method_5773();
		// The check runs after the normal tick and only when method_73183() is a class_3218;
		// elsewhere the entity never removes itself here.
		if (method_73183() instanceof class_3218 && !EyesManager.tracks(this)) method_31472();
	}
}
