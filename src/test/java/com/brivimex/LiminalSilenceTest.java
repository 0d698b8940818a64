/*
 * Tests how mobs loaded far from spawn are culled or frozen. spawn creates a mob, sets it at y 64
 * and adds it to host.world. Because any cull happens while the mob is added, method_31481 can be
 * read straight away. The shared Rolls is changed between spawns to steer each decision.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_10730;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_3730;
import org.junit.jupiter.api.Test;

class LiminalSilenceTest {
    private static <T extends class_1308> T spawn(TestHost host, class_1299<T> type, double x, double z) {
        T mob = type.method_5883(host.world, class_3730.field_16467);
        mob.method_5814(x, 64, z);
        host.world.method_8649(mob);
        return mob;
    }

    @Test
    void farMobsAreCulledByTheRollAndHostilesAtNightButTheModsCreaturesStay() {
        TestHost host = TestHost.start(600, 0);
        Rolls rolls = new Rolls(0, 0.99f, 0.5);
        host.world.useRandom(rolls);
        assertTrue(spawn(host, class_1299.COW, 600, -10).method_31481());      // 0.5 >= 0.45: culled
        rolls.nextDouble = 0.1;
        assertFalse(spawn(host, class_1299.COW, 600, -10).method_31481());     // survives the roll
        assertFalse(spawn(host, class_1299.COW, 150, 0).method_31481());       // inside 200 blocks: untouched
        rolls.nextDouble = 0.99;
        // nextDouble is now 0.99, which is at or above the 0.45 cull line, so any ordinary far mob
        // would fail the roll. EYES, HOLLOW and EDGE_FIGURE staying shows they are exempt.
        host.world.method_29199(14000);
        assertTrue(spawn(host, ModEntities.LURKER, 600, -10).method_31481());  // an untagged hostile at night
        assertFalse(spawn(host, ModEntities.EYES, 600, -10).method_31481());
        assertFalse(spawn(host, ModEntities.HOLLOW, 600, -10).method_31481());
        assertFalse(spawn(host, ModEntities.EDGE_FIGURE, 600, -10).method_31481());
    }

    @Test
    void farMobsFreezeAndByBucketCreepTurnOrStandUntilBackNearSpawn() {
        TestHost host = TestHost.start(600, 0);
        Rolls rolls = new Rolls(0, 0.1f, 0.1);                                    // every load survives
        host.world.useRandom(rolls);
        host.tick(140);
        // The 140 ticks give time for an EyesEntity to appear, and host.first fetches it.
        EyesEntity eyes = host.first(EyesEntity.class);                           // a pair in the fog, ahead
        eyes.method_5977(false);                                                  // AI on, so a sweep would show
        double eyesX = eyes.method_23317();
        // nextFloat 0.99 applies to the cows spawned from here on.
        rolls.nextFloat = 0.99f;
        List<class_10730> cows = new ArrayList<>();
        // A 10 by 10 grid two blocks apart, x from 591 to 609 and z from -10 to -28.
        for (int i = 0; i < 100; i++) cows.add(spawn(host, class_1299.COW, 591 + 2 * (i % 10), -10 - 2 * (i / 10)));  // behind the player
        // Stores x, z and method_36454 for each cow, so the 40 ticks can be measured against them.
        List<double[]> before = cows.stream().map(c -> new double[] {c.method_23317(), c.method_23321(), c.method_36454()}).toList();
        host.tick(40);
        int creeping = 0, turning = 0, standing = 0;
        for (int i = 0; i < cows.size(); i++) {
            class_10730 cow = cows.get(i);
            assertTrue(cow.method_5987(), "frozen");
            // The bucket is method_5667's hashCode with the sign bit cleared, mod 100. Below 15 a
            // cow creeps, 15 to 39 turns, and 40 or more stands.
            int bucket = (cow.method_5667().hashCode() & 0x7fffffff) % 100;
            double moved = Math.hypot(cow.method_23317() - before.get(i)[0], cow.method_23321() - before.get(i)[1]);
            boolean turned = cow.method_36454() != before.get(i)[2];
            if (bucket < 15) {
                assertTrue(moved > 1, "a creeper comes closer");
                creeping++;
            } else if (bucket < 40) {
                assertTrue(moved < 0.5 && turned, "a watcher only turns");
                turning++;
            } else {
                assertTrue(moved < 0.5 && !turned, "a statue stands");
                standing++;
            }
        }
        // Only checks that each group is non-empty, which rests on how the 100 hashes spread.
        assertTrue(creeping > 0 && turning > 0 && standing > 0);
        // The eyes keep their x and method_5987 stays false, so the freeze leaves them alone.
        assertFalse(eyes.method_31481());
        assertEquals(eyesX, eyes.method_23317());
        assertFalse(eyes.method_5987());

        class_10730 first = cows.get(0);
        // At x 195 with the player at 205, both are inside 200 blocks, and one tick clears the
        // cow's freeze.
        first.method_5814(195, 64, 0);                                          // back in the lived-in world
        host.moveTo(205, 0);
        host.tick(1);
        assertFalse(first.method_5987());
    }
}
