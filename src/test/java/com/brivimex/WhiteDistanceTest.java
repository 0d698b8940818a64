package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

class WhiteDistanceTest {
    private static WhiteDistanceEntity figure(TestHost host, double x, double z, boolean fake) {
        WhiteDistanceEntity e = Stalkers.spawn(host, ModEntities.WHITE_DISTANCE, x, z);
        if (fake) e.setFake(true);
        return e;
    }

    @Test
    void fakesDissolveWhenStaredAtOrNearedWhileTheRealOneFreezesUnderAStareAndPulsesCloser() {
        // 0.7 fails the Forgotten Player's roll (0.60 by the structure Relics builds at -277, -620), who would kill the player
        Rolls rolls = new Rolls(0, 0.5f, 0.7);
        rolls.nextBoolean = true;
        TestHost host = Stalkers.at(-267.5, -646.5, 14000, rolls);  // snowy plains, at night
        // Relative to the player at (-267.5, -646.5): one fake 40 toward +x, one 40 toward +z, and
        // the real one 30 toward -x.
        WhiteDistanceEntity stared = figure(host, -227.5, -646.5, true);
        WhiteDistanceEntity neared = figure(host, -267.5, -606.5, true);
        WhiteDistanceEntity real = figure(host, -297.5, -646.5, false);
        host.player.method_36456(-90);                                // looking east at the first fake
        host.tick(40);
        assertTrue(stared.method_31481());
        assertFalse(neared.method_31481());

        host.lookAt(real);
        host.tick(1);
        // Under a stare the real one's value drops to 0.1 and its motion along that axis stops.
        assertEquals(0.1, real.method_5996(class_5134.field_23719).getValue(), 1e-9);
        assertEquals(0, real.method_18798().field_1352);

        host.moveTo(-267.5, -626.5);                                  // 20 from the other fake
        host.player.method_36456(180);
        host.tick(1);
        assertTrue(neared.method_31481());
        // Ticks so far: 40 + 1 + 1 + 358 = 400, so the next tick is the pulse.
        host.tick(358);                                               // unwatched, its pulse comes at 400 ticks
        // 400 and 401 aren't multiples of 60, so the 0.0 reaches none of his rolls.
        rolls.nextDouble = 0.0;                                       // ... on the ring's near edge, 11 (his rolls are at 60, 120...)
        host.tick(1);
        double d = Math.hypot(real.method_23317() - host.player.method_23317(), real.method_23321() - host.player.method_23321());
        // 11 within one block.
        assertEquals(11, d, 1.0);
        assertFalse(real.method_31481());
    }
}
