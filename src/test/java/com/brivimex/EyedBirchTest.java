/*
 * Sets two birch trunks east of a player in a birch forest at night and spawns an eyed birch. It
 * must stay invisible while it marks the trunks with particles and refuse a hit while hidden. On
 * the sixth tick of the player looking at both marks it must appear behind a marked trunk and then
 * stand still.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

class EyedBirchTest {
    @Test
    void itMarksBirchesWithEyesAngersAtTheMarksBeingSeenThenManifestsAndFreezesWhileWatched() {
        Rolls rolls = new Rolls(0, 0.5f, 0.0);
        rolls.nextBoolean = true;                                     // the forest's pick is the Eyed Birch
        TestHost host = Stalkers.at(700.5, 0.5, 14000, rolls);  // birch forest, at night
        // Trunks at x 710 and 714 rise four blocks from y 64, at z 0.
        for (int x : new int[] {710, 714}) {
            for (int y = 64; y < 68; y++) host.world.method_8652(new class_2338(x, y, 0), class_2246.field_10511.method_9564(), 3);
        }
        EyedBirchEntity eyed = Stalkers.spawn(host, ModEntities.EYED_BIRCH, 706.5, 6.5);
        host.player.method_36456(0);                                  // looking south, away from the trunks
        // 112 ticks with the player looking away give it time to mark the trunks.
        host.tick(112);
        assertTrue(eyed.isInvisible());
        // Particles at y 65.4 within 1.2 blocks of x 710 show that the trunk at 710 is marked.
        assertTrue(host.world.particles().stream().anyMatch(p -> p.effect() == class_2398.field_11251 && p.y() == 65.4
                && Math.abs(p.x() - 710) < 1.2), "eyes on the marked trunk");
        // A hit while it is hidden returns false.
        assertFalse(eyed.method_64397(host.world, host.world.method_48963().method_48812(host.player), 5f));

        host.player.method_36456(-90);                                // both marks in view
        // Five ticks of looking are not enough; the next single tick brings it out.
        host.tick(5);
        assertTrue(eyed.isInvisible());
        host.tick(1);                                                 // the sixth look: it manifests behind a marked tree
        assertFalse(eyed.isInvisible());
        assertEquals(711.5, eyed.method_23317());                    // behind the trunk at 710
        host.tick(1);
        // One tick after it appears, the attribute reads 0.15 and the first component of its
        // velocity is 0.
        assertEquals(0.15, eyed.method_5996(class_5134.field_23719).getValue(), 1e-9);
        assertEquals(0, eyed.method_18798().field_1352);
    }
}
