package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class WorldAtmosphereSavedEndingTest {
    @Test
    void anEndingSavedInTheWorldPinsTheMorningAfterARestart() throws Exception {
        Path save = TestHost.newSave();
        Files.writeString(save.resolve("loss_ending.dat"), "ending=HOPE");
        TestHost host = TestHost.start(save, 7L, 0, 0);
        host.world.method_29199(3 * 24000 + 9000);
        host.tick(3);
        assertEquals(3 * 24000 + 1000, host.world.method_8532());
        assertFalse(Endings.reach(host.world, Endings.Ending.DESPAIR, host.player));
        assertEquals("ending=HOPE", Files.readString(save.resolve("loss_ending.dat")));
    }
}
