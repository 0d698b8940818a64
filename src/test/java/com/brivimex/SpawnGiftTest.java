/*
 * Checks the gift left for a new world: a chest at (1, 64, 0) with a compass to the town, a
 * welcome sign, and a path with posts running south, laid once per world and not again after a
 * restart. It also checks the compass handed out on respawn, which is given only in the overworld
 * and only to a player holding no stack with the town tracker.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2741;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

class SpawnGiftTest {
    private static String sign(TestHost host, int x, int y, int z) {
        // Joins the sign's front lines with " / " and strips trailing separators left by empty
        // lines, so Welcome, little Brother and two blanks read Welcome / little Brother.
        return String.join(" / ", ((class_2625) host.world.method_8321(new class_2338(x, y, z))).front().lines()).replaceAll("( / )+$", "");
    }

    @Test
    void theFirstTickLeavesTheChestTheSignAndThePathTowardTheTownOnce() {
        TestHost host = TestHost.start(0, -20);
        host.tick(1);
        class_2338 chestPos = new class_2338(1, 64, 0);
        assertEquals(class_2350.field_11039, host.world.method_8320(chestPos).method_11654(class_2741.field_12481));
        assertEquals(class_2246.field_10161, host.world.method_8320(chestPos.method_10074()).method_26204());
        class_2595 chest = (class_2595) host.world.method_8321(chestPos);
        // Slots 9, 11, 13 and 15 hold the compass, four of field_8511, the welcome book and
        // field_8406.
        class_1799 compass = chest.method_5438(9);
        assertEquals("to the Town", compass.method_7964().getString());
        // The compass's tracker component must point at the town centre that Geography reports.
        assertEquals(Geography.townCenter(host.world), compass.method_58694(class_9334.field_49614).target().orElseThrow().comp_2208());
        assertTrue(chest.method_5438(11).method_31574(class_1802.field_8511) && chest.method_5438(11).getCount() == 4);
        assertEquals(MemoryBooks.welcome().method_7964().getString(), chest.method_5438(13).method_7964().getString());
        assertTrue(chest.method_5438(15).method_31574(class_1802.field_8406));
        assertEquals("Welcome / little Brother", sign(host, 2, 64, 0));
        // The path runs 47 blocks, z 2 to 48, at y 63, with a post every 16.
        for (int z = 2; z <= 48; z++) assertEquals(class_2246.field_10194, host.world.method_8320(new class_2338(0, 63, z)).method_26204());
        for (int z : new int[] {16, 32, 48}) {
            assertEquals(class_2246.field_10620, host.world.method_8320(new class_2338(0, 64, z)).method_26204());
            assertEquals(class_2246.field_16541, host.world.method_8320(new class_2338(0, 65, z)).method_26204());
            assertEquals(">> the town / follow the / road", sign(host, 1, 64, z));
        }
        // Clearing the chest and ticking 40 more must not bring it back.
        host.world.method_8652(chestPos, class_2246.field_10124.method_9564(), 3);
        host.tick(40);
        assertTrue(host.world.method_8320(chestPos).method_26215());     // done once
    }

    @Test
    void aRespawnedPlayerWithoutTheTownCompassGetsOneAndOnlyThen() {
        TestHost host = TestHost.start(0, 0);
        ServerPlayerEvents.AfterRespawn respawn = ServerPlayerEvents.AFTER_RESPAWN.invoker();
        respawn.afterRespawn(host.player, host.player, false);
        List<class_1799> held = List.of(host.player.method_31548().method_5438(0), host.player.method_31548().method_5438(1));
        assertEquals("to the Town", held.get(0).method_7964().getString());
        assertTrue(held.get(1).method_7960());
        respawn.afterRespawn(host.player, host.player, false);
        // A second respawn with the compass held adds nothing.
        assertTrue(host.player.method_31548().method_5438(1).method_7960());
        class_1799 lodestone = new class_1799(class_1802.field_8251);
        // A field_8251 stack carrying only the copied tracker component still counts as the town
        // compass, so the tracker decides, not the item or its name.
        lodestone.method_57379(class_9334.field_49614, host.player.method_31548().method_5438(0).method_58694(class_9334.field_49614));
        host.player.method_31548().method_5447(0, lodestone);
        respawn.afterRespawn(host.player, host.player, false);
        assertTrue(host.player.method_31548().method_5438(1).method_7960());
        class_3222 inNether = host.server.method_3760().join("Nether", host.world("the_nether"), 0, 64, 0);
        respawn.afterRespawn(inNether, inNether, false);
        // A respawn in the Nether gives nothing.
        assertTrue(inNether.method_31548().method_5438(0).method_7960());
    }

    @Test
    void anotherWorldGetsItsOwnGiftAndARestartLeavesTheChestAlreadyThere() {
        TestHost.start(0, -20).tick(1);                                // the first world's gift
        Path save = TestHost.newSave();
        // A new save of seed 7 in the same session still gets exactly one chest.
        TestHost host = TestHost.start(save, 7L, 0, -20);              // another world in the same session
        host.tick(1);
        assertEquals(1, host.chests(0, 60, -2, 3, 70, 2).size());

        host = TestHost.start(save, 7L, 0, -20);                       // a restart: the saved gift is back in place
        // These blocks are set before the restarted run's first tick, so the gift check finds the
        // chest already there.
        host.world.method_8652(new class_2338(1, 63, 0), class_2246.field_10161.method_9564(), 2);
        host.world.method_8652(new class_2338(1, 64, 0), class_2246.field_10034.method_9564(), 2);
        host.tick(1);
        assertEquals(class_2246.field_10034, host.world.method_8320(new class_2338(1, 64, 0)).method_26204());
        assertEquals(1, host.chests(0, 60, -2, 3, 70, 2).size());           // no second chest stacked on it
    }
}
