/*
 * Spawns a famished 10 blocks along +z, behind a player in snowy plains at night, and checks its
 * cold. The player's cold reading rises, stops at a cap within 150 ticks, and brings two effects,
 * and a whiteout flash adds a third within 41 more ticks. Coming within 3 blocks makes it charge.
 * The hit and frostbite take 9 health and push the reading past the cap, and it ends at least 14
 * blocks away.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import org.junit.jupiter.api.Test;

class FamishedTest {
    @Test
    void itsColdCreepsUpToACapItBlindsInAWhiteoutAndChargesWhenComeClose() {
        TestHost host = Stalkers.at(-267.5, -646.5, 14000, new Rolls(0, 0.5f, 0.0));  // snowy plains, at night
        FamishedEntity famished = Stalkers.spawn(host, ModEntities.FAMISHED, -267.5, -636.5);
        host.player.method_36456(180);                                // looking north, away from it
        host.tick(30);
        int first = host.player.method_32312();
        assertTrue(first > 0);
        host.tick(120);
        int capped = host.player.method_32312();
        assertTrue(capped > first);
        // Thirty more ticks leave the reading unchanged.
        host.tick(30);
        assertEquals(capped, host.player.method_32312());            // the creep stops at its cap
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5909));
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5903));
        assertFalse(host.player.activeEffects().containsKey(class_1294.field_5919));
        host.tick(41);
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5919));   // the whiteout flash

        host.moveTo(famished.method_23317() + 3, famished.method_23321());
        host.tick(2);
        assertTrue(famished.isSprinting());                          // it charges
        // The charge has begun, but health is still the full 20 two ticks in.
        assertEquals(20f, host.player.health());
        host.tick(2);
        assertEquals(11f, host.player.health());                      // the hit and the frostbite
        assertTrue(host.player.method_32312() > capped);
        // After the strike it is 14 or more blocks from the player in the horizontal plane.
        assertTrue(Math.hypot(famished.method_23317() - host.player.method_23317(), famished.method_23321() - host.player.method_23321()) >= 14);
    }
}
