/*
 * Checks the relics and builds placed in chunks as players reach them: nothing near spawn, relics
 * at each of four distances, builds at the farther three, filled chests near builds, and no new
 * builds once the Landmarks lists are at their budget.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import org.junit.jupiter.api.Test;

class RelicsTiersTest {
    @Test
    void chunksFarOutGetRelicsAndBuildsWithFilledLootChestsAndNoneNearSpawn() {
        TestHost host = TestHost.start(0, -100);
        // Players stand at x 64 and z -300, -650, -950 and -1250, so the 400 ticks run with a
        // player at each distance.
        for (int d : new int[] {300, 650, 950, 1250}) host.server.method_3760().join("At" + d, host.world, 64, 64, -d);
        host.tick(400);
        for (class_2338 s : Landmarks.STRUCTURES) assertTrue(Math.hypot(s.method_10263(), s.method_10260()) >= 190, "none near spawn: " + s);
        for (int d : new int[] {300, 650, 950, 1250}) {
            int placed = 0;
            for (int x = 64 - 56; x < 64 + 56; x++)
                for (int z = -d - 56; z < -d + 56; z++)
                    for (int y = 64; y < 72; y++) if (!host.world.method_8320(new class_2338(x, y, z)).method_26215()) placed++;
            assertTrue(placed > 0, "relics around " + d);
            // Only 650, 950 and 1250 pass d > 450; a structure counts when its z lies within 60 of
            // -d, for example -1210 for 1250.
            if (d > 450) assertTrue(Landmarks.STRUCTURES.stream().anyMatch(s -> Math.abs(s.method_10260() + d) < 60), "builds around " + d);
        }
        assertFalse(Landmarks.BUILDINGS.isEmpty());
        assertFalse(Landmarks.RELICS.isEmpty());
        List<class_2595> filled = Landmarks.STRUCTURES.stream()
                .flatMap(s -> host.chests(s.method_10263() - 10, s.method_10264() - 4, s.method_10260() - 10,
                        s.method_10263() + 10, s.method_10264() + 12, s.method_10260() + 10).stream())
                .filter(c -> !TestHost.contents(c).isEmpty()).toList();
        assertFalse(filled.isEmpty(), "loot chests are filled");
    }

    @Test
    void noBuildGoesUpWhereTheBudgetIsSpent() {
        TestHost host = TestHost.start(0, 700);
        Landmarks.BUILDINGS.clear();
        Landmarks.RELICS.clear();
        Landmarks.addBuilding(0, 700);
        Landmarks.addBuilding(1, 700);
        for (int i = 0; i < 3; i++) Landmarks.addRelic(i, 701);
        host.tick(20);
        // Both lists were filled by hand before the tick, so the tick must add nothing to either.
        assertEquals(2, Landmarks.BUILDINGS.size());
        assertEquals(3, Landmarks.RELICS.size());
    }
}
