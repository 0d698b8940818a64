/*
 * Checks the road from spawn toward the town and the marker posts beside roads; each test starts a
 * host at a chosen position and ticks it before reading blocks back.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2625;
import org.junit.jupiter.api.Test;

class RelicsRoadsTest {
    @Test
    void theRoadToTownIsAGravelTreadLaidOnlyOnNaturalGround() {
        TestHost host = TestHost.start(0, 100);
        // A field_10445 block is set in the road's path before the road is laid, and the last
        // check requires it to survive.
        host.world.method_8652(new class_2338(0, 63, 150), class_2246.field_10445.method_9564(), 3);
        host.tick(20);
        int tread = 0;
        for (int z = 50; z < 160; z++) {
            for (int x = -1; x <= 1; x++) {
                class_2248 b = host.world.method_8320(new class_2338(x, 63, z)).method_26204();
                if (b == class_2246.field_10255 || b == class_2246.field_10194) tread++;
            }
            assertEquals(class_2246.field_10219, host.world.method_8320(new class_2338(4, 63, z)).method_26204());
        }
        // The strip is 3 wide over 110 rows, 330 cells; asking for more than 200 tread blocks
        // leaves room for gaps and for the one spared cell.
        assertTrue(tread > 200, "a three-wide tread with gaps: " + tread);
        assertEquals(class_2246.field_10445, host.world.method_8320(new class_2338(0, 63, 150)).method_26204());
    }

    @Test
    void markerPostsStandAtTheMarkerSlotsWithASignNamingTheRoad() {
        TestHost host = TestHost.start(0, 0);
        int mx = 0, mz = 0, road = Integer.MIN_VALUE;
        search:
        for (int cx = -40; cx <= 40; cx++) {
            for (int cz = -40; cz <= 40; cz++) {
                // Each candidate is a chunk centre: chunk 2 gives (2 << 4) + 8 = 40.
                int x = (cx << 4) + 8, z = (cz << 4) + 8;
                if (Math.hypot(x, z) < 220 || Geography.distToTown(host.world, x, z) <= 42) continue;
                road = Geography.markerHere(host.world, x, z);
                // markerHere answers a road index, negative where no marker stands; if no slot is
                // found, road stays Integer.MIN_VALUE and the FRIENDS lookup at the end fails the
                // test.
                if (road >= 0) {
                    mx = x;
                    mz = z;
                    break search;
                }
            }
        }
        host.moveTo(mx, mz);
        host.tick(20);
        assertEquals(class_2246.field_10620, host.world.method_8320(new class_2338(mx, 64, mz)).method_26204());
        assertEquals(class_2246.field_16541, host.world.method_8320(new class_2338(mx, 66, mz)).method_26204());
        class_2625 sign = (class_2625) host.world.method_8321(new class_2338(mx + 1, 64, mz));
        assertEquals(Geography.FRIENDS[road] + "'s", sign.front().lines().get(0));
    }
}
