/*
 * Checks the hope ending. Item frames holding keepsakes are placed around a centre near the
 * backward man. Five right keepsakes, or six with a wrong item, must do nothing. Only six right
 * keepsakes save HOPE, raise a column of one block type with another on top, send a title, play a
 * sound, spawn 80 particles and remove him.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3417;
import net.minecraft.class_5904;
import org.junit.jupiter.api.Test;

class EndingHopeTest {
    /**
     * These are six x and z offsets from the centre, each within 2 blocks; index i places the
     * frame for friend i.
     */
    private static final int[][] AROUND = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {1, 1}, {-1, -1}};

    /**
     * Spawns a frame in the middle of the block at the given offset and the centre's height,
     * holding the given stack, and returns it so a test can remove it later.
     */
    private static class_1533 frame(TestHost host, class_2338 centre, int i, class_1799 held) {
        class_1533 f = new class_1533(host.world, centre.method_10263() + AROUND[i][0] + 0.5, centre.method_10264() + 0.5,
                centre.method_10260() + AROUND[i][1] + 0.5, held);
        host.world.method_8649(f);
        return f;
    }

    @Test
    void sixFramedKeepsakesRaiseTheTowerAndReachHopeButFiveOrAWrongItemDoNothing() throws Exception {
        TestHost host = TestHost.start(900.5, -30.5);
        BackwardManEntity it = BackwardManStatesTest.comes(host, false);
        host.lookAt(it);                             // held still while the frames go up
        class_2338 centre = new class_2338(907, 65, -30);
        // The five right keepsakes alone must not finish the ending.
        for (int i = 0; i < 5; i++) frame(host, centre, i, Keepsakes.Keepsake.forFriend(i).stack());
        host.tick(20);
        class_1533 wrong = frame(host, centre, 5, new class_1799(class_1802.field_16315));   // a bell, but not Adam's
        host.tick(20);
        assertFalse(Endings.isEnded(host.world));
        assertFalse(it.method_31481());

        // Removing the wrong frame frees the sixth position for the bell keepsake.
        wrong.method_31472();
        frame(host, centre, 5, Keepsakes.Keepsake.BELL.stack());
        host.tick(20);
        assertEquals("ending=HOPE", Files.readString(host.server.method_27050(null).resolve("loss_ending.dat")));
        // The title is read from index 1 of the sent packets.
        assertEquals("§7The count holds.", ((class_5904) host.player.field_13987.sent().get(1)).text().getString());
        // The six blocks from 1 to 6 above the centre must be one type and the seventh another.
        for (int dy = 1; dy <= 6; dy++) assertTrue(host.world.method_8320(centre.method_10086(dy)).method_27852(class_2246.field_10445));
        assertTrue(host.world.method_8320(centre.method_10086(7)).method_27852(class_2246.field_10171));
        assertTrue(host.world.particles().stream().anyMatch(p -> p.effect() == class_2398.field_11207 && p.count() == 80));
        assertTrue(host.world.sounds().stream().anyMatch(s -> s.sound() == class_3417.field_14703));
        assertTrue(it.method_31481());
    }
}
