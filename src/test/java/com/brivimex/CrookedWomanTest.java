package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

class CrookedWomanTest {
    @Test
    void sheSlipsBehindSprucesUnwatchedDucksFromAStareAndLungesAfterFour() {
        // Night is set by the time argument, so she stalks from the start.
        TestHost host = Stalkers.at(268.5, -646.5, 14000, new Rolls(0, 0.5f, 0.0));  // taiga, at night
        // Two five-block trunks, y 64 to 68, stand at x 273 and 277 on the player's own row, so
        // both lie between her start at 283.5 and the player.
        for (int x : new int[] {273, 277}) {
            for (int y = 64; y < 69; y++) host.world.method_8652(new class_2338(x, y, -647), class_2246.field_10037.method_9564(), 3);
        }
        CrookedWomanEntity woman = Stalkers.spawn(host, ModEntities.CROOKED_WOMAN, 283.5, -646.5);
        host.player.method_36456(90);                                 // looking west, away from her
        // 90 unwatched ticks leave her in place; on the next tick she moves to one block past the
        // trunk at 277, on her side.
        host.tick(90);
        assertEquals(283.5, woman.method_23317());
        host.tick(1);
        assertEquals(278.5, woman.method_23317());                   // behind the spruce at 277

        host.player.method_36456(-90);                                // a hard stare
        // 13 ticks of staring are not yet enough; she ducks on the fourteenth.
        host.tick(13);
        assertFalse(woman.isInvisible());
        host.tick(1);
        assertTrue(woman.isInvisible());                             // ducked away
        host.tick(48);                                                // two more ducks, the last bold, to the spruce at 273
        assertEquals(274.5, woman.method_23317());
        assertFalse(woman.isSprinting());
        // Off her row at z -652.5, no trunk stands between them to hide her.
        host.moveTo(274.5, -652.5);                                   // beside her, with no trunk between
        host.tick(11);
        assertTrue(woman.isSprinting());                             // the fourth: she lunges
        host.tick(11);
        assertEquals(14f, host.player.health());
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5909));
        assertTrue(woman.isInvisible());                             // and melts back into hiding
    }
}
