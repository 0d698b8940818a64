/*
 * Lays water west of a player in a swamp at night and spawns a drowned watcher beside them, then
 * checks the grab. The grab pulls the player west and squeezes for 3 points with an effect and a
 * sent packet. It breaks once the player is more than 6 blocks off, and it lets go after 140 ticks
 * even while the player stays close.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2743;
import org.junit.jupiter.api.Test;

class DrownedWatcherTest {
    @Test
    void itGrabsWithin2AndAHalfAndDragsThePlayerTowardWaterHurtingThemUntilTheyArePast6() {
        TestHost host = Stalkers.at(-699.5, 0.5, 14000, new Rolls(0, 0.5f, 0.0));  // swamp, at night
        // A 7 by 7 patch of water at y 63, from x -712 to -706, lies about 6 to 12 blocks west of
        // the player at -699.5.
        for (int x = -712; x <= -706; x++) {
            for (int z = -3; z <= 3; z++) host.world.method_8652(new class_2338(x, 63, z), class_2246.field_10382.method_9564(), 3);
        }
        // It is spawned 2 blocks west of the player, inside the 2.5-block grab range in the test
        // name.
        DrownedWatcherEntity watcher = Stalkers.spawn(host, ModEntities.DROWNED_WATCHER, -701.5, 0.5);
        host.player.method_36456(180);
        host.tick(20);
        assertTrue(host.player.method_23317() < -700, "pulled west, toward the water: " + host.player.method_23317());
        // Health falls from 20 to 17 within 20 ticks, so exactly one squeeze has landed.
        assertEquals(17f, host.player.health());                      // one 3-point squeeze so far
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5909));
        assertTrue(host.player.field_13987.sent().stream().anyMatch(p -> p instanceof class_2743));

        // Seven blocks east of the watcher is past the 6-block limit.
        host.moveTo(watcher.method_23317() + 7, 0.5);
        float health = host.player.health();
        host.tick(1);
        assertFalse(watcher.isSprinting());                          // the grab broke
        assertEquals(health, host.player.health());

        host.moveTo(watcher.method_23317() + 1, watcher.method_23321());   // beside it again: a new grab
        host.player.method_5684(true);                                // held unhurt until it times out after 140 ticks
        host.tick(145);
        host.player.method_5684(false);
        float held = host.player.health();
        // Twenty more ticks with no loss show the grab has ended, not just that the damage was
        // blocked.
        host.tick(20);
        assertEquals(held, host.player.health());                    // let go, though still beside it
    }
}
