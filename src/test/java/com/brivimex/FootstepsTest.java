package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import org.junit.jupiter.api.Test;

class FootstepsTest {
    /** The player-category steps heard since `from` within 5 blocks of the line z. */
    private static List<class_1937.Sound> steps(TestHost host, int from, double z) {
        return host.world.sounds().subList(from, host.world.sounds().size()).stream()
                .filter(s -> s.category() == class_3419.field_15248 && Math.abs(s.z() - z) < 5).toList();
    }

    /**
     * A run moves 0.2 blocks along +x per tick, keeping height and z.
     */
    private static void run(class_3222 p) { p.method_5814(p.method_23317() + 0.2, p.method_23318(), p.method_23321()); }

    @Test
    void aRunnerFarFromSpawnIsFollowedByStepsThatStopWithThemThenOneEcho() {
        TestHost host = TestHost.start(600, 0);
        // A player far from spawn who stops halfway, and one near spawn at (50, -50) who must hear
        // nothing.
        class_3222 stopper = host.server.method_3760().join("Stopper", host.world, 600, 64, 50);
        class_3222 near = host.server.method_3760().join("Near", host.world, 50, 64, -50);
        host.world.useRandom(new Rolls(0, 0.99f, 0.99));
        for (class_3222 p : List.of(host.player, stopper, near)) p.method_36456(-90);   // facing +x, the way they run
        // 4801 ticks of standing still use up the first cooldown with no steps heard.
        host.tick(4801);                               // the first cooldown, standing still
        int start = host.world.sounds().size();
        assertEquals(List.of(), steps(host, 0, 0));

        for (int t = 0; t < 40; t++) {
            run(host.player);
            run(near);
            if (t < 20) run(stopper);
            host.tick(1);
        }
        List<class_1937.Sound> heard = steps(host, start, 0);
        assertEquals(3, heard.size());                 // a burst of four step slots: three steps, then it ends
        for (int i = 0; i < heard.size(); i++) {
            assertEquals(class_3417.field_14573, heard.get(i).sound());   // the grass under the spot behind
            // Steps come 9 ticks apart, so they land 9 × 0.2 = 1.8 blocks apart.
            if (i > 0) assertEquals(9 * 0.2, heard.get(i).x() - heard.get(i - 1).x(), 1e-6);
        }
        // The first step comes on the fifth running tick, two blocks behind the runner then at 601.
        assertEquals(599, heard.get(0).x(), 1e-6);
        // The one who stopped after 20 ticks heard two steps, then the echo while standing still.
        assertEquals(3, steps(host, start, 50).size());
        // Running near spawn brings no steps.
        assertEquals(List.of(), steps(host, start, -50));
        // 400 more ticks bring no new steps for either runner.
        host.tick(400);
        assertEquals(3, steps(host, start, 0).size());
        assertEquals(3, steps(host, start, 50).size());
    }
}
