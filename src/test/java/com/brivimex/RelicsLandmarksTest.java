/*
 * Checks that the town, destination, spine and Milo sites are built once their chunks load. A
 * player joins at each Geography anchor, and the test then counts chests, signs, statues and bells
 * around them. The loop runs two rounds of 20 ticks and expects the same counts both times, so the
 * second round must add no duplicates.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2741;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

class RelicsLandmarksTest {
    /**
     * Reads the raw title of the book's field_49606 component.
     */
    private static String title(net.minecraft.class_1799 book) { return book.method_58694(class_9334.field_49606).title().raw(); }

    /**
     * Chests in a square of radius r around c, from y 55 to 80.
     */
    private static List<class_2595> around(TestHost host, class_2338 c, int r) {
        return host.chests(c.method_10263() - r, 55, c.method_10260() - r, c.method_10263() + r, 80, c.method_10260() + r);
    }

    @Test
    void theTownDestinationsAndSpineAreBuiltOnceTheirChunksLoad() {
        TestHost host = TestHost.start(0, 240);
        // One player at each of the six destinations, two at spine anchors and one at Milo's
        // anchor load those chunks.
        for (int i = 0; i < 6; i++) {
            class_2338 a = Geography.destinationAnchor(host.world, i);
            host.server.method_3760().join("Dest" + i, host.world, a.method_10263(), 64, a.method_10260());
        }
        for (int s = 0; s < 2; s++) {
            class_2338 a = Geography.spineAnchor(host.world, s);
            host.server.method_3760().join("Spine" + s, host.world, a.method_10263(), 64, a.method_10260());
        }
        class_2338 milo = Geography.miloAnchor(host.world);
        host.server.method_3760().join("Milo", host.world, milo.method_10263(), 64, milo.method_10260());
        for (int round = 0; round < 2; round++) {
            host.tick(20);
            assertEquals(1, around(host, Geography.townCenter(host.world), 32).stream()
                    .filter(c -> TestHost.bookTitles(c).containsAll(List.of(title(MemoryBooks.townHall()), title(MemoryBooks.theIncident())))).count());
            for (int i = 0; i < 6; i++) {
                class_2338 a = Geography.destinationAnchor(host.world, i);
                Keepsakes.Keepsake k = Keepsakes.Keepsake.forFriend(i);
                // Each destination has exactly one chest within 13 blocks holding its friend's
                // keepsake.
                assertEquals(1, around(host, a, 13).stream().filter(c -> TestHost.contents(c).stream().anyMatch(k::matches)).count(), k.name() + " round " + round);
                // The sign stands 13 blocks +z of the anchor, one block above the ground top
                // measured at +12. Its first line wraps the name in double dashes.
                int base = Relics.groundTop(host.world, a.method_10263(), a.method_10260() + 12);
                class_2625 sign = (class_2625) host.world.method_8321(new class_2338(a.method_10263(), base + 1, a.method_10260() + 13));
                assertEquals("-- " + Geography.DESTINATIONS[i] + " --", sign.front().lines().get(0));
            }
            class_2338 statue = Geography.spineAnchor(host.world, 1);
            // Exactly one statue lies within 16 blocks of spine anchor 1.
            assertEquals(1, Landmarks.STATUES.stream().filter(p -> Math.hypot(p.method_10263() - statue.method_10263(), p.method_10260() - statue.method_10260()) < 16).count());
            assertTrue(Landmarks.BELLS.stream().anyMatch(BackwardManAwakening::isAwakeningBell));
            assertEquals(1, around(host, milo, 13).stream()
                    .filter(c -> TestHost.contents(c).stream().anyMatch(s -> s.method_31574(ModItems.THE_SEVERING))).count());
        }
        // The hut at Milo's anchor has a shed roof rising south: its low and high stairs both climb that way.
        for (int z = milo.method_10260() + 3; z <= milo.method_10260() + 7; z += 4) {
            // z offsets +3 and +7, each read at the ground top.
            class_2338 stair = new class_2338(milo.method_10263(), Relics.groundTop(host.world, milo.method_10263(), z), z);
            assertEquals(class_2350.field_11035, host.world.method_8320(stair).method_11654(class_2741.field_12481));
        }
    }
}
