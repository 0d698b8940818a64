/*
 * Checks how a cow reacts to a player who faces away from it: cowBehind puts a cow six blocks
 * behind the player at y 64, which then freezes facing the player and ignores its own velocity.
 * The freeze ends when the player looks at it, comes close, leaves the world, or after a fixed
 * hold, and a cooldown keeps it from freezing again right after. Each case starts its own host and
 * seeds the same rolls.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import net.minecraft.class_10730;
import net.minecraft.class_1299;
import net.minecraft.class_3730;
import org.junit.jupiter.api.Test;

class WatchingAnimalsTest {
    private static class_10730 cowBehind(TestHost host) {
        class_10730 cow = class_1299.COW.method_5883(host.world, class_3730.field_16467);
        cow.method_5814(host.player.method_23317(), 64, host.player.method_23321() - 6);
        host.world.method_8649(cow);
        return cow;
    }

    @Test
    void anUnseenCowFreezesFacingThePlayerUntilLookedAt() {
        TestHost host = TestHost.start(0, 0);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        class_10730 cow = cowBehind(host);                // the player faces +z; the cow is at -z
        host.tick(40);
        assertTrue(cow.method_5987());
        assertEquals(0f, cow.method_36454(), 1e-3);       // facing +z, at the player
        cow.method_18800(0.4, 0, 0.4);
        host.tick(1);
        // The 0.4 velocity set just before is zeroed on both horizontal axes within one tick while
        // frozen.
        assertEquals(0, cow.method_18798().field_1352);
        assertEquals(0, cow.method_18798().field_1350);

        host.player.method_36456(180);                   // turns to it
        host.tick(1);
        // One tick of being looked at ends the freeze.
        assertFalse(cow.method_5987());
        host.player.method_36456(0);
        // 200 unwatched ticks after the look do not freeze it again.
        host.tick(200);                                   // cooling down
        assertFalse(cow.method_5987());
    }

    @Test
    void theStareEndsAfterItsHoldOrWhenThePlayerComesClose() {
        TestHost host = TestHost.start(0, 0);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        class_10730 cow = cowBehind(host);
        // Still frozen 160 ticks after the cow was placed and free one tick later.
        host.tick(40 + 120);
        assertTrue(cow.method_5987());
        host.tick(1);
        assertFalse(cow.method_5987());

        TestHost other = TestHost.start(0, 0);
        other.world.useRandom(new Rolls(0, 0.99f, 0.01));
        class_10730 second = cowBehind(other);
        other.tick(40);
        assertTrue(second.method_5987());
        // z -4 brings the player within two blocks of the cow at z -6.
        other.moveTo(0, -4);
        other.tick(1);
        assertFalse(second.method_5987());

        TestHost left = TestHost.start(0, 0);
        left.world.useRandom(new Rolls(0, 0.99f, 0.01));
        class_10730 third = cowBehind(left);
        left.tick(40);
        left.player.method_48105(left.world("the_nether"), 0, 64, 0, Set.of(), 0f, 0f, false);  // the player leaves the world
        left.tick(1);
        assertFalse(third.method_5987());
    }
}
