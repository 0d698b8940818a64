/*
 * Checks how statues wake into an UnfinishedGiantEntity: by a player lingering close at night for
 * 400 ticks, or by a block broken within a few blocks at any hour. It also checks the giant
 * falling apart by day or with no player near, the rest before a statue can wake again, and a
 * stage-two chip with a nearby bell ringing. Tests use either the statue Relics builds or one made
 * by hand, and count statue blocks to see how much crumbled.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3417;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;

class StatueAwakeningTest {
    /** Rolls below a bound count up 0, 1, 2, ... in turn, so one crumble roll in three spares a block; chance rolls answer 0.99. */
    private static final class Counting implements class_5819 {
        int n;
        /**
         * With bound 3 this answers 0, 1, 2, 0, and so on, since n keeps counting across all
         * bounds.
         */
        @Override public int method_43048(int bound) { return n++ % bound; }
        @Override public boolean method_43056() { return false; }
        @Override public float method_43057() { return 0.5f; }
        @Override public double method_43058() { return 0.99; }
    }

    private static UnfinishedGiantEntity giant(TestHost host) {
        // Null while no giant is in the world.
        return host.world.entities().stream().filter(e -> e instanceof UnfinishedGiantEntity).map(e -> (UnfinishedGiantEntity) e).findFirst().orElse(null);
    }

    /** How many statue blocks (wool, cobblestone, mossy cobblestone, oak planks) stand within r across and 12 above s. */
    private static int blocks(TestHost host, class_2338 s, int r) {
        int n = 0;
        // Scans (2r+1) by (2r+1) columns 13 high; r = 2 covers 325 cells.
        for (int dx = -r; dx <= r; dx++)
            for (int dy = 0; dy <= 12; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (List.of(class_2246.field_10446, class_2246.field_10445, class_2246.field_9989, class_2246.field_10161)
                            .contains(host.world.method_8320(s.method_10069(dx, dy, dz)).method_26204())) n++;
        return n;
    }

    /** A statue of its own: cobblestone pillars at the corners of its 5x5 column, registered as the statue build does. */
    private static class_2338 statue(TestHost host, int x, int z) {
        class_2338 s = new class_2338(x, 64, z);
        for (int dy = 0; dy <= 8; dy++)
            for (int c = 0; c < 4; c++) host.world.method_8652(s.method_10069(c % 2 * 4 - 2, dy, c / 2 * 4 - 2), class_2246.field_10445.method_9564(), 3);
        Landmarks.addStatue(x, 64, z);
        return s;
    }

    private static void breakGround(TestHost host, class_2338 pos) {
        host.world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Setting air does not fire the break event, so the listeners are invoked by hand, with
        // field_10219 as the broken state and no block entity.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(host.world, host.player, pos, class_2246.field_10219.method_9564(), null);
    }

    @Test
    void stayingByTheStatueAtNightFor400TicksWakesTheGiant() {
        TestHost host = TestHost.start(725.5, -42.5);                  // 7 south of the statue Relics builds at spine anchor 1
        host.world.useRandom(new Counting());
        host.world.method_29199(14000);
        // The first 20 ticks build the statue; with the 360 and 20 below the player has stayed 400
        // ticks, and the check at 380 must find no giant.
        host.tick(20);
        class_2338 anchor = Geography.spineAnchor(host.world, 1);
        class_2338 statue = Landmarks.STATUES.stream().filter(p -> Math.hypot(p.method_10263() - anchor.method_10263(), p.method_10260() - anchor.method_10260()) < 16)
                .findFirst().orElseThrow();
        class_2338 torch = statue.method_10069(-5, 0, 4);
        host.world.method_8652(torch, class_2246.field_10336.method_9564(), 3);
        int before = blocks(host, statue, 2);
        host.tick(360);
        assertNull(giant(host));
        host.tick(20);
        UnfinishedGiantEntity g = giant(host);
        assertNotNull(g);
        assertSame(host.player, g.method_5968());
        // The counting rolls spare one block in three, so about a third of the counted blocks
        // stay, within 2.
        assertEquals(before / 3.0, blocks(host, statue, 2), 2, "about two thirds crumble");
        assertTrue(host.world.method_8320(torch).method_26215());
    }

    @Test
    void breakingNearAStatueWakesItAtAnyHourTheGiantFallsAtDayOrAloneAndTheStatueRests() {
        TestHost host = TestHost.start(-100.5, -85.5);
        class_2338 s = statue(host, -100, -100);
        host.world.method_29199(1000);
        // Six along x, one below the base, does not wake it; five does.
        breakGround(host, s.method_10069(6, -1, 0));                  // just over 6 away
        assertNull(giant(host));
        breakGround(host, s.method_10069(5, -1, 0));
        UnfinishedGiantEntity g = giant(host);
        assertSame(host.player, g.method_5968());
        host.tick(40);                                                  // daylight: it falls apart
        assertTrue(g.method_31481());
        assertTrue(blocks(host, g.method_24515(), 1) > 0, "rubble where it stood");
        host.tick(60);
        host.world.method_29199(14000);
        // 60 + 2300 ticks after the daylight check it is still resting; 100 more and it wakes.
        host.tick(2300);
        breakGround(host, s.method_10069(0, -1, 3));
        assertNull(giant(host));                                        // still resting
        host.tick(100);
        breakGround(host, s.method_10069(1, -1, 3));
        UnfinishedGiantEntity again = giant(host);
        assertNotNull(again);
        host.tick(40);
        assertFalse(again.method_31481());                              // night, a player near
        // Moving to z 0.5 puts the player about 100 away, and within 40 ticks the giant falls.
        host.moveTo(-100.5, 0.5);
        host.tick(40);
        assertTrue(again.method_31481());
    }

    @Test
    void theDwellCountsOnlyAtNightCloseByAndUnbroken() {
        TestHost host = TestHost.start(-149.5, 8.5);
        class_2338 s = statue(host, -150, 0);
        host.world.method_29199(1000);
        // By day, 600 ticks beside it leave more than 24 of the 36 hand-built blocks standing.
        host.tick(600);
        assertTrue(blocks(host, s, 2) > 24);                            // day: it stands
        host.world.method_29199(14000);
        host.tick(200);
        // One 20-tick check at 12.5 away resets the count: 200 + 360 ticks would pass 400, but the
        // 360 after returning do not, and 40 more do.
        host.moveTo(-149.5, 12.5);                                      // 12 away for one check
        host.tick(20);
        host.moveTo(-149.5, 8.5);
        host.tick(360);
        assertTrue(blocks(host, s, 2) > 24);
        host.tick(40);
        assertNotNull(giant(host));
    }

    @Test
    void stageTwoChipsOneBlockAboveTheBaseAndRingsTheBellNearby() {
        TestHost host = TestHost.start(100.5, -90.5);
        class_2338 s = statue(host, 100, -100);
        // The bell stands 12 east and 10 south of the statue base, about 15.6 away.
        class_2338 bell = s.method_10069(12, 0, 10);
        Landmarks.addBell(bell.method_10263(), bell.method_10264(), bell.method_10260());
        host.world.useRandom(new Rolls(0, 0.5f, 0.5));
        int before = blocks(host, s, 2);
        host.tick(40);
        // One chip: the hand-built 36 become 35, and the missing block is the corner pillar's one
        // just above the base.
        assertEquals(before - 1, blocks(host, s, 2));
        assertTrue(host.world.method_8320(s.method_10069(-2, 1, -2)).method_26215());
        // The sound must play at the bell's own x and z.
        assertTrue(host.world.sounds().stream().anyMatch(x -> x.sound() == class_3417.field_17265 && x.x() == bell.method_10263() && x.z() == bell.method_10260()));
        assertNull(giant(host));
    }
}
