/*
 * Tests a wolf tagged WaitingDog.TAG that appears near a player: where it sits, the roof, cobweb
 * and sign around it, when it leaves and the flower left in its place, how a watching player keeps
 * it, the wait before another comes, and places where none comes. dog finds the tagged wolf by
 * scanning the world's entities, at reads a block type by position, and every host seeds the same
 * rolls before ticking.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_1493;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2625;
import org.junit.jupiter.api.Test;

class WaitingDogTest {
    private static class_1493 dog(TestHost host) {
        // The first wolf carrying the tag, or null, so callers can tick until one appears.
        return host.world.entities().stream().filter(e -> e instanceof class_1493 w && w.method_5752().contains(WaitingDog.TAG))
                .map(e -> (class_1493) e).findFirst().orElse(null);
    }

    private static class_2248 at(TestHost host, int x, int y, int z) {
        return host.world.method_8320(new class_2338(x, y, z)).method_26204();
    }

    /** Ticks until the dog comes, at the next spawn check (every 200 ticks). */
    private static class_1493 waitForDog(TestHost host) {
        // Ticks one at a time and stops as soon as a dog exists, for at most 200 ticks; returns
        // null if none came.
        for (int i = 0; i < 200 && dog(host) == null; i++) host.tick(1);
        return dog(host);
    }

    /** Player at (0.5, -599.5) facing +z; with every double 0 the dog comes 10 blocks east, at (10.5, 64, -599.5). */
    private static TestHost host(double x, double z) {
        TestHost host = TestHost.start(x, z);
        host.world.useRandom(new Rolls(0, 0.99f, 0.0));
        return host;
    }

    @Test
    void aNamedDogSitsByAKennelAndASignThenLeavesAFlowerOnceUnseen() {
        TestHost host = host(0.5, -599.5);
        class_1493 dog = waitForDog(host);
        assertEquals(10.5, dog.method_23317());
        assertEquals(-599.5, dog.method_23321());
        assertTrue(dog.isSitting() && dog.method_5987() && dog.isPersistent());
        assertSame(host.player, dog.owner());
        assertEquals("Biscuit", dog.method_5477().getString());
        // With the dog at 10.5, -599.5, the checks cover the roof at x 9 to 11, y 66, z -601, a
        // cobweb at 10, 65, -600 and a sign at 12, 64, -600 carrying a two-line message.
        for (int x = 9; x <= 11; x++) assertSame(class_2246.field_10161, at(host, x, 66, -601));   // roof
        assertSame(class_2246.field_10343, at(host, 10, 65, -600));                                // cobweb over the dog
        class_2625 sign = (class_2625) host.world.method_8321(new class_2338(12, 64, -600));
        assertEquals(List.of("Be right", "back...", "", ""), sign.front().lines());

        // Still there 200 ticks after arriving and gone on the 201st, leaving the flower in the
        // dog's own block, 10, 64, -600 (floor of -599.5 is -600).
        host.tick(200);
        assertFalse(dog.method_31481());
        host.tick(1);
        assertTrue(dog.method_31481());
        assertSame(class_2246.field_10156, at(host, 10, 64, -600));
    }

    @Test
    void aWatchedDogStaysAndAfterItLeavesNoOtherComesUntilTheCooldownEnds() {
        TestHost host = host(0.5, -599.5);
        class_1493 dog = waitForDog(host);
        host.player.method_36456(-90);                          // looking east, at it
        // 400 ticks of being looked at, twice the unwatched stay checked above, do not remove it.
        host.tick(400);
        assertFalse(dog.method_31481());
        host.player.method_36456(0);
        // Once the player faces +z again, 201 unwatched ticks remove it.
        host.tick(201);
        assertTrue(dog.method_31481());
        host.moveTo(0.5, -579.5);                               // away from the kennel's spot
        // No dog after 9599 more ticks, and one within the next 200, so the next spawn comes only
        // after that wait.
        host.tick(9599);
        assertNull(dog(host));
        host.tick(200);
        assertTrue(dog(host) != null);
    }

    @Test
    void noDogNearSpawnOrOnBuiltGround() {
        // Near world spawn at 100.5, 0.5, one 200-tick spawn check brings no dog.
        TestHost near = host(100.5, 0.5);
        near.tick(200);
        assertNull(dog(near));

        TestHost built = host(0.5, -639.5);
        // The dog would sit at block 10, -640, ten blocks east of 0.5, -639.5; a block of the
        // roof's own kind at y 63 under that spot stops the dog, and nothing is built at the roof
        // spot 10, 66, -641.
        built.world.method_8652(new class_2338(10, 63, -640), class_2246.field_10161.method_9564(), 2);
        built.tick(200);
        assertNull(dog(built));
        assertSame(class_2246.field_10124, at(built, 10, 66, -641));
    }
}
