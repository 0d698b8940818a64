/*
 * Checks where a ForgottenPlayerEntity first appears and how it reacts when a player walks up, and
 * supplies the figures and door helpers that ForgottenPlayerHuntTest reuses. figures filters the
 * world's entity list, so its order follows that list.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_124;
import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import org.junit.jupiter.api.Test;

class ForgottenPlayerTest {
    static List<ForgottenPlayerEntity> figures(TestHost host) {
        return host.world.entities().stream().filter(e -> e instanceof ForgottenPlayerEntity).map(e -> (ForgottenPlayerEntity) e).toList();
    }

    /** A two-block oak door whose lower half is at pos. */
    static void door(TestHost host, class_2338 pos, boolean open) {
        // Both halves share the open value; only the upper half also gets field_12533 set to
        // field_12609.
        host.world.method_8652(pos, class_2246.field_10149.method_9564().method_11657(class_2741.field_12537, open), 3);
        host.world.method_8652(pos.method_10084(), class_2246.field_10149.method_9564().method_11657(class_2741.field_12537, open)
                .method_11657(class_2741.field_12533, class_2756.field_12609), 3);
    }

    @Test
    void theOneWhoStayedStandsBehindAtNightFarOutAndTurnsOnAPlayerWhoComesClose() {
        TestHost host = TestHost.start(600.5, 600.5);
        host.world.useRandom(new Rolls(99, 0.5f, 0.1));
        host.world.method_29199(14000);
        host.player.method_36456(0);                                   // facing +z
        host.tick(60);
        assertEquals(1, figures(host).size());
        ForgottenPlayerEntity f = figures(host).get(0);
        // dx and dz run from the figure to the player, and dz above 10 puts him on the -z side.
        // His method_36454 must equal atan2(dz, dx) in degrees minus 90. For example, a figure
        // straight behind has dx 0, which gives 90 - 90 = 0.
        double dx = 600.5 - f.method_23317(), dz = 600.5 - f.method_23321();
        assertTrue(Math.hypot(dx, dz) >= 22 && Math.hypot(dx, dz) <= 40, "22–40 away: " + Math.hypot(dx, dz));
        assertTrue(dz > 10, "behind the player, along -z");
        assertEquals((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f, f.method_36454(), 1e-3);
        assertTrue(f.method_5987());

        // Ten blocks +z of his floored position at height 64, the same approach that
        // provokeAndHold uses.
        class_2338 stand = new class_2338((int) Math.floor(f.method_23317()), 64, (int) Math.floor(f.method_23321()) + 10);
        // The door starts open so the test can see him shut it once provoked.
        door(host, stand.method_10069(3, 0, 2), true);
        host.moveTo(stand.method_10263() + 0.5, stand.method_10260() + 0.5);
        host.tick(1);
        assertFalse(f.method_5987());
        assertSame(host.player, f.method_5968());
        assertFalse(host.world.method_8320(stand.method_10069(3, 0, 2)).method_11654(class_2741.field_12537));
        // The join line must reach the player's messages carrying field_1054 formatting.
        assertTrue(host.player.messages().stream().anyMatch(m -> m.getString().equals("The One Who Stayed joined the game")
                && ((class_5250) m).formatting().contains(class_124.field_1054)));

        host.tick(60);
        // Both effects must be present 60 ticks after he turns on the player.
        assertTrue(host.player.activeEffects().containsKey(ModEffects.MEMORY_DRAIN));
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_38092));

        // A second player far to the west gets a second figure, and Second is moved ten blocks +z
        // of it to repeat the approach.
        class_3222 second = host.server.method_3760().join("Second", host.world, -600.5, 64, 600.5);
        host.tick(60);
        ForgottenPlayerEntity g = figures(host).stream().filter(e -> e != f).findFirst().orElseThrow();
        second.method_5814(g.method_23317(), 64, g.method_23321() + 10);
        host.tick(1);
        assertSame(second, g.method_5968());
        // Second's chat list stays free of a join line even after the second figure turns.
        assertTrue(second.chat().stream().noneMatch(l -> l.contains("joined the game")), "the line comes once");
    }
}
