package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

class BiomeStalkersTest {
    /** A player 700 (or out) blocks out at the given angle (+z is south), with rolls that pass the stalkers' chance
     *  (not the waiting dog's, whose kennel would take the spot) and aim spots nearly due east, nearest first. */
    private static TestHost at(double degrees, long time, boolean pick) {
        return at(degrees, 700, time, pick);
    }

    private static TestHost at(double degrees, double out, long time, boolean pick) {
        double a = Math.toRadians(degrees);
        // The 2 is the extra count seen in the snowy band (3 + 2 figures).
        Rolls rolls = new Rolls(2, 0f, 0.03);
        rolls.nextBoolean = pick;
        // Flooring and adding 0.5 puts the player at a block centre.
        return Stalkers.at(Math.floor(Math.cos(a) * out) + 0.5, Math.floor(Math.sin(a) * out) + 0.5, time, rolls);
    }

    /** Ticks through one spawn check; the stalkers it woke, before they first move. */
    private static List<BiomeStalkerEntity> check(TestHost host) {
        // This checks for up to 60 ticks and stops on the first tick any stalker exists, so
        // positions are read before they move.
        for (int i = 0; i < 60 && host.all(BiomeStalkerEntity.class).isEmpty(); i++) host.tick(1);
        return host.all(BiomeStalkerEntity.class);
    }

    private static void wakes(double degrees, boolean pick, class_1299<?> type) {
        TestHost host = at(degrees, 14000, pick);
        BiomeStalkerEntity woke = check(host).get(0);
        assertEquals(type, woke.method_5864());
        // Each hunter appears about 12.3 blocks from the player, within one block.
        assertEquals(12.3, woke.method_5739(host.player), 1.0);
    }

    @Test
    void eachBandWakesItsHunterAtNightOnASpotNearThePlayerAndLogsIt() {
        // Standard output is captured to read the spawn log and restored in finally, so a failing
        // assert does not leave it redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            wakes(0, false, ModEntities.FALSE_BIRCH);
            wakes(0, true, ModEntities.EYED_BIRCH);                    // two hunters: the world's random picks
            wakes(112.5, false, ModEntities.HOUSE_MOTHER);
            wakes(-67.5, false, ModEntities.CROOKED_WOMAN);
            wakes(-112.5, false, ModEntities.FAMISHED);
            wakes(67.5, false, ModEntities.LONG_WOMAN);
        } finally {
            System.setOut(out);
        }
        // The log line uses the entity type's toString and the player's name.
        assertTrue(log.toString().contains("A EntityType{loss:house_mother} woke in the forest near Tester."), log.toString());

        TestHost swamp = at(180, 14000, false);
        assertTrue(check(swamp).isEmpty(), "no water edge, no Drowned Watcher");
        class_2338 p = swamp.player.method_24515();
        // The water is 16 blocks east and 3 south at y 63, which gives the watcher an edge to
        // stand beside.
        swamp.world.method_8652(new class_2338(p.method_10263() + 16, 63, p.method_10260() + 3), class_2246.field_10382.method_9564(), 3);
        swamp.tick(200);                                               // the failed try still cost the encounter cooldown
        BiomeStalkerEntity watcher = check(swamp).get(0);
        assertEquals(ModEntities.DROWNED_WATCHER, watcher.method_5864());
        assertEquals(14, watcher.method_5739(swamp.player), 1.0);     // on the dry spot beside the water

        TestHost snow = at(-112.5, 14000, true);
        List<BiomeStalkerEntity> figures = check(snow);
        // Snowy plains brings five figures, only one of them real, all about 36 blocks from the
        // player.
        assertEquals(5, figures.size());                               // 3 + the roll of 2
        assertEquals(1, figures.stream().filter(f -> !((WhiteDistanceEntity) f).isFake()).count());
        for (BiomeStalkerEntity f : figures) assertEquals(36, f.method_5739(snow.player), 1.0);
    }

    @Test
    void byDayOnlyTheLongWomanComesNeverNearSpawnNorBesideAnotherOfHerKind() {
        // The birch band by day brings nothing.
        assertTrue(check(at(0, 6000, false)).isEmpty());
        TestHost desert = at(67.5, 6000, false);
        assertEquals(ModEntities.LONG_WOMAN, check(desert).get(0).method_5864());
        // Another 240 ticks gets past the cooldown, yet she is still the only one.
        desert.tick(240);                                              // off cooldown, but she is still near
        assertEquals(1, desert.all(LongWomanEntity.class).size());

        assertTrue(check(Stalkers.at(190.5, 0.5, 14000, new Rolls(0, 0f, 0.0))).isEmpty());   // under 200 from spawn
        assertTrue(check(Stalkers.at(300.5, 0.5, 14000, new Rolls(0, 0f, 0.0))).isEmpty());   // the plains hunt nothing
    }

    @Test
    void aKilledStalkerDropsAShardAndItsSpeciesRestsFor2400Ticks() {
        // 490 out: in the birch band (from 480) but short of the 500 the Forgotten Player needs. At 700 he rolls on the
        // stalkers' tick against their same 0.60 (a structure is at 694, -9), comes, and kills the player in the rest
        TestHost host = at(0, 490, 14000, false);
        BiomeStalkerEntity birch = check(host).get(0);
        birch.method_64397(host.world, host.world.method_48963().method_48812(host.player), 1000f);
        // Killing it must leave a severing shard item in the world.
        assertTrue(host.world.entities().stream().anyMatch(e -> e instanceof class_1542 item && item.stack().method_31574(ModItems.SEVERING_SHARD)));
        // Nothing after 2340 ticks, one by 2460. The 2400-tick rest plus a spawn check up to 60
        // ticks later fits inside that window.
        host.tick(2340);
        assertNull(host.first(FalseBirchEntity.class));
        host.tick(120);
        assertNotNull(host.first(FalseBirchEntity.class));
    }
}
