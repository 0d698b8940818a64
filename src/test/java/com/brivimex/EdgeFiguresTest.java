/*
 * Checks that an edge figure spawns level with the player and 6 to 11 blocks to the side. It must
 * stay for 300 unseen ticks and be gone on the next one, and a second host shows it is removed at
 * once when the player turns toward it.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EdgeFiguresTest {
    @Test
    void aFigureStandsAtTheSideUntilAGlanceOrItsTimeRunsOut() {
        TestHost host = TestHost.start(600.5, 0.5);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        host.tick(100);
        EdgeFigureEntity f = host.first(EdgeFigureEntity.class);
        assertNotNull(f);
        assertEquals(0.5, f.method_23321(), 1e-6);                 // the player faces +z: the side is along x
        double side = Math.abs(f.method_23317() - 600.5);
        // The accepted range of 5.5 to 11.5 is half a block wider on each side than the range in
        // the message.
        assertTrue(side >= 5.5 && side <= 11.5, "6–11 to the side: " + side);
        host.tick(300);
        assertFalse(f.method_31481());
        host.tick(1);
        assertTrue(f.method_31481());                               // 300 ticks unseen

        TestHost other = TestHost.start(600.5, 0.5);
        other.world.useRandom(new Rolls(0, 0.99f, 0.01));
        other.tick(100);
        EdgeFigureEntity seen = other.first(EdgeFigureEntity.class);
        // Yaw -90 faces +x and 90 faces -x, as the other tests' comments use them, so the player
        // turns to whichever side the figure took.
        other.player.method_36456(seen.method_23317() > 600.5 ? -90 : 90);   // turns toward it
        other.tick(1);
        assertTrue(seen.method_31481());
    }
}
