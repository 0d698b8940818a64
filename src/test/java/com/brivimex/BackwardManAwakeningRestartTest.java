/*
 * Checks that a saved awakening survives a restart. A save file already marks him awakened at a
 * known bell, and a new server on that save sends him at night without any bell ringing. Ringing
 * that same bell again neither wakes him nor rewrites the file.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

class BackwardManAwakeningRestartTest {
    @Test
    void aRestartedServerSendsHimWithNoBellUsedAndTheKnownBellWakesNothingAgain() throws Exception {
        Path save = TestHost.newSave();
        class_2338 bell = new class_2338(902, 64, 0);
        // Save layout: the awakened flag, then the bell's position packed as a long, one per line.
        String before = "awakened=true\n" + bell.method_10063() + "\n";
        Files.writeString(save.resolve("backward_man.dat"), before);
        TestHost host = TestHost.start(save, 1L, 900.5, 0.5);          // tier 3, no church near with this seed
        host.world.useRandom(new Rolls(0, 0.5f, 0.1));
        host.player.method_5684(true);
        host.world.method_29199(14000);
        assertNotNull(BackwardManComingTest.await(host, 80), "he comes at night, no bell used");

        host.world.method_8652(bell, class_2246.field_16332.method_9564(), 3);
        BackwardManAwakeningTest.use(host, bell);
        // No "Something answers." line, because the wake happened in the earlier run.
        assertFalse(host.player.chat().contains("Something answers."));  // he woke in the earlier run, not now
        // The file is left byte for byte as written.
        assertEquals(before, Files.readString(save.resolve("backward_man.dat")));
    }
}
