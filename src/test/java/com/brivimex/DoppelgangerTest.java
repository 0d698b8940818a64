package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1297;
import org.junit.jupiter.api.Test;

class DoppelgangerTest {
    private static DoppelgangerEntity figure(TestHost host) {
        return host.world.entities().stream().filter(e -> e instanceof DoppelgangerEntity).map(e -> (DoppelgangerEntity) e).findFirst().orElse(null);
    }

    static void lookAt(TestHost host, class_1297 e) {
        host.player.method_36456((float) Math.toDegrees(Math.atan2(e.method_23321() - host.player.method_23321(), e.method_23317() - host.player.method_23317())) - 90f);
    }

    @Test
    void aFigureStandsAheadFacingThePlayerAndVanishesWhenLookedAtThenCoolsDown() {
        TestHost host = TestHost.start(600.5, 0.5);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        host.tick(100);
        DoppelgangerEntity d = figure(host);
        assertNotNull(d);
        double dist = Math.hypot(d.method_23317() - 600.5, d.method_23321() - 0.5);
        assertTrue(dist >= 25 && dist <= 45, "26–44 ahead: " + dist);
        assertTrue(d.method_23321() > 10, "ahead, along +z");
        float facing = (float) Math.toDegrees(Math.atan2(0.5 - d.method_23321(), 600.5 - d.method_23317())) - 90f;
        assertEquals(facing, d.method_36454(), 1e-3);

        lookAt(host, d);
        host.tick(1);
        assertTrue(d.method_31481());
        host.player.method_36456(180);
        host.tick(5000);                                              // the cooldown holds
        assertNull(figure(host));
    }

    @Test
    void itVanishesWhenThePlayerComesCloseOrHitsIt() {
        TestHost host = TestHost.start(600.5, 0.5);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        host.tick(100);
        DoppelgangerEntity d = figure(host);
        host.moveTo(d.method_23317() + 10, d.method_23321());
        host.player.method_36456(0);
        host.tick(1);
        assertTrue(d.method_31481());

        TestHost other = TestHost.start(600.5, 0.5);
        other.world.useRandom(new Rolls(0, 0.99f, 0.01));
        other.tick(6100);
        DoppelgangerEntity hit = figure(other);
        assertNotNull(hit);
        hit.method_64397(other.world, other.world.method_48963().method_48812(other.player), 5f);
        assertTrue(hit.method_31481());
    }
}
