/*
 * Drives test hosts through ticks with fixed random rolls to check where a doppelganger appears
 * and which way it faces. It then checks each way the figure is removed: the player looks at it,
 * comes close, or hits it, or it was loaded rather than placed by the spawner, as the test's own
 * comment puts it. Each case starts a fresh host, so one figure's removal and cooldown do not leak
 * into the next.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DoppelgangerTest {
    @Test
    void aFigureStandsAheadFacingThePlayerAndVanishesWhenLookedAtThenCoolsDown() {
        TestHost host = TestHost.start(600.5, 0.5);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        host.tick(100);
        DoppelgangerEntity d = host.first(DoppelgangerEntity.class);
        assertNotNull(d);
        double dist = Math.hypot(d.method_23317() - 600.5, d.method_23321() - 0.5);
        // The accepted range runs from 25 to 45, one block past each end of the range in the
        // message.
        assertTrue(dist >= 25 && dist <= 45, "26–44 ahead: " + dist);
        assertTrue(d.method_23321() > 10, "ahead, along +z");
        // The expected yaw is the bearing from the figure back to the player in degrees, minus 90;
        // the assertion allows 0.001 degrees of float error.
        float facing = (float) Math.toDegrees(Math.atan2(0.5 - d.method_23321(), 600.5 - d.method_23317())) - 90f;
        assertEquals(facing, d.method_36454(), 1e-3);

        host.lookAt(d);
        host.tick(1);
        assertTrue(d.method_31481());
        host.player.method_36456(180);
        // 5000 ticks with the player turned away bring no new figure, so the removal left a
        // cooldown at least that long.
        host.tick(5000);                                              // the cooldown holds
        assertNull(host.first(DoppelgangerEntity.class));
    }

    @Test
    void itVanishesWhenThePlayerComesCloseOrHitsIt() {
        TestHost host = TestHost.start(600.5, 0.5);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        host.tick(100);
        DoppelgangerEntity d = host.first(DoppelgangerEntity.class);
        host.moveTo(d.method_23317() + 10, d.method_23321());
        host.player.method_36456(0);
        host.tick(1);
        assertTrue(d.method_31481());

        TestHost other = TestHost.start(600.5, 0.5);
        other.world.useRandom(new Rolls(0, 0.99f, 0.01));
        // This separate host waits 6100 ticks rather than 100 before looking the figure up; the
        // test needs only that one exists by then.
        other.tick(6100);
        DoppelgangerEntity hit = other.first(DoppelgangerEntity.class);
        assertNotNull(hit);
        // A 5-point player hit is enough to remove it; the damage call's return value is not
        // checked.
        hit.method_64397(other.world, other.world.method_48963().method_48812(other.player), 5f);
        assertTrue(hit.method_31481());

        DoppelgangerEntity stray = Stalkers.spawn(other, ModEntities.DOPPELGANGER, 600.5, 40.5);  // as a chunk or a restart loads a saved one
        // One tick removes the stray, although the player neither looked at it nor came near.
        other.tick(1);
        assertTrue(stray.method_31481());
    }
}
