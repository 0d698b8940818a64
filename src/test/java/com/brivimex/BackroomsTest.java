/*
 * Follows a player taken into the backrooms maze and sent home. Opening a keepsake chest at a road
 * end teleports them into a 16x16 grid of 6-block cells with effects, a lit entrance, 1 to 3
 * exits, ambience, a smiler and knocks. An exit brings them back near the chest, and that chest
 * will not take them again. They are safe for about 1200 ticks before another chest can take them,
 * and the maze is built only once. A second test shows each world keeps its own maze and its exits
 * still work after a restart.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import org.junit.jupiter.api.Test;

class BackroomsTest {
    /**
     * Returns the interaction result so tests can tell whether the chest acted.
     */
    private static class_1269 use(TestHost host, class_2338 pos) {
        return UseBlockCallback.EVENT.invoker().interact(host.player, host.world, class_1268.field_5808, new class_3965(pos));
    }

    /** The cell centres standing between exit posts. */
    private static List<class_2338> exits(class_3218 back) {
        List<class_2338> exits = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                class_2338 e = new class_2338(i * 6 + 3, 65, j * 6 + 3);
                if (back.method_8320(e.method_10069(-1, 0, 0)).method_27852(class_2246.field_10174)) exits.add(e);
            }
        }
        return exits;
    }

    @Test
    void samsChestTakesThePlayerIntoTheMazeOnceAndAnExitSendsThemHomeSafeForAWhile() {
        TestHost host = TestHost.start(0.5, 0.5);
        // Road end 3, used as the spot for Sam's chest.
        class_2338 end = Geography.destinationAnchor(host.world, 3);  // Sam's road end, in the forest band
        host.player.method_5814(end.method_10263() + 2.5, 64, end.method_10260() + 0.5);
        host.world.useRandom(new Rolls(1, 0.5f, 0.5));
        class_2338 chest = Stalkers.keepsakeChest(host, new class_2338(end.method_10263(), 64, end.method_10260()));
        // The first use of this chest succeeds and moves the player.
        assertEquals(class_1269.field_5812, use(host, chest));
        class_3218 back = host.world("backrooms");
        assertSame(back, host.player.method_73183());
        // The player arrives at the centre of cell (0, 0): 0·6 + 3.5 = 3.5.
        assertEquals(List.of(3.5, 65.0, 3.5), List.of(host.player.method_23317(), host.player.method_23318(), host.player.method_23321()));
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_38092) && host.player.activeEffects().containsKey(class_1294.field_5909));
        for (int i = 1; i < 16; i++) {
            for (int j = 1; j < 16; j++) {
                // Walls stand on every multiple of 6 at head height, and cell centres are open.
                assertFalse(back.method_8320(new class_2338(i * 6, 66, j * 6)).method_26215(), "walls every 6 blocks");
                assertTrue(back.method_8320(new class_2338(i * 6 + 3, 66, j * 6 + 3)).method_26215(), "open cells");
            }
        }
        assertTrue(back.method_8314(class_1944.field_9282, new class_2338(3, 65, 3)) >= 11, "the lit entrance");
        List<class_2338> exits = exits(back);
        assertTrue(exits.size() >= 1 && exits.size() <= 3, "exits: " + exits);

        host.tick(1);
        assertTrue(back.sounds().stream().anyMatch(s -> s.sound() == ModSounds.BACKROOMS_AMBIENCE));
        assertNotNull(host.first(SmilerEntity.class));
        // Leaving the maze's box puts the player back at the entrance on the next tick.
        host.moveTo(-10, 40);                                         // out of the maze's box
        host.tick(1);
        assertEquals(3.5, host.player.method_23317());
        // Within 240 ticks a knock plays in the maze.
        host.tick(240);
        assertTrue(back.sounds().stream().anyMatch(s -> s.sound() == ModSounds.KNOCK_POUND || s.sound() == ModSounds.KNOCK_THREE));

        host.moveTo(exits.get(0).method_10263() + 0.5, exits.get(0).method_10260() + 0.5);
        host.tick(1);
        assertSame(host.world, host.player.method_73183());
        // Home lands within 50 blocks of the chest that took them.
        assertTrue(Math.hypot(host.player.method_23317() - chest.method_10263(), host.player.method_23321() - chest.method_10260()) < 50);
        assertFalse(host.player.activeEffects().containsKey(class_1294.field_38092));
        // A different result here: the used chest no longer acts, and the player stays put.
        assertEquals(class_1269.field_5811, use(host, chest));        // a chest takes only once
        assertSame(host.world, host.player.method_73183());

        // A wall block is cleared so a rebuild would show when the player is taken again.
        back.method_8652(new class_2338(6, 66, 6), class_2246.field_10124.method_9564(), 3);
        host.tick(1);                                                 // landed
        // Setup for a second taking: a block overhead, a fresh keepsake chest 2 blocks east, and a
        // house mother 8 blocks off.
        host.world.method_8652(host.player.method_24515().method_10086(3), class_2246.field_10340.method_9564(), 3);
        Stalkers.keepsakeChest(host, host.player.method_24515().method_10069(2, 0, 0));
        Stalkers.spawn(host, ModEntities.HOUSE_MOTHER, host.player.method_23317() + 8, host.player.method_23321());
        host.tick(1195);
        // 1195 ticks after landing the player is still home.
        assertSame(host.world, host.player.method_73183());           // safe for 1200 ticks after coming home
        host.tick(5);
        // Five ticks later the safe time is over and they are back in the maze.
        assertSame(back, host.player.method_73183());
        // The cleared block is still air, so returning reuses the built maze.
        assertTrue(back.method_8320(new class_2338(6, 66, 6)).method_26215(), "the maze is built only once");
    }

    @Test
    void anotherWorldGetsItsOwnMazeAndAfterARestartItsExitsStillSendAPlayerInsideHome() {
        // This abduction builds the first world's maze, so the second world must build its own.
        Backrooms.abduct(TestHost.start(0.5, 0.5).player);           // the first world's maze
        Path save = TestHost.newSave();
        TestHost host = TestHost.start(save, 7L, 0.5, 0.5);           // another world in the same session
        Backrooms.abduct(host.player);
        assertFalse(host.world("backrooms").method_8320(new class_2338(6, 66, 6)).method_26215(), "its maze is built");
        class_2338 exit = exits(host.world("backrooms")).get(0);

        // Same save and seed, started again, with the player put back inside.
        host = TestHost.start(save, 7L, 0.5, 0.5);                    // restarted with the player still inside
        host.player.method_48105(host.world("backrooms"), 3.5, 65, 3.5, Set.of(), 0f, 0f, false);
        host.tick(1);
        host.moveTo(exit.method_10263() + 0.5, exit.method_10260() + 0.5);
        host.tick(1);
        // The exit read before the restart still sends the player home.
        assertSame(host.world, host.player.method_73183());
    }
}
