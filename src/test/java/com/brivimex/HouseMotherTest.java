/*
 * Drives a HouseMotherEntity through its outdoor and sheltered behaviour using the Stalkers
 * helpers. forestAtNight builds the scene, Stalkers.spawn places her, and roof puts a block over
 * the player; these tests treat that block as shelter. Rolls with a zero integer and zero double
 * fix her random choices.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

class HouseMotherTest {
    private static TestHost forestAtNight() {
        return Stalkers.at(-267.5, 646.5, 14000, new Rolls(0, 0.5f, 0.0));
    }

    /** A roof over the player's head, 3 blocks up. */
    private static void roof(TestHost host) {
        host.world.method_8652(host.player.method_24515().method_10086(3), class_2246.field_10340.method_9564(), 3);
    }

    @Test
    void outsideSheStalksAndFreezesUnderAStareShelteredSheHauntsUnseenThenShowsInADoorwayAndHunts() {
        TestHost host = forestAtNight();
        HouseMotherEntity mother = Stalkers.spawn(host, ModEntities.HOUSE_MOTHER, -267.5, 666.5);
        host.player.method_36456(0);                                  // looking south, straight at her
        host.tick(1);
        // While the player stares at her, her field_23719 value is 0.14.
        assertEquals(0.14, mother.method_5996(class_5134.field_23719).getValue(), 1e-9);
        host.player.method_36456(180);
        host.tick(80);
        // She started 20 blocks south, so after 80 unwatched ticks at 14 blocks she has closed
        // about 6.
        assertEquals(14, mother.method_5739(host.player), 0.5);     // a jump closer, unwatched

        roof(host);
        // The door is 7.5 blocks east of the player on x. The sound is checked at the exact point
        // -264.5, 646.5, between the player and the door.
        class_2338 door = new class_2338(-260, 64, 646);
        host.world.method_8652(door, class_2246.field_10149.method_9564(), 3);
        host.world.method_8652(door.method_10084(), class_2246.field_10149.method_9564().method_11657(class_2741.field_12533, class_2756.field_12609), 3);
        host.tick(120);
        assertTrue(mother.isInvisible());
        assertTrue(host.world.sounds().stream().anyMatch(s -> s.sound() == class_3417.field_15053 && s.x() == -264.5 && s.z() == 646.5));
        assertTrue(host.world.method_8320(door).method_11654(class_2741.field_12537), "she opened the door");

        // The first hit returns false, and a second hit is needed before she shows herself.
        assertFalse(mother.method_64397(host.world, host.world.method_48963().method_48812(host.player), 4f));
        mother.method_64397(host.world, host.world.method_48963().method_48812(host.player), 4f);
        host.tick(2);                                                 // angered, she shows herself in the doorway
        assertFalse(mother.isInvisible());
        // The check measures from the door's lower half and allows up to 1.2 blocks.
        assertTrue(Math.sqrt(door.method_19770(mother.method_73189())) < 1.2, "beside the door");
        assertEquals(56f, mother.health());

        // A third hit, after she is visible, makes the player her method_5968 result.
        mother.method_64397(host.world, host.world.method_48963().method_48812(host.player), 4f);
        host.tick(1);
        assertSame(host.player, mother.method_5968());
    }

    @Test
    void sheTakesAShelteredPlayerToTheBackroomsOnlyWithAKeepsakeChestWithinFive() {
        TestHost host = forestAtNight();
        // She starts 10 blocks east of the player.
        HouseMotherEntity mother = Stalkers.spawn(host, ModEntities.HOUSE_MOTHER, -257.5, 646.5);
        roof(host);
        // A keepsake chest 6 blocks away leaves the player in host.world after 5 ticks.
        Stalkers.keepsakeChest(host, host.player.method_24515().method_10069(6, 0, 0));
        host.tick(5);
        assertSame(host.world, host.player.method_73183());

        // At 3 blocks, one tick is enough to move the player to the backrooms world, and she
        // becomes visible.
        Stalkers.keepsakeChest(host, host.player.method_24515().method_10069(-3, 0, 0));
        host.tick(1);
        assertSame(host.world("backrooms"), host.player.method_73183());
        assertFalse(mother.isInvisible());
    }
}
