/*
 * Checks the Hollow mob on a fresh TestHost: a stone roof over the player makes one rise, then the
 * tests check its distance and target, how it reacts to block light, and that it goes once the
 * player is far off.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

class TheDarkTest {
    /** A stone roof over the player at (300.5, 0.5), and the Hollow that rises under it at the first check. */
    private static HollowEntity risen(TestHost host) {
        // The 41 by 41 stone slab at y 68 spans x 280 to 320 and z -20 to 20, so the player at
        // 300.5, 0.5 stands in its middle, 20 blocks from every edge; flag 3 both updates
        // neighbours and notifies clients.
        for (int x = 280; x <= 320; x++) {
            for (int z = -20; z <= 20; z++) host.world.method_8652(new class_2338(x, 68, z), class_2246.field_10340.method_9564(), 3);
        }
        host.world.useRandom(new Rolls(2, 0.99f, 0.1));
        host.tick(80);
        // Returns null if nothing rose in the 80 ticks, which the first test catches with
        // assertNotNull.
        return host.first(HollowEntity.class);
    }

    @Test
    void aHollowRisesInTheDarkFreezesInDimLightAndIsUnmadeByBrightLight() {
        TestHost host = TestHost.start(300.5, 0.5);
        HollowEntity hollow = risen(host);
        assertNotNull(hollow);
        // hypot over x and z only, so a height difference between the two does not count toward
        // the distance.
        double d = Math.hypot(hollow.method_23317() - host.player.method_23317(), hollow.method_23321() - host.player.method_23321());
        assertTrue(d >= 6 && d <= 14.5, "rises 6–14 blocks away: " + d);
        assertSame(host.player, hollow.method_5968());

        hollow.method_5977(true);                                               // hold it in place to light it
        class_2338 at = hollow.method_24515();
        host.world.method_8652(at.method_10069(4, 0, 0), class_2246.field_10336.method_9564(), 3);   // light 14 - 4 = 10
        host.tick(1);
        // A movement speed of exactly 0 is how the test sees the freeze at light 10.
        assertEquals(0.0, hollow.method_5996(class_5134.field_23719).getValue());
        host.world.method_8652(at.method_10069(0, 2, 0), class_2246.field_10171.method_9564(), 3);   // glowstone: 13
        host.tick(1);
        assertTrue(hollow.method_31481());
    }

    @Test
    void aHollowGoesWhenNoPlayerIsWithinForty() {
        TestHost host = TestHost.start(300.5, 0.5);
        HollowEntity hollow = risen(host);
        hollow.method_5977(true);
        // With the player still beside it, 40 ticks leave it in place; the move to x 360 puts the
        // player at least 360 - 314.5 = 45.5 blocks from a Hollow that rose within 14.5 of 300.5,
        // beyond forty, and 40 more ticks must remove it.
        host.tick(40);
        assertFalse(hollow.method_31481());
        host.moveTo(360, 0);
        host.tick(40);
        assertTrue(hollow.method_31481());
    }
}
