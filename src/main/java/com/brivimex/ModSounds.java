/*
 * Registers seventeen sound events in the "loss" namespace when the class loads. Five of them are
 * paired with their lengths in ticks in SONGS. The class also keeps a gate that lets a scream
 * through once per in-game day. The gate's remembered day is one static value, locked by the class
 * monitor and shared by every world passed in.
 */
package com.brivimex;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    /**
     * The same id serves as both the registry position and the event's own id, so reg("scream")
     * yields the id built from ("loss", "scream") in both places.
     */
    private static class_3414 reg(String path) {
        class_2960 id = class_2960.method_60655("loss", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    public static final class_3414 DRY_HANDS = reg("dry_hands");
    public static final class_3414 WET_HANDS = reg("wet_hands");
    public static final class_3414 KEY = reg("key");
    public static final class_3414 HAGGSTROM = reg("haggstrom");
    public static final class_3414 MICE_ON_VENUS = reg("mice_on_venus");
    public static final class_3414 SCREAM = reg("scream");
    public static final class_3414 DREAD = reg("dread");
    public static final class_3414 HORROR_STING = reg("horror_sting");
    public static final class_3414 HORROR_A = reg("horror_a");
    public static final class_3414 HORROR_B = reg("horror_b");
    public static final class_3414 PASS_BY = reg("pass_by");
    public static final class_3414 LAUGH = reg("laugh");
    public static final class_3414 LURK = reg("lurk");
    public static final class_3414 MONSTER_STEP = reg("monster_step");
    public static final class_3414 BACKROOMS_AMBIENCE = reg("backrooms_ambience");
    public static final class_3414 KNOCK_POUND = reg("knock_pound");
    public static final class_3414 KNOCK_THREE = reg("knock_three");

    /** A track for MusicManager and its length in ticks. */
    public record Song(class_3414 event, int lengthTicks) {}
    /**
     * SONGS is declared below the sound fields because its initializer reads them. Lengths are in
     * ticks at 20 per second, so HAGGSTROM at 4610 runs about 230 seconds and DRY_HANDS at 1851
     * about 93.
     */
    public static final Song[] SONGS = {
            new Song(DRY_HANDS, 1851), new Song(WET_HANDS, 2115), new Song(KEY, 1641),
            new Song(HAGGSTROM, 4610), new Song(MICE_ON_VENUS, 5966),
    };

    /**
     * Starts at -1, so the first call on day 0 returns true.
     */
    private static long lastScreamDay = -1L;

    /** True for the first call on each in-game day; later calls on the
     *  same day return false. */
    public static synchronized boolean tryConsumeScream(class_3218 world) {
        // The day index is the world time divided by 24000: times 0 through 23999 give day 0, and
        // 24000 gives day 1. Only equality with the stored day is tested, so a move back to an
        // earlier day also returns true and replaces the stored value.
        long day = world.method_8532() / 24000L;
        if (day == lastScreamDay) return false;
        lastScreamDay = day;
        return true;
    }

    public static void register() {
        Loss.LOGGER.info("Mod sounds registered.");
    }
}
