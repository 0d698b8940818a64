/*
 * Checks the sleep rule through the registered ALLOW_SLEEPING listeners, where a null answer lets
 * the player sleep and a refusal carries its message.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class SleeplessTest {
    @Test
    void farOverworldBedsAreRefusedNearOnesAndOtherDimensionsAllowed() {
        TestHost host = TestHost.start(0, 0);
        EntitySleepEvents.AllowSleeping allow = EntitySleepEvents.ALLOW_SLEEPING.invoker();
        class_1657.class_1658 refused = allow.allowSleep(host.player, new class_2338(150, 64, 150));
        assertEquals("You can't sleep while you are being watched", refused.message().getString());
        // The two beds lie 212.1 and 192.1 from (0, 0), where the player stands, so the cut-off
        // falls between them.
        assertNull(allow.allowSleep(host.player, new class_2338(120, 64, 150)));
        class_3222 inNether = host.server.method_3760().join("Nether", host.world("the_nether"), 0, 64, 0);
        // The Nether bed is 900 out and still allowed.
        assertNull(allow.allowSleep(inNether, new class_2338(900, 64, 0)));
    }
}
