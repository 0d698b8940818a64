/*
 * Tests Vigils on lurker figures built as placed vigil figures near a player at z -599.5: a figure
 * within reach runs away along +z and is gone by the 45th tick, one walled in goes on an exact
 * tick, one 30 blocks off stays where it is, and one the player walks away from goes at once.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import org.junit.jupiter.api.Test;

class VigilsTest {
    /** A vigil figure as Relics places one: tagged, AI off, silent, invulnerable, persistent. */
    private static LurkerEntity figure(TestHost host, double x, double z) {
        LurkerEntity fig = ModEntities.LURKER.method_5883(host.world, class_3730.field_16467);
        // Yaw 180 faces -z, so the figure starts looking at the player eight blocks away before it
        // turns to run.
        fig.method_5808(x, 64, z, 180f, 0f);
        fig.method_5780("loss_apparition");
        fig.method_5780(Vigils.TAG);
        fig.method_5977(true);
        fig.method_5803(true);
        fig.method_5684(true);
        fig.method_5971();
        host.world.method_8649(fig);
        return fig;
    }

    @Test
    void aFigureThePlayerComesNearRunsAwayFacingAwayAndIsGonePastFortyFive() {
        TestHost host = TestHost.start(0.5, -599.5);
        LurkerEntity fig = figure(host, 0.5, -591.5);
        host.tick(5);
        assertTrue(fig.method_23321() > -591.5 + 1);            // running along +z, away
        assertEquals(0f, fig.method_36454(), 1e-3);              // facing +z
        // Alive after 35 ticks and removed by 45, so removal falls between those two checks.
        host.tick(30);
        assertFalse(fig.method_31481());
        host.tick(10);
        assertTrue(fig.method_31481());
    }

    @Test
    void aFigureThatCannotGetAwayGoesAfterEightyTicksAndOneLeftByEveryPlayerGoesAtOnce() {
        TestHost host = TestHost.start(0.5, -599.5);
        // A stone wall at x -2 to 2, y 64 to 67 and z -589 stands just past the stuck figure at z
        // -590.5, blocking the +z run; flag 2 notifies clients without neighbour updates.
        for (int x = -2; x <= 2; x++)
            for (int y = 64; y <= 67; y++) host.world.method_8652(new class_2338(x, y, -589), class_2246.field_10340.method_9564(), 2);
        LurkerEntity stuck = figure(host, 0.5, -590.5);
        LurkerEntity far = figure(host, 30.5, -590.5);            // not near the player: stays
        // Alive after 85 ticks and removed on the 86th, which pins the timeout to one tick.
        host.tick(85);
        assertFalse(stuck.method_31481());
        host.tick(1);
        assertTrue(stuck.method_31481());
        // far's x is unchanged, so a figure outside the player's reach is not made to run.
        assertEquals(30.5, far.method_23317());

        LurkerEntity left = figure(host, 0.5, -591.5);
        host.tick(5);
        // The move to x 200.5 takes the player about 200 blocks from left, which must then go
        // within one tick while far, also left behind, stays.
        host.moveTo(200.5, -599.5);
        host.tick(1);
        assertTrue(left.method_31481());
        assertFalse(far.method_31481());
    }
}
