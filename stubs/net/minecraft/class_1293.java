// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect on a living entity for a while.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    /**
     * Ambient and visible are dropped here; Minecraft keeps both.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1291> effect() { return effect; }

    public int duration() { return duration; }

    public int amplifier() { return amplifier; }

    /** Counts one tick down; false once it has run out. */
    boolean tick() { return --duration > 0; }
}
