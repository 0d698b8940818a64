/*
 * Checks that only a player far from spawn gets music, and when each song starts. The loop ticks
 * one at a time and records the tick of every new sound in the field_15253 category. It also
 * asserts that each such sound went to Far and was DRY_HANDS.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import org.junit.jupiter.api.Test;

class MusicManagerTest {
    @Test
    void aFarPlayerHearsASongAtTheFirstCheckAndTheNextAfterItsLengthAndSilence() {
        // The host player at x 50 is the near one and must hear nothing.
        TestHost host = TestHost.start(50, 0);
        class_3222 far = host.server.method_3760().join("Far", host.world, 600, 64, 0);
        host.world.useRandom(new Rolls(0, 0.99f, 0.99));
        List<Integer> heard = new ArrayList<>();
        for (int t = 1; t <= 4000; t++) {
            // Sounds past index before are the ones added by this tick.
            int before = host.world.sounds().size();
            host.tick(1);
            for (class_1937.Sound s : host.world.sounds().subList(before, host.world.sounds().size())) {
                if (s.category() != class_3419.field_15253) continue;
                assertEquals(far, s.source());
                assertEquals(ModSounds.DRY_HANDS, s.sound());
                heard.add(t);
            }
        }
        // DRY_HANDS lasts 1851 ticks; with the shortest silence (700) the next check after 2591 is 2600.
        assertEquals(List.of(40, 2600), heard);
    }
}
