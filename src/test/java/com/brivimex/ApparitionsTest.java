/*
 * Drives tagged Lurker apparitions through their life. Opening a chest by a building marks the
 * player; at night one stands behind them, stares, screams and flees, or leaves after 1200 ticks
 * unseen. Later ones come only on a roll, day removes them, a player leaving the world removes
 * theirs, and an untracked one is removed at once. Screams are counted across the world's whole
 * sound log, so each test uses its own day.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import org.junit.jupiter.api.Test;

class ApparitionsTest {
    /**
     * Only lurkers carrying Apparitions.TAG count; it returns null when none stands.
     */
    private static LurkerEntity lurker(TestHost host) {
        return host.world.entities().stream().filter(e -> e instanceof LurkerEntity l && l.method_5752().contains(Apparitions.TAG))
                .map(e -> (LurkerEntity) e).findFirst().orElse(null);
    }

    /** Ticks until an apparition stands, at the next spawn check (every 100 ticks). */
    private static LurkerEntity waitForLurker(TestHost host) {
        // Bounded at 100 ticks, one spawn-check period; it can still return null if nothing
        // spawned.
        for (int i = 0; i < 100 && lurker(host) == null; i++) host.tick(1);
        return lurker(host);
    }

    private static void open(TestHost host, class_2338 chest) {
        // Fires the use-block event directly with the main hand, as if the player had
        // right-clicked the block.
        UseBlockCallback.EVENT.invoker().interact(host.player, host.world, class_1268.field_5808, new class_3965(chest));
    }

    private static long screams(TestHost host) {
        return host.world.sounds().stream().filter(s -> s.sound() == ModSounds.SCREAM).count();
    }

    @Test
    void afterAChestByABuildingOneStandsBehindAtNightStaresBackScreamsAndFlees() {
        TestHost host = TestHost.start(575.5, 10.5);
        host.world.useRandom(new Rolls(0, 0.99f, 0.5));
        host.tick(20);                                             // the tower at (566, 10) stands, its chest up top
        // The chest at the top of the tower at (566, 10), opened so the player is marked.
        open(host, new class_2338(565, 71, 9));
        host.world.method_29199(14000);
        LurkerEntity l = waitForLurker(host);
        assertTrue(l.method_5987() && l.isSilent());
        assertEquals(575.5, l.method_23317());
        // 10.5 − 55 = −44.5: the apparition stands straight back along z.
        assertEquals(-44.5, l.method_23321());                     // 55 behind: the player faces +z
        assertEquals(0f, l.method_36454(), 1e-3);                  // facing the player

        // The player turns to yaw 180 and faces it, which starts the stare-down.
        host.player.method_36456(180);
        host.tick(140);                                            // the stare-down: 140 ticks
        assertEquals(-44.5, l.method_23321());
        assertEquals(0, screams(host));
        // The scream comes on the 141st tick, exactly one tick after the stare-down ends.
        host.tick(1);
        assertEquals(1, screams(host));
        host.tick(14);
        assertTrue(l.method_23321() < -58);                        // running, facing away
        assertEquals(180f, Math.abs(l.method_36454()), 1e-3);
        // 21 ticks after the scream it is gone.
        host.tick(6);
        assertTrue(l.method_31481());
    }

    /** A chest by a building landmark near (0.5, -599.5), opened; then night. */
    private static TestHost marked(Rolls rolls) {
        // Builds its own chest and landmark instead of waiting for the generated tower.
        TestHost host = TestHost.start(0.5, -599.5);
        host.world.useRandom(rolls);
        class_2338 chest = new class_2338(2, 64, -599);
        host.world.method_8652(chest, class_2246.field_10034.method_9564(), 2);
        Landmarks.addBuilding(5, -600);
        open(host, chest);
        host.world.method_29199(14000);
        return host;
    }

    @Test
    void oneNeverLookedAtGoesAfter1200TicksLaterOnesComeByChanceAndDayEndsThem() {
        Rolls rolls = new Rolls(0, 0.99f, 0.5);
        TestHost host = marked(rolls);
        LurkerEntity first = waitForLurker(host);
        host.tick(1200);
        assertFalse(first.method_31481());
        // Unseen, it lasts exactly 1200 ticks and is removed on the 1201st.
        host.tick(1);
        assertTrue(first.method_31481());
        host.tick(100);
        assertNull(lurker(host));                                  // 0.5 misses the 12% roll
        // 0.1 falls under the 12% chance, so the next check spawns one.
        rolls.nextDouble = 0.1;
        LurkerEntity next = waitForLurker(host);
        // Moving the clock to the next morning removes it within a tick.
        host.world.method_29199(24000 + 1000);
        host.tick(1);
        assertTrue(next.method_31481());
    }

    @Test
    void itGoesWithAPlayerWhoLeavesTheWorldAndOneNobodyTracksGoesAtOnce() {
        TestHost host = marked(new Rolls(0, 0.99f, 0.5));
        LurkerEntity l = waitForLurker(host);
        host.player.method_48105(host.world("the_nether"), 0.5, 64, -599.5, Set.of(), 0f, 0f, false);
        host.tick(1);
        assertTrue(l.method_31481());

        LurkerEntity stray = ModEntities.LURKER.method_5883(host.world, class_3730.field_16467);
        // The tag is added by hand, so this lurker was not spawned by Apparitions, as happens when
        // one is loaded from a save.
        stray.method_5780(Apparitions.TAG);                        // as a chunk or a restart loads a saved one
        host.world.method_8649(stray);
        host.tick(1);
        assertTrue(stray.method_31481());
    }

    @Test
    void comingCloseToAStaringOneMakesItBoltAndItScreamsOnceADay() {
        Rolls rolls = new Rolls(0, 0.99f, 0.5);
        TestHost host = marked(rolls);
        // Day 2 at night, so no scream from another test counts against this day.
        host.world.method_29199(2 * 24000 + 14000);                // a day no other test screams on
        rolls.nextDouble = 0.1;
        for (int i = 0; i < 2; i++) {
            LurkerEntity l = waitForLurker(host);
            host.lookAt(l);
            host.tick(1);
            // Stepping 10 blocks toward it along z makes it bolt and scream.
            host.moveTo(l.method_23317(), l.method_23321() + 10);
            host.tick(1);
            // The count is total sounds in the log, so it stays 1 on the second pass: the second
            // apparition that day bolts without screaming.
            assertEquals(1, screams(host));
            host.tick(85);
            assertTrue(l.method_31481());
        }
    }
}
