package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

class BackwardManAwakeningRestartTest {
    @Test
    void aRestartedServerReadsHisWakingBackWhenABellIsNextUsed() throws Exception {
        Path save = TestHost.newSave();
        class_2338 bell = new class_2338(302, 64, 0);
        String before = "awakened=true\n" + bell.method_10063() + "\n";
        Files.writeString(save.resolve("backward_man.dat"), before);
        TestHost host = TestHost.start(save, 7L, 300.5, 0.5);
        host.tick(20);
        assertFalse(BackwardManAwakening.isAwakened());            // not read until a bell is touched
        host.world.method_8652(bell, class_2246.field_16332.method_9564(), 3);
        BackwardManAwakeningTest.use(host, bell);
        assertTrue(BackwardManAwakening.isAwakened());
        assertTrue(BackwardManAwakening.isAwakeningBell(bell));
        assertTrue(host.player.field_13987.sent().isEmpty());      // he woke in the earlier run, not now
        assertEquals(before, Files.readString(save.resolve("backward_man.dat")));
    }
}
