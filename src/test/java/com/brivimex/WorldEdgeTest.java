/*
 * Checks the world border and the wall that grows in chunks far from the centre: the border is
 * centred on 0.5, 0.5 with size 3000, so its sides lie at 1500.5 and -1499.5. Columns at x 1399
 * stay at ground height, columns further out stand taller than nearer ones, some blocks under the
 * ground at x 1420 are empty, and a chunk's wall is built only once.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import org.junit.jupiter.api.Test;

class WorldEdgeTest {
    /** The highest stone or cobblestone block of a column, over the ground at 63. */
    private static int wallTop(TestHost host, int x, int z) {
        // Starting at 63 makes a column with no stone or cobblestone above the ground report
        // ground height; the highest match wins, so gaps below it do not lower the result.
        int top = 63;
        for (int y = 64; y < 320; y++) {
            class_2680 s = host.world.method_8320(new class_2338(x, y, z));
            if (s.method_27852(class_2246.field_10340) || s.method_27852(class_2246.field_10445)) top = y;
        }
        return top;
    }

    @Test
    void theBorderIsSetAndChunksPastTheRingGrowTheEdgeWallOnce() {
        TestHost host = TestHost.start(1380, 0);
        host.tick(1);
        class_2784 border = host.world.method_8621();
        assertEquals(0.5, border.centerX());
        assertEquals(0.5, border.centerZ());
        assertEquals(3000.0, border.size());
        host.tick(39);
        for (int z = -40; z < 40; z++) assertEquals(63, wallTop(host, 1399, z));   // inside the ring: untouched
        // near and far add up each column's height above 63 over two 8-wide strips, x 1408 to 1415
        // and 1432 to 1439, across 80 z values; cracks counts empty blocks at x 1420 from y 50 to
        // 62.
        int near = 0, far = 0, cracks = 0;
        for (int z = -40; z < 40; z++) {
            for (int x = 1408; x < 1416; x++) near += wallTop(host, x, z) - 63;
            for (int x = 1432; x < 1440; x++) far += wallTop(host, x, z) - 63;
            for (int y = 50; y < 63; y++) if (host.world.method_8320(new class_2338(1420, y, z)).method_26215()) cracks++;
        }
        assertTrue(far > near && near > 0, "taller with distance: " + near + " then " + far);
        assertTrue(cracks > 0);
        class_2338 top = new class_2338(1436, wallTop(host, 1436, 0), 0);
        // The cleared top block is still empty 40 ticks later, so the wall is not grown over it
        // again.
        host.world.method_8652(top, class_2246.field_10124.method_9564(), 3);      // each chunk is done once
        host.tick(40);
        assertTrue(host.world.method_8320(top).method_26215());
    }
}
