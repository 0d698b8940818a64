/*
 * Checks the chat lines a player is sent by distance from the origin: walking east through fixed
 * stops gives each depth line once and in order, a return to 500 sends nothing, and x 1400 sends
 * two more. A second player who starts in the town at z 240 gets the two town lines, none from the
 * nearer tiers, and the next tier on going deeper.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class WayfindingTest {
    @Test
    void aWalkOutGetsEachDepthLineOnceThenTheEdgeLines() {
        TestHost host = TestHost.start(0, 0);
        List<String> chat = host.player.chat();
        int[] stops = {100, 250, 500, 850, 1200, 500, 1400};
        // linesAfter[i] is the chat size expected 40 ticks after reaching stops[i]: nothing at
        // 100, one more at each of 250, 500, 850 and 1200, none when back at 500, and two at 1400.
        int[] linesAfter = {0, 1, 2, 3, 4, 4, 6};
        for (int i = 0; i < stops.length; i++) {
            host.moveTo(stops[i], 0);
            host.tick(40);
            assertEquals(linesAfter[i], chat.size(), "after reaching " + stops[i] + ": " + chat);
        }
        assertTrue(chat.get(0).startsWith("A road runs out through the fields."));
        assertTrue(chat.get(1).startsWith("The roads fork from here."));
        assertTrue(chat.get(2).startsWith("Only one road runs this deep now."));
        assertTrue(chat.get(3).startsWith("The far edge."));
        assertTrue(chat.get(4).startsWith("The ground stops behaving out here."));
        // The first four lines also reach the action bar, in the same order.
        assertEquals(chat.subList(0, 4), host.player.actionBar().subList(0, 4));
    }

    @Test
    void goingStraightToTheTownGivesTheTownLinesAndSkipsTheNearTiers() {
        TestHost host = TestHost.start(0, 0);
        class_3222 visitor = host.server.method_3760().join("Visitor", host.world, 0, 64, 240);
        host.tick(40);
        assertEquals(List.of("The town. This is where they all met.",
                "Read the board inside the hall. Every road leads to one of them."), visitor.chat());
        // At 500 the visitor still has only the two town lines, so the tiers skipped on the way in
        // are never sent; at 850 the next tier's line follows as the third.
        visitor.method_5814(500, 64, 0);
        host.tick(40);
        assertEquals(2, visitor.chat().size());
        visitor.method_5814(850, 64, 0);
        host.tick(40);
        assertTrue(visitor.chat().get(2).startsWith("Only one road runs this deep now."));
    }
}
