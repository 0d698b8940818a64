/*
 * Follows one LongWomanEntity from day into night. By day she jumps ahead of the player in 41-tick
 * steps and stops when looked at. After the fourth step she keeps the player as her method_5968
 * result. Night adds sprinting, and water at the player's feet removes her.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

class LongWomanTest {
    @Test
    void byDaySheFlitsAheadAndFreezesUnderAStareHuntsAfterFourFlitsByNightHuntsAndWaterUnmakesHer() {
        TestHost host = Stalkers.at(268.5, 646.5, 6000, new Rolls(0, 0.5f, 0.0));  // desert, at noon
        LongWomanEntity woman = Stalkers.spawn(host, ModEntities.LONG_WOMAN, 268.5, 661.5);
        host.player.method_36456(-90);                                // looking east; she is off to the side
        // She starts 15 blocks +z while the player faces -90, and after 41 ticks she is about 32
        // blocks off with dx above 25.
        host.tick(41);
        double dx = woman.method_23317() - 268.5, dz = woman.method_23321() - 646.5;
        assertEquals(32, Math.hypot(dx, dz), 1.0);                   // flitted ahead, within the view's spread
        assertTrue(dx > 25, "ahead of the player");

        host.lookAt(woman);
        host.tick(1);
        // Under the look her field_23719 value is 0.12, her x velocity is 0 and her method_5968 is
        // null.
        assertEquals(0.12, woman.method_5996(class_5134.field_23719).getValue(), 1e-9);
        assertEquals(0, woman.method_18798().field_1352);
        assertNull(woman.method_5968());

        host.player.method_36456(-90);
        // Steps 2 to 4: each time the player stands 15 blocks -z of her, then 41 ticks pass.
        for (int flit = 2; flit <= 4; flit++) {
            host.moveTo(woman.method_23317(), woman.method_23321() - 15);
            host.tick(41);
        }
        assertSame(host.player, woman.method_5968());                 // the fourth: she hunts for good
        // One more approach and she still keeps the player.
        host.moveTo(woman.method_23317(), woman.method_23321() - 15);
        host.tick(1);
        assertSame(host.player, woman.method_5968());

        host.world.method_29199(14000);
        host.tick(1);
        assertTrue(woman.isSprinting() && woman.activeEffects().containsKey(class_1294.field_5904));

        // The water goes at the player's block position, not hers.
        host.world.method_8652(host.player.method_24515(), class_2246.field_10382.method_9564(), 3);
        host.tick(1);
        assertTrue(woman.method_31481());
    }
}
