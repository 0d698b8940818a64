/*
 * Checks which of two bells ring, given a float roll and the listener's distance. Both bells sit
 * on the line z 0, an ordinary one at x 1000 and a frequent one at x 2000. ringsAt stands the
 * player beside each in turn for 80 ticks and reads only the sounds made during those ticks.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import org.junit.jupiter.api.Test;

class BellManagerTest {
    private static final int ORDINARY_X = 1000, FREQUENT_X = 2000;

    /** Stands the player `distance` blocks from both bells in turn and counts the rings of each in one pass. */
    private static String ringsAt(TestHost host, Rolls rolls, float roll, int distance) {
        // The roll is set once, so both bells in one call are judged on the same roll.
        rolls.nextFloat = roll;
        StringBuilder rung = new StringBuilder();
        for (int bellX : new int[] {ORDINARY_X, FREQUENT_X}) {
            host.moveTo(bellX + distance + 0.5, 0.5);
            // The sound log keeps growing across calls, so only the entries after this index
            // belong to this bell's 80 ticks.
            int before = host.world.sounds().size();
            host.tick(80);
            for (class_1937.Sound s : host.world.sounds().subList(before, host.world.sounds().size())) {
                // A ring counts only with sound field_17265, category field_15245 and z 0.5. Any
                // other sound at a bell's x is skipped.
                if (s.sound() == class_3417.field_17265 && s.category() == class_3419.field_15245 && s.z() == 0.5) {
                    if (s.x() == ORDINARY_X + 0.5) rung.append("ordinary ");
                    if (s.x() == FREQUENT_X + 0.5) rung.append("frequent ");
                }
            }
        }
        return rung.toString().trim();
    }

    @Test
    void ordinaryBellsRingForDistantListenersAndFrequentOnesForAnyone() {
        TestHost host = TestHost.start(0, 0);
        Rolls rolls = new Rolls(5, 0f, 0.99);
        host.world.useRandom(rolls);
        Landmarks.addBell(ORDINARY_X, 64, 0);
        Landmarks.addFrequentBell(FREQUENT_X, 64, 0);

        // Roll 0.1 at 10 blocks rings only the frequent bell, while at 40 both ring, so the
        // ordinary bell needs a distant listener. A higher roll silences the ordinary bell by 0.5
        // and both by 0.7, and at 100 blocks neither rings even at 0.59.
        assertEquals("frequent", ringsAt(host, rolls, 0.1f, 10));
        assertEquals("ordinary frequent", ringsAt(host, rolls, 0.1f, 40));
        assertEquals("frequent", ringsAt(host, rolls, 0.5f, 40));
        assertEquals("", ringsAt(host, rolls, 0.59f, 100));
        assertEquals("", ringsAt(host, rolls, 0.7f, 40));
    }
}
