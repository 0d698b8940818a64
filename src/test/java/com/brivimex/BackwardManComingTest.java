/*
 * Follows him once he is awakened. With the player inside a house on a crate by its west window at
 * night, he appears outside the window peeking. A glance at him makes him retreat, and he goes
 * within about 70 ticks. Out in the open he comes back behind the player, 6 to 12 blocks away,
 * stalking.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

class BackwardManComingTest {
    /** Ticks until he is there (at most max ticks) and gives him. */
    static BackwardManEntity await(TestHost host, int max) {
        // Ticks one at a time until he exists or max ticks pass; it returns null if he never came.
        for (int i = 0; i < max && host.first(BackwardManEntity.class) == null; i++) host.tick(1);
        return host.first(BackwardManEntity.class);
    }

    @Test
    void awakenedHeComesToAHouseWindowGoesAtAGlanceAndComesBehindInTheOpen() {
        TestHost host = TestHost.start(560.5, 40.5);
        host.world.useRandom(new Rolls(0, 0.5f, 0.1));
        host.player.method_5684(true);
        host.tick(20);
        // Ringing the church bell wakes him; his first coming is then held back.
        BackwardManAwakeningTest.use(host, BackwardManAwakeningTest.CHURCH_BELL);
        host.player.method_5814(900.5, 64, 0.5);
        host.tick(40);                                              // Relics builds the house at 876..884, -3..3
        // A block placed as a crate, so the player stands at y 66 by the window.
        host.world.method_8652(new class_2338(879, 65, -1), class_2246.field_10161.method_9564(), 3);
        host.player.method_5814(879.5, 66, -0.5);                   // on a crate by its west window
        host.world.method_29199(14000);
        // 620 ticks passes the 601-tick hold-back after the bell.
        host.tick(620);                                             // past his first coming's hold-back
        BackwardManEntity it = host.first(BackwardManEntity.class);
        assertEquals(BackwardManState.WINDOW_PEEK, it.getState());
        // x 875 is one block west of the house's 876 edge, just outside the window.
        assertEquals(new class_2338(875, 64, -1), it.method_24515()); // outside the window

        host.lookAt(it);
        host.tick(22);
        // 22 ticks after being looked at he is retreating.
        assertEquals(BackwardManState.RETREATING, it.getState());
        host.tick(40);
        host.player.method_5814(900.5, 64, -30.5);                  // out in the open, facing +z
        host.player.method_36456(0);
        host.player.setPitch(0);
        host.tick(30);
        assertTrue(it.method_31481());
        it = await(host, 40);
        double d = Math.sqrt(it.method_5858(host.player));
        // The player faces +z, so behind means z more than 3 below the player's.
        assertTrue(it.method_23321() < host.player.method_23321() - 3 && d >= 6 && d <= 12.5, "behind, 6-12 away: " + it.method_73189());
        assertEquals(BackwardManState.STALKING, it.getState());
    }
}
