/*
 * Checks the manager that places a pair of eyes in the fog. After 140 ticks there is one pair
 * about 24 blocks out, and never a second. The pair is removed by light, by running out of time,
 * by the player coming close or staring, and when it was not placed by the manager. The second
 * test relies on the manager's next check after the 1400-tick removal coming at 1680.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import org.junit.jupiter.api.Test;

class EyesManagerTest {
    @Test
    void eyesAppearInTheFogOncePerPlayerAndSurviveTheirLoadAndTheStillness() {
        TestHost host = TestHost.start(600.5, 0.5);
        host.world.useRandom(new Rolls(0, 0.1f, 0.5));             // the fog: 18 + 0.5 * 12 = 24 away
        host.player.method_36456(0);
        host.tick(140);
        List<EyesEntity> seen = host.all(EyesEntity.class);
        assertEquals(1, seen.size());
        EyesEntity e = seen.get(0);
        // The distance is measured in the horizontal plane with one block of slack.
        assertEquals(24, Math.hypot(e.method_23317() - 600.5, e.method_23321() - 0.5), 1.0);
        assertFalse(e.method_31481());
        // Over 280 more ticks the list still holds only this same pair.
        host.tick(280);
        assertEquals(List.of(e), host.all(EyesEntity.class));                       // never a second pair

        // A block placed one east of them lifts the light at their position above 3, and the next
        // tick removes them.
        host.world.method_8652(e.method_24515().method_10069(1, 0, 0), class_2246.field_10336.method_9564(), 3);
        assertTrue(host.world.method_8314(class_1944.field_9282, e.method_24515()) > 3);
        host.tick(1);
        assertTrue(e.method_31481());                               // light reached them

        EyesEntity stray = Stalkers.spawn(host, ModEntities.EYES, 600.5, -19.5);  // as a chunk or a restart loads a saved pair
        host.tick(1);
        assertTrue(stray.method_31481());
    }

    @Test
    void eyesGoAfterTheirTimeWhenComeCloseAndWhenStaredAt() {
        TestHost host = TestHost.start(600.5, 0.5);
        host.world.useRandom(new Rolls(0, 0.1f, 0.5));
        host.player.method_36456(0);
        host.tick(140);
        EyesEntity e = host.all(EyesEntity.class).get(0);
        // They are still present after 1400 ticks and gone on the next tick.
        host.tick(1400);
        assertFalse(e.method_31481());
        host.tick(1);
        assertTrue(e.method_31481());                               // 1400 ticks: gone

        host.tick(139);                                              // the next check, at 1680
        EyesEntity next = host.all(EyesEntity.class).get(0);
        // Three blocks east of them counts as coming close.
        host.moveTo(next.method_23317() + 3, next.method_23321());
        host.tick(1);
        assertTrue(next.method_31481());

        host.tick(139);
        EyesEntity stared = host.all(EyesEntity.class).get(0);
        host.player.method_36456(90);                               // looking along -x, straight at them
        host.tick(1);
        assertTrue(stared.method_31481());
    }
}
