package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3417;
import org.junit.jupiter.api.Test;

class FalseBirchTest {
    private static long jumps(TestHost host) {
        return host.world.sounds().stream().filter(s -> s.sound() == class_3417.field_14808).count();
    }

    @Test
    void itStandsBehindABirchJumpsOnlyUnwatchedAndOpensToStrikeWhenNearOrHit() {
        // 0.7 fails the Forgotten Player's roll (0.60 by the structure Relics builds at 694, -9), who would strike too
        Rolls rolls = new Rolls(0, 0.5f, 0.7);
        TestHost host = Stalkers.at(700.5, 0.5, 14000, rolls);       // birch forest, at night
        // A single trunk, y 64 to 67, stands at x 706.
        for (int y = 64; y < 68; y++) host.world.method_8652(new class_2338(706, y, 0), class_2246.field_10511.method_9564(), 3);
        FalseBirchEntity birch = Stalkers.spawn(host, ModEntities.FALSE_BIRCH, 710.5, 5.5);
        host.player.method_36456(90);                                 // looking west, away from it
        // 70 unwatched ticks bring no jump; it comes on the next tick, with the roll set to 0.0.
        host.tick(70);
        assertEquals(710.5, birch.method_23317());                   // still among the trunks
        rolls.nextDouble = 0.0;                                       // its jump: due east, onto the trunk (his rolls are at 60, 120...)
        host.tick(1);
        // The roll goes back to 0.7 at once, so the Forgotten Player's later rolls fail again.
        rolls.nextDouble = 0.7;
        assertEquals(707.5, birch.method_23317());                   // behind the trunk at 706, from the player
        assertEquals(0.5, birch.method_23321());
        long jumped = jumps(host);

        host.lookAt(birch);
        host.tick(200);
        assertEquals(jumped, jumps(host));                           // never while watched
        assertFalse(birch.isOpen());

        host.moveTo(707.5, 3.5);                                      // within 3.6, beside the trunk
        host.tick(1);
        assertTrue(birch.isOpen());
        // The strike lands within three ticks of opening: 20 - 6 = 14.
        host.tick(3);
        assertEquals(14f, host.player.health());
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5919));
        assertFalse(birch.isOpen());                                  // shut again after the strike
        host.tick(40);
        assertEquals(14f, host.player.health());                     // and gone from beside the player: no trunk 12-22 away

        // Ten blocks west of it, out of the 3.6 reach, only the hit can open it.
        host.moveTo(697.5, 0.5);
        host.tick(1);
        birch.method_64397(host.world, host.world.method_48963().method_48812(host.player), 1f);
        host.tick(1);
        assertTrue(birch.isOpen());
    }
}
