/*
 * Checks when a biome stalker goes away and how bright light pushes one back. The first test
 * spawns two False Birches in plains, one 60 blocks along x from the player and one 10, and ticks
 * past both ways of going. The second spawns a Crooked Woman at night in taiga and places
 * field_10171 two blocks from her. It then watches her phase, her target and her movement speed
 * attribute.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

class BiomeStalkerEntityTest {
    @Test
    void aStalkerGoesWithNoPlayerWithin48OrWhenLongOutOfItsHomeBiome() {
        TestHost host = TestHost.start(300.5, 0.5);                  // plains: no birch forest here
        host.world.useRandom(new Rolls(0, 0.99f, 0.99));
        FalseBirchEntity far = Stalkers.spawn(host, ModEntities.FALSE_BIRCH, 360.5, 0.5);
        FalseBirchEntity near = Stalkers.spawn(host, ModEntities.FALSE_BIRCH, 310.5, 0.5);
        host.tick(40);
        // Within 40 ticks the one 60 blocks out is gone, since no player is within 48 of it.
        assertTrue(far.method_31481());
        host.tick(160);
        // The near one is still there after 200 ticks in all, because a player is close. It goes
        // on the next tick, counted by its time outside its biome.
        assertFalse(near.method_31481());
        host.tick(1);
        assertTrue(near.method_31481());                            // the 201st tick outside its biome
    }

    @Test
    void brightLightDrivesAStalkerIntoRetreatUntilItFades() {
        TestHost host = Stalkers.at(268.5, -646.5, 14000, new Rolls(0, 0.99f, 0.99));  // taiga, at night
        CrookedWomanEntity woman = Stalkers.spawn(host, ModEntities.CROOKED_WOMAN, 268.5, -640.5);
        host.player.method_36456(180);                                 // looking away from her
        host.tick(1);
        // With the player looking away she starts hunting after one tick.
        assertEquals(BiomeStalkerEntity.HUNTING, woman.phase);
        class_2338 lamp = woman.method_24515().method_10069(2, 0, 0);
        host.world.method_8652(lamp, class_2246.field_10171.method_9564(), 3);        // light 13 there
        host.tick(1);
        assertEquals(BiomeStalkerEntity.RETREATING, woman.phase);
        assertNull(woman.method_5968());
        // Retreat halves her movement speed attribute from 0.3 to 0.15, and she drops her target.
        assertEquals(0.15, woman.method_5996(class_5134.field_23719).getValue(), 1e-9);
        // The light is removed at once, yet the retreat still runs 80 ticks from when it began.
        // She then hunts again at 0.3.
        host.world.method_8652(lamp, class_2246.field_10124.method_9564(), 3);
        host.tick(79);
        assertEquals(BiomeStalkerEntity.RETREATING, woman.phase);               // 80 ticks of retreat
        host.tick(1);
        assertEquals(BiomeStalkerEntity.HUNTING, woman.phase);
        assertEquals(0.3, woman.method_5996(class_5134.field_23719).getValue(), 1e-9);
    }
}
