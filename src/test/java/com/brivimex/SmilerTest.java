/*
 * Walks one smiler through a scripted encounter in the backrooms dimension: it waits a minute,
 * stalks while opening a door, flees three times when watched or approached, then hunts, and hides
 * after being hurt. Both worlds use fixed Rolls so its choices repeat from run to run, and each
 * stage is checked only after a set number of ticks.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;

class SmilerTest {
    @Test
    void inTheMazeItWaitsThenStalksOpeningDoorsFleesThreeTimesThenHuntsAndHidesWhenHurt() {
        TestHost host = TestHost.start(0.5, 0.5);
        // The overworld gets fixed rolls before abduct runs, and the maze world gets its own
        // afterward.
        host.world.useRandom(new Rolls(0, 0.5f, 0.5));
        Backrooms.abduct(host.player);
        class_3218 back = host.world("backrooms");
        back.useRandom(new Rolls(0, 0.5f, 0.5));
        for (int x = 7; x <= 41; x++) {                              // a hall cleared in the maze, room to watch it move
            for (int z = 7; z <= 41; z++) {
                for (int y = 65; y < 70; y++) back.method_8652(new class_2338(x, y, z), class_2246.field_10124.method_9564(), 3);
            }
        }
        class_2338 door = new class_2338(26, 65, 14);
        back.method_8652(door, class_2246.field_10149.method_9564(), 3);
        SmilerEntity smiler = host.first(SmilerEntity.class);
        // Smiler and player start 10 apart along z; the door stands beside the smiler, at its own
        // z.
        smiler.method_5814(24.5, 65, 14.5);
        host.player.method_5814(24.5, 65, 24.5);
        host.player.method_36456(0);                                  // looking south, away from it
        host.tick(1198);
        // 1198 ticks is two short of 1200, a minute at twenty ticks a second, so its x must not
        // have changed at all.
        assertEquals(24.5, smiler.method_23317());                   // still for its first minute
        assertFalse(smiler.isPeeking());
        // By 1348 ticks in all it has begun to peek.
        host.tick(150);
        assertTrue(smiler.isPeeking());
        assertTrue(back.method_8320(door).method_11654(class_2741.field_12537), "it opened the door");
        double d = smiler.method_5739(host.player);
        assertTrue(d >= 7 && d <= 12, "stalks 7-12 away: " + d);

        host.lookAt(smiler);                                // flight 1: looked at
        host.tick(1);
        assertFalse(smiler.isPeeking());
        host.player.method_36456(0);
        host.tick(75);
        assertTrue(smiler.isPeeking());
        // Three blocks along x from it, at its own z.
        host.moveTo(smiler.method_23317() + 3, smiler.method_23321());   // flight 2: come too close
        host.tick(1);
        assertFalse(smiler.isPeeking());
        host.tick(75);
        host.lookAt(smiler);                                // flight 3
        host.tick(1);
        host.player.method_36456(0);
        host.tick(75);
        assertSame(host.player, smiler.method_5968());               // it hunts
        host.tick(40);
        // 20 is the player's full health, so any hit shows.
        assertTrue(host.player.health() < 20 && host.player.activeEffects().containsKey(class_1294.field_5919));

        smiler.method_64397(back, back.method_48963().method_48812(host.player), 20f);
        host.tick(2);
        assertNull(smiler.method_5968());
        assertTrue(smiler.method_5739(host.player) > 10, "hid away, as far as the maze allows");
    }
}
