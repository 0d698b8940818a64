/*
 * Checks which sounds of one category a player hears over 90-tick passes, with every random roll
 * fixed. It covers a step behind the player, a cave sound farther off, knocks near a building and
 * a single scream after dusk, and shows that near spawn none of them play. Each pass is read from
 * the world's sound log, so the checks depend on how far the player is from spawn, whether a
 * landmark structure is near, and the time of day.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import org.junit.jupiter.api.Test;

class AmbientDreadTest {
    /**
     * Records the log size before ticking, so only sounds played during these 90 ticks are
     * returned, filtered to the one category under test.
     */
    private static List<class_1937.Sound> pass(TestHost host) {
        int before = host.world.sounds().size();
        host.tick(90);
        return host.world.sounds().subList(before, host.world.sounds().size()).stream()
                .filter(s -> s.category() == class_3419.field_15256).toList();
    }

    /**
     * Horizontal distance only; the sound's height is ignored.
     */
    private static double away(TestHost host, class_1937.Sound s) {
        return Math.hypot(s.x() - host.player.method_23317(), s.z() - host.player.method_23321());
    }

    @Test
    void farPlayersHearStepsBehindCavesAroundKnocksNearBuildingsAndOneScreamANight() {
        TestHost host = TestHost.start(600, 0);
        // nextInt 0 chooses the one-in-eight step branch; setting nextInt to 1 at the second pass
        // switches to cave sounds.
        Rolls rolls = new Rolls(0, 0f, 0.5);
        host.world.useRandom(rolls);
        // A morning time, so no scream can play until the clock is moved past dusk.
        host.world.method_29199(1000);

        List<class_1937.Sound> heard = pass(host);        // one in eight: a grass step behind
        assertEquals(1, heard.size());
        assertEquals(class_3417.field_14573, heard.get(0).sound());
        // With these fixed rolls the step lands exactly 3.5 blocks from the player.
        assertEquals(3.5, away(host, heard.get(0)), 1e-6);
        assertTrue(heard.get(0).z() < host.player.method_23321()); // facing +z, so behind is -z

        rolls.nextInt = 1;                                   // the rest: a cave sound 6–18 away
        heard = pass(host);
        assertEquals(class_3417.field_14564.comp_349(), heard.get(0).sound());
        assertEquals(12, away(host, heard.get(0)), 1e-6);

        rolls.nextInt = 0;
        // The player stands at x 600, so a structure at x 605 is 5 blocks off, inside the 14-block
        // reach that turns sounds into knocks.
        Landmarks.addStructure(605, 64, 0);                  // a building within 14: knocks 3–8 away
        heard = pass(host);
        assertEquals(ModSounds.KNOCK_POUND, heard.get(0).sound());
        assertEquals(5.5, away(host, heard.get(0)), 1e-6);

        host.world.method_29199(13500);                      // after dusk: one scream that day
        heard = pass(host);
        assertEquals(1, heard.stream().filter(s -> s.sound() == ModSounds.SCREAM).count());
        // The second pass on the same night has no scream, which shows the limit of one a day.
        heard = pass(host);
        assertEquals(0, heard.stream().filter(s -> s.sound() == ModSounds.SCREAM).count());

        // With the player near spawn and the structure cleared, nothing plays, so steps and cave
        // sounds need distance from spawn.
        host.moveTo(100, 0);                                 // near spawn only the knocks are left
        Landmarks.STRUCTURES.clear();
        assertEquals(List.of(), pass(host));
    }
}
