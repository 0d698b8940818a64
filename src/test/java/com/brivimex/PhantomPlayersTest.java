/*
 * Watches the packets sent to the player's connection while a phantom joins the player list and
 * later leaves. With nextDouble 0.01, one add packet arrives within 100 ticks, for an entry named
 * Adam whose ids match. It comes with a join message carrying field_1054 formatting. 2400 ticks
 * after that, a second packet lists the same id.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;
import net.minecraft.class_124;
import net.minecraft.class_2596;
import net.minecraft.class_2703;
import net.minecraft.class_5250;
import net.minecraft.class_7828;
import org.junit.jupiter.api.Test;

class PhantomPlayersTest {
    @Test
    void aPhantomJoinsTheListStaysAloneThenLeaves() {
        TestHost host = TestHost.start(0, 0);
        host.world.useRandom(new Rolls(0, 0.99f, 0.01));
        List<class_2596> sent = host.player.field_13987.sent();
        host.tick(100);
        // Exactly one packet, so nothing else was sent in those 100 ticks.
        assertEquals(1, sent.size());
        class_2703 add = (class_2703) sent.get(0);
        assertEquals(EnumSet.of(class_2703.class_5893.field_29136, class_2703.class_5893.field_40700), add.actions());
        class_2703.class_2705 entry = add.entries().get(0);
        assertEquals("Adam", entry.profile().name());
        // The entry's own id must equal its profile's id.
        assertEquals(entry.profileId(), entry.profile().id());
        class_5250 joined = (class_5250) host.player.messages().get(0);
        assertEquals("multiplayer.player.joined", joined.key());
        assertEquals(List.of(class_124.field_1054), joined.formatting());
        assertTrue(joined.getString().contains("Adam"));

        host.tick(2399);                               // stays 2400 + 0 ticks; never a second one meanwhile
        assertEquals(1, sent.size());
        host.tick(1);
        // The second packet lists only the joined entry's id.
        assertEquals(List.of(entry.profileId()), ((class_7828) sent.get(1)).profileIds());
        assertEquals("multiplayer.player.left", ((class_5250) host.player.messages().get(1)).key());
    }
}
