/*
 * Exercises the hunting phase of ForgottenPlayerEntity in a TestHost world whose randomness comes
 * from one shared Rolls instance. Each test first calls appear, which installs the rolls, sets the
 * time to 14000 and ticks 60 times so a figure exists. The test then moves players, places blocks
 * and ticks. Between ticks, ability rewrites the integer roll so that each timed window leads to a
 * different action. Assertions read block states, the figure's method_5968 result and whether
 * method_31481 reports him gone.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_2741;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

class ForgottenPlayerHuntTest {
    /**
     * JUnit builds a fresh test instance for each test method, so these rolls start from the same
     * values in every test. ability later overwrites nextInt in place.
     */
    private final Rolls rolls = new Rolls(99, 0.5f, 0.1);

    /** He appears at 582.5, 585.5, behind a player at 600.5, 600.5 who faces +z at night. */
    private ForgottenPlayerEntity appear(TestHost host) {
        host.world.useRandom(rolls);
        host.world.method_29199(14000);
        host.player.method_36456(0);
        host.tick(60);
        // Returns null instead of failing when nothing spawned, which the 490-blocks case relies
        // on.
        return ForgottenPlayerTest.figures(host).stream().findFirst().orElse(null);
    }

    /** The player steps 10 blocks south of him, facing away, and he turns; then he is held where he stands. */
    private static class_2338 provokeAndHold(TestHost host, ForgottenPlayerEntity f) {
        // Ten blocks on the +z side of him; the assertSame stops the test early if this step did
        // not make the player his method_5968 result.
        host.moveTo(f.method_23317(), f.method_23321() + 10);
        host.tick(1);
        assertSame(host.player, f.method_5968());
        // After method_5977(true) he stays where he stands through the later windows, so offsets
        // taken from the player's returned position keep their meaning.
        f.method_5977(true);
        return host.player.method_24515();
    }

    /**
     * The same integer roll holds across all the given ticks. The test below uses 1 and 0 for the
     * door, 30 for the wall, 60 for the torch, 80 for the ladder and 90 for the chest.
     */
    private void ability(TestHost host, int roll, int ticks) {
        rolls.nextInt = roll;
        host.tick(ticks);
    }

    @Test
    void unwatchedHeOpensDoorsWallsBehindPutsOutTorchesBreaksLaddersAndSpoilsChestsButNotWhileWatched() {
        TestHost host = TestHost.start(600.5, 600.5);
        ForgottenPlayerEntity f = appear(host);
        // The chest sits two blocks east of his own spot, placed before he is provoked, so it lies
        // by him rather than by the player.
        class_2338 chest = f.method_24515().method_10069(2, 0, 0);
        host.world.method_8652(chest, class_2246.field_10034.method_9564(), 3);
        class_2338 p = provokeAndHold(host, f);
        class_2338 door = p.method_10069(2, 0, 2), ladder = p.method_10069(-2, 0, 2), torch = p.method_10069(-3, 0, -1);
        ForgottenPlayerTest.door(host, door, false);
        host.world.method_8652(ladder, class_2246.field_9983.method_9564(), 3);
        host.world.method_8652(torch, class_2246.field_10336.method_9564(), 3);
        rolls.nextBoolean = true;

        host.player.method_36456(180);                                  // looking at him
        // Roll 1 over a full 46-tick window while watched leaves the door shut.
        ability(host, 1, 46);
        assertFalse(host.world.method_8320(door).method_11654(class_2741.field_12537));
        host.player.method_36456(0);
        // Once the player faces 0 again, a single tick with roll 0 is enough for the door to open.
        ability(host, 0, 1);
        assertTrue(host.world.method_8320(door).method_11654(class_2741.field_12537));
        ability(host, 30, 46);
        // Roll 30 puts a field_9989 block three blocks on the -z side of the player.
        assertEquals(class_2246.field_9989, host.world.method_8320(p.method_10069(0, 0, -3)).method_26204());
        ability(host, 60, 46);
        assertTrue(host.world.method_8320(torch).method_26215());
        ability(host, 80, 46);
        assertTrue(host.world.method_8320(ladder).method_26215());
        ability(host, 90, 46);
        class_2595 c = (class_2595) host.world.method_8321(chest);
        // Slot 26 is the last of a single chest's 27 slots.
        assertTrue(c.method_5438(26).method_31574(class_1802.field_8831));
        assertEquals("important dirt", c.method_5438(26).method_58694(class_9334.field_49631).getString());
    }

    @Test
    void brightLightStunsHimAndAPlayingJukeboxMakesHimStareThenLeave() {
        TestHost host = TestHost.start(600.5, 600.5);
        ForgottenPlayerEntity f = appear(host);
        provokeAndHold(host, f);
        class_2338 lamp = f.method_24515().method_10069(0, 2, 0);
        // The lamp is two blocks above his feet.
        host.world.method_8652(lamp, class_2246.field_10171.method_9564(), 3);   // light 13 at his feet
        host.tick(1);
        assertTrue(f.isStunned());
        assertNull(f.method_5968());
        // While stunned he has no method_5968 result and his field_23719 value is 0.
        assertEquals(0.0, f.method_5996(class_5134.field_23719).getValue());
        host.world.method_8652(lamp, class_2246.field_10124.method_9564(), 3);
        // Removing the lamp ends the stun within one tick, and he takes the player back.
        host.tick(1);
        assertFalse(f.isStunned());
        assertSame(host.player, f.method_5968());

        host.world.method_8652(f.method_24515().method_10069(5, 0, -7), class_2246.field_10223.method_9564().method_11657(class_2741.field_12544, true), 3);   // odd offsets
        // Ten ticks after the block with field_12544 set true appears at offset 5, -7, he is
        // stunned again.
        host.tick(10);
        assertTrue(f.isStunned());
        assertNull(f.method_5968());
        // d is the distance when the stare begins. After 150 ticks he is still present but more
        // than 5 blocks further off, and within 70 more he is gone.
        double d = f.method_5739(host.player);
        host.tick(150);
        assertFalse(f.method_31481());
        assertTrue(f.method_5739(host.player) > d + 5, "backs off");
        host.tick(70);
        assertTrue(f.method_31481());
    }

    @Test
    void heAppearsOnly500OutAndGoesAtDayOrNearSpawnUntilHisNextAllowedDay() {
        TestHost host = TestHost.start(346.5, 346.5);                   // 490 from spawn
        // At 490 blocks appear's 60 ticks produce no figure.
        assertNull(appear(host));
        host.moveTo(600.5, 600.5);
        host.tick(60);
        ForgottenPlayerEntity f = ForgottenPlayerTest.figures(host).get(0);
        // With 24000 ticks per day, 25000 is day 1 at time 1000.
        host.world.method_29199(24000 + 1000);                          // day 1: he goes
        host.tick(1);
        assertTrue(f.method_31481());
        host.world.method_29199(4 * 24000 + 14000);                     // day 4: not yet (2 + 3 days after day 0)
        host.tick(60);
        assertTrue(ForgottenPlayerTest.figures(host).isEmpty());
        // Day 4 at night gives nothing while day 5 gives a figure, which pins his next allowed day
        // to 5.
        host.world.method_29199(5 * 24000 + 14000);
        host.tick(60);
        ForgottenPlayerEntity back = ForgottenPlayerTest.figures(host).get(0);
        host.moveTo(250.5, 250.5);                                      // 354 from spawn
        host.tick(1);
        assertTrue(back.method_31481());
    }

    @Test
    void lingeringNearAStructureProvokesHimWhileUnprovokedHeLosesInterest() {
        TestHost host = TestHost.start(600.5, 600.5);
        // The second player is at negative x, so the two figures are told apart by the sign of
        // their x.
        class_3222 other = host.server.method_3760().join("Other", host.world, -600.5, 64, 600.5);
        // The structure is about ten blocks from the second player and far from the first.
        Landmarks.addStructure(-600, 64, 610);
        appear(host);
        ForgottenPlayerEntity f = ForgottenPlayerTest.figures(host).stream().filter(e -> e.method_23317() > 0).findFirst().orElseThrow();
        ForgottenPlayerEntity g = ForgottenPlayerTest.figures(host).stream().filter(e -> e.method_23317() < 0).findFirst().orElseThrow();
        host.tick(100);
        // After 100 ticks only the figure near the structure has a player as its method_5968
        // result; the other still reports method_5987 true.
        assertSame(other, g.method_5968());
        assertFalse(g.method_5987());
        assertTrue(f.method_5987());
        // He is still there 2340 ticks after appear returns and gone within 62 more, which
        // brackets the time before he loses interest.
        host.tick(2240);
        assertFalse(f.method_31481());
        host.tick(62);
        assertTrue(f.method_31481());
    }
}
