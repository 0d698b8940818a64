/*
 * Tests blocks that change out of the player's view: a door sliding along its wall, a doorway cut
 * into a wall, and a road block moved aside. walls places the player with fixed rolls and ticks
 * 199. It then builds one wall ahead and one behind, and queues the given booleans for later
 * rolls. Each test then ticks once and checks the blocks.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

class MandelaTest {
    private static class_2248 at(TestHost host, int x, int y, int z) {
        return host.world.method_8320(new class_2338(x, y, z)).method_26204();
    }

    /** A two-high plank wall along x at z, from x0 to x1, with a structure landmark at it. */
    private static void wall(TestHost host, int x0, int x1, int z) {
        for (int x = x0; x <= x1; x++)
            for (int y = 64; y <= 65; y++) host.world.method_8652(new class_2338(x, y, z), class_2246.field_10161.method_9564(), 2);
        // The landmark is recorded at the wall's west end, x0.
        Landmarks.addStructure(x0, 64, z);
    }

    /** Player at (0.5, -599.5) facing +z: one wall ahead (in view) from x -5 to -1, one behind from -1 to 3. */
    private static TestHost walls(Boolean... booleans) {
        TestHost host = TestHost.start(0.5, -599.5);
        Rolls rolls = new Rolls(1, 0.99f, 0.05);
        rolls.nextBoolean = true;
        host.world.useRandom(rolls);
        host.tick(199);
        wall(host, -5, -1, -594);
        wall(host, -1, 3, -606);
        // The extra booleans are queued only after the walls exist, behind the default nextBoolean
        // of true.
        rolls.booleans.addAll(java.util.List.of(booleans));
        return host;
    }

    @Test
    void aDoorBehindThePlayerDriftsAlongItsWallThenNotAgainUntilTheCooldownEnds() {
        TestHost host = walls();
        Relics.placeDoor(host.world, -3, 64, -594, class_2350.field_11043);   // ahead, met first
        Relics.placeDoor(host.world, 1, 64, -606, class_2350.field_11035);    // behind
        host.tick(1);
        assertSame(class_2246.field_10149, at(host, -3, 64, -594));            // in view: left alone
        // The door behind has moved one block west: planks fill its old spot and both halves now
        // stand at x 0.
        assertSame(class_2246.field_10161, at(host, 1, 64, -606));
        assertSame(class_2246.field_10161, at(host, 1, 65, -606));
        assertSame(class_2246.field_10149, at(host, 0, 64, -606));             // one block west
        assertSame(class_2246.field_10149, at(host, 0, 65, -606));

        // After 3400 more ticks it has not moved again, and 200 ticks after that it moves one more
        // block west. So the wait is over 3400 and at most 3600 ticks.
        host.tick(3400);
        assertSame(class_2246.field_10149, at(host, 0, 64, -606));
        host.tick(200);
        assertSame(class_2246.field_10149, at(host, -1, 64, -606));
    }

    @Test
    void aDoorwayOpensInASolidWallOutOfViewAndAwayFromStructuresARoadBlockShifts() {
        TestHost host = walls(true, false);
        host.tick(1);
        assertSame(class_2246.field_10161, at(host, -4, 64, -594));            // in view
        // Booleans true then false cut a two-high gap at x 0 in the wall behind, while x 1 stays
        // planks.
        assertSame(class_2246.field_10124, at(host, 0, 64, -606));             // -1 is the wall's end
        assertSame(class_2246.field_10124, at(host, 0, 65, -606));
        assertSame(class_2246.field_10161, at(host, 1, 64, -606));

        // A second host at z -639.5; the block ahead is left as it was.
        TestHost road = TestHost.start(0.5, -639.5);
        road.world.useRandom(new Rolls(1, 0.99f, 0.05));
        road.tick(199);
        road.world.method_8652(new class_2338(-2, 63, -635), class_2246.field_10255.method_9564(), 2);  // ahead
        road.world.method_8652(new class_2338(3, 63, -645), class_2246.field_10194.method_9564(), 2);   // behind
        road.tick(1);
        assertSame(class_2246.field_10255, at(road, -2, 63, -635));
        // The block behind becomes field_10219, and the original block lands one block to the
        // north at z -646.
        assertSame(class_2246.field_10219, at(road, 3, 63, -645));
        assertSame(class_2246.field_10194, at(road, 3, 63, -646));             // north, the first side tried
    }
}
