/*
 * Checks the overworld biome layout. The biome at the origin must also be found 100 blocks out in
 * eight directions, and it must be none of the six band biomes. At 600 and 1000 blocks each band's
 * centre angle must give that band's biome. assertBiome turns an angle and a distance into a block
 * position using cos for x and sin for z.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import org.junit.jupiter.api.Test;

class BiomeBandsTest {
    private static void assertBiome(TestHost host, double degrees, int distance, class_5321<class_1959> expected) {
        double a = Math.toRadians(degrees);
        // The int cast truncates toward zero. For 67.5 degrees at 600, cos gives 229.6 and sin
        // 554.3, so the position is 229, 64, 554.
        class_2338 pos = new class_2338((int) (Math.cos(a) * distance), 64, (int) (Math.sin(a) * distance));
        assertTrue(host.world.method_23753(pos).method_40225(expected), degrees + "° at " + distance + " should be " + expected);
    }

    @Test
    void overworldFromTheShippedJsonHasPlainsInTheMiddleAndABandEachWay() {
        TestHost host = TestHost.start(0, 0);
        // +x is east, +z is south; the angles are band centres.
        class_6880<class_1959> plains = host.world.method_23753(new class_2338(0, 64, 0));
        // Eight angles 45 degrees apart at 100 blocks must all return the same holder as the
        // origin.
        for (double deg = 0; deg < 360; deg += 45) {
            double a = Math.toRadians(deg);
            assertSame(plains, host.world.method_23753(new class_2338((int) (Math.cos(a) * 100), 64, (int) (Math.sin(a) * 100))));
        }
        for (class_5321<class_1959> band : List.of(class_1972.field_9412, class_1972.field_9424, class_1972.field_9409,
                class_1972.field_9471, class_1972.field_9420, class_1972.field_35117)) {
            // The middle biome must differ from every band, so the band checks below do show a
            // change of biome.
            assertFalse(plains.method_40225(band));
        }
        // The same six angles are checked at both distances, so each band must cover at least 600
        // to 1000 blocks along its centre line.
        for (int d : new int[] {600, 1000}) {
            assertBiome(host, 0, d, class_1972.field_9412);        // east: birch forest
            assertBiome(host, 67.5, d, class_1972.field_9424);     // south-east: desert
            assertBiome(host, 112.5, d, class_1972.field_9409);    // south-west: forest
            assertBiome(host, 180, d, class_1972.field_9471);      // west: swamp
            assertBiome(host, -67.5, d, class_1972.field_9420);    // north-east: taiga
            assertBiome(host, -112.5, d, class_1972.field_35117);  // north-west: snowy plains
        }
    }
}
