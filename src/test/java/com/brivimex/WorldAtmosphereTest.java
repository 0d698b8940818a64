/*
 * Checks weather and the speed of time with the mod loaded, then what reaching the DESPAIR ending
 * saves, sends and does to the clock.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import org.junit.jupiter.api.Test;

class WorldAtmosphereTest {
    @Test
    void weatherClearsDaysRunFastAndDespairPinsTheNight() throws Exception {
        TestHost host = TestHost.start(0, 0);
        // Rain and thunder are both switched on here, yet ten ticks later both are off.
        host.world.method_27910(0, 6000, true, true);
        host.world.method_29199(1000);
        host.tick(10);
        assertFalse(host.world.method_8419());
        assertFalse(host.world.method_8546());
        // Ten ticks move the time by 30, three per tick, both from 1000 by day and from 37000 at
        // night.
        assertEquals(1030, host.world.method_8532());
        host.world.method_29199(24000 + 13000);
        host.tick(10);
        assertEquals(24000 + 13010, host.world.method_8532());

        assertTrue(Endings.reach(host.world, Endings.Ending.DESPAIR, host.player));
        assertEquals("ending=DESPAIR", Files.readString(host.server.method_27050(null).resolve("loss_ending.dat")));
        // Reaching DESPAIR writes the ending file and sends the player these two packet types
        // first, in this order.
        assertTrue(host.player.field_13987.sent().get(0) instanceof class_5903);
        assertTrue(host.player.field_13987.sent().get(1) instanceof class_5904);
        host.tick(1);
        // The next tick sets the time to 16000 into that day, and five more ticks leave it there.
        assertEquals(24000 + 16000, host.world.method_8532());
        host.tick(5);
        assertEquals(24000 + 16000, host.world.method_8532());
    }
}
