/*
 * Checks that an ending stored in a save's loss_ending.dat is read when a server opens that save
 * and holds the time of day, and that it does not carry into a different save opened later in the
 * same JVM, which keeps its own time and can reach its own ending.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class WorldAtmosphereSavedEndingTest {
    @Test
    void anEndingSavedInTheWorldPinsTheMorningAfterARestart() throws Exception {
        Path save = TestHost.newSave();
        Files.writeString(save.resolve("loss_ending.dat"), "ending=HOPE");
        TestHost host = TestHost.start(save, 7L, 0, 0);
        // Set to 9000 into the day starting at 72000; three ticks later the time is 1000 into that
        // day, so the saved ending fixes the time instead of letting it run.
        host.world.method_29199(3 * 24000 + 9000);
        host.tick(3);
        assertEquals(3 * 24000 + 1000, host.world.method_8532());
        // With an ending already saved, reaching DESPAIR fails and the file still holds HOPE.
        assertFalse(Endings.reach(host.world, Endings.Ending.DESPAIR, host.player));
        assertEquals("ending=HOPE", Files.readString(save.resolve("loss_ending.dat")));
    }

    @Test
    void anotherWorldOpenedAfterOneWithAnEndingKeepsItsOwnDayAndCanReachItsOwnEnding() throws Exception {
        Path first = TestHost.newSave();
        Files.writeString(first.resolve("loss_ending.dat"), "ending=HOPE");
        // One tick on the first save lets its ending be read before the second host starts.
        TestHost.start(first, 7L, 0, 0).tick(1);                       // the first world's ending is read
        TestHost host = TestHost.start(0, 0);                          // another world in the same session
        host.world.method_29199(3 * 24000 + 9000);
        host.tick(3);
        // The second world's time is not moved to 1000, and DESPAIR can be reached, written to the
        // file in the second server's own save folder.
        assertNotEquals(3 * 24000 + 1000, host.world.method_8532());
        assertTrue(Endings.reach(host.world, Endings.Ending.DESPAIR, host.player));
        assertEquals("ending=DESPAIR", Files.readString(host.server.method_27050(null).resolve("loss_ending.dat")));
    }
}
