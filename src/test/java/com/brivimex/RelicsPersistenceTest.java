/*
 * Checks that relic state saved as loss_relics.dat keeps a restarted save from laying its road
 * twice, while a fresh save, or the same save under another seed, lays its own. Each run goes
 * through roadBlock, and the block at (0, 63, 120) tells whether that run built: field_10255 when
 * it did, field_10219 when it did not.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

class RelicsPersistenceTest {
    private static class_2248 roadBlock(TestHost host) {
        host.tick(20);
        // The server is stopped before the block is read, and the file check after the first run
        // comes after this stop.
        host.server.stop();
        return host.world.method_8320(new class_2338(0, 63, 120)).method_26204();
    }

    @Test
    void theSavedStateKeepsARestartedWorldFromBuildingTwiceUnlessItIsAnotherWorldOrSeeds() {
        Path save = TestHost.newSave();
        assertEquals(class_2246.field_10255, roadBlock(TestHost.start(save, 7L, 0, 100)));
        assertTrue(Files.exists(save.resolve("loss_relics.dat")));
        roadBlock(TestHost.start(TestHost.newSave(), 8L, 0, 100));                    // another world in between
        assertEquals(class_2246.field_10219, roadBlock(TestHost.start(save, 7L, 0, 100)));   // restarted: already done
        assertEquals(class_2246.field_10255, roadBlock(TestHost.start(TestHost.newSave(), 7L, 0, 100)));   // another world of that seed: its own
        assertEquals(class_2246.field_10255, roadBlock(TestHost.start(save, 9L, 0, 100)));   // the file is another seed's
    }
}
