/*
 * Walks through the acceptance ending. The player wakes the backward man with the church bell and
 * waits for him to come at night. A placed bell is then rung first too far from him and then 10
 * blocks from him. The test checks the saved ending file, the title text, a sound, particles, his
 * removal, that he stays gone with the time of day held, and that a later keepsake ending cannot
 * overwrite the file.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_1533;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5904;
import org.junit.jupiter.api.Test;

class EndingAcceptanceTest {
    @Test
    void aBellRungWithHimNearReachesAcceptanceAfterWhichHeNeverComesAndTheMorningHolds() throws Exception {
        TestHost host = TestHost.start(560.5, 40.5);
        host.world.useRandom(new Rolls(0, 0.5f, 0.1));
        host.tick(20);
        // Helpers from the other backward man tests do the awakening; the player is then moved and
        // the time set to 14000 so he comes at night.
        BackwardManAwakeningTest.use(host, BackwardManAwakeningTest.CHURCH_BELL);
        host.player.method_5814(900.5, 64, -30.5);
        host.world.method_29199(14000);
        host.tick(600);
        BackwardManEntity it = BackwardManComingTest.await(host, 41);
        class_2338 bell = new class_2338(930, 64, -30);

        host.player.method_5814(930.5, 64, -30.5);                        // over 24 blocks from him
        host.world.method_8652(bell, class_2246.field_16332.method_9564(), 3);
        BackwardManAwakeningTest.use(host, bell);
        assertFalse(Endings.isEnded(host.world));

        // Ten blocks from him is close enough for the ring to count.
        host.player.method_5814(it.method_23317() + 10, 64, it.method_23321());
        BackwardManAwakeningTest.use(host, bell);
        Path saved = host.server.method_27050(null).resolve("loss_ending.dat");
        assertEquals("ending=ACCEPTANCE", Files.readString(saved));
        // The title is read from index 3 of the sent packets, so this assertion depends on the
        // order they were sent.
        assertEquals("§7Something stops listening.", ((class_5904) host.player.field_13987.sent().get(3)).text().getString());
        assertTrue(host.world.sounds().stream().anyMatch(s -> s.sound() == class_3417.field_19167 && s.category() == class_3419.field_15245 && s.volume() == 2.0f));
        assertTrue(it.method_31481());
        assertTrue(host.world.particles().stream().anyMatch(p -> p.effect() == class_2398.field_11207 && p.count() == 50));

        // After 400 more ticks he has not come back, and the time of day modulo 24000 reads 1000.
        host.tick(400);
        assertNull(host.first(BackwardManEntity.class));
        assertEquals(1000, host.world.method_8532() % 24000);

        for (int i = 0; i < 6; i++) {                                       // a later ending is refused
            // Six frames, one per friend index 0 to 5, go 3 blocks east of the player at z offsets
            // from -3 to 2.
            host.world.method_8649(new class_1533(host.world, host.player.method_23317() + 3, 65, host.player.method_23321() + i - 3,
                    Keepsakes.Keepsake.forFriend(i).stack()));
        }
        host.tick(40);
        // After 40 ticks the file still reads ACCEPTANCE, so the first ending stays.
        assertEquals("ending=ACCEPTANCE", Files.readString(saved));
    }
}
