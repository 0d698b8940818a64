/*
 * Checks the despair ending. The backward man's hit brings 300 ticks of memory drain, two other
 * effects and a whispered line. A bell rung before the awakening does nothing, and only the
 * severing held in the main hand can hurt him. Killing him with it saves DESPAIR, sends two texts,
 * uses up the blade and leaves the player with stronger effects.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import org.junit.jupiter.api.Test;

class EndingDespairTest {
    /**
     * The whisper is matched in both the action bar and chat.
     */
    private static final String WHISPER = "you came back wrong";

    @Test
    void hisHitDrainsOnlyTheSeveringInTheMainHandHurtsHimAndKillingHimWithItReachesDespair() throws Exception {
        TestHost host = TestHost.start(900.5, -30.5);
        BackwardManEntity it = BackwardManStatesTest.comes(host, false);
        host.player.method_5814(it.method_23317() + 1.5, 64, it.method_23321());      // within his reach: he hunts
        // Ticks one at a time, up to 40, until memory drain appears, so the next assertion sees
        // its full 300-tick duration.
        for (int i = 0; i < 40 && !host.player.activeEffects().containsKey(ModEffects.MEMORY_DRAIN); i++) host.tick(1);
        assertEquals(300, host.player.activeEffects().get(ModEffects.MEMORY_DRAIN).duration());
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5909));
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_38092));
        assertTrue(host.player.actionBar().contains(WHISPER) && host.player.chat().contains(WHISPER));
        ((Rolls) host.world.method_8409()).nextInt = 50;                            // no whisper this time
        host.tick(20);
        // Health falls from 20 to 8 over these 20 ticks, yet chat holds the whisper only once, so
        // the changed roll stopped a second one.
        assertEquals(20 - 2 * 6, host.player.health());                 // two hits of 6
        assertEquals(1, host.player.chat().stream().filter(WHISPER::equals).count());

        class_2338 bell = host.player.method_24515().method_10069(0, 0, -2);     // not awakened: a bell is only a bell
        host.world.method_8652(bell, class_2246.field_16332.method_9564(), 3);
        BackwardManAwakeningTest.use(host, bell);
        assertFalse(Endings.isEnded(host.world));

        class_1282 hit = host.world.method_48963().method_48812(host.player);
        // With nothing special held, his damage call returns false.
        assertFalse(it.method_64397(host.world, hit, 5f));
        host.player.method_31548().method_5447(1, new class_1799(ModItems.THE_SEVERING));
        assertFalse(it.method_64397(host.world, hit, 5f));                         // carried, not held
        // His health is still the full 50 after both refused hits.
        assertEquals(50, it.health());
        class_1799 blade = new class_1799(ModItems.THE_SEVERING);
        host.player.method_31548().method_5447(0, blade);
        // With the severing in slot 0, a 5-point hit takes 12 from him, so the damage he takes is
        // not the raw amount.
        assertTrue(it.method_64397(host.world, hit, 5f));
        assertEquals(50 - 12, it.health());

        // Forty more points take him from 38 past zero.
        it.method_64397(host.world, hit, 40f);
        assertTrue(it.method_31481());
        assertEquals("ending=DESPAIR", Files.readString(host.server.method_27050(null).resolve("loss_ending.dat")));
        // The two texts are read by position from the end of the sent packets, the subtitle second
        // to last and the title last.
        int n = host.player.field_13987.sent().size();
        assertEquals("§8Your name is removed from the signs.", ((class_5903) host.player.field_13987.sent().get(n - 2)).text().getString());
        assertEquals("§8The count is full.", ((class_5904) host.player.field_13987.sent().get(n - 1)).text().getString());
        assertTrue(host.player.chat().contains("§8The count is full."));
        // The stack given to slot 0 is now empty, so the blade was used up.
        assertTrue(blade.method_7960());
        assertTrue(host.player.activeEffects().containsKey(class_1294.field_5919));
        assertEquals(600, host.player.activeEffects().get(class_1294.field_38092).duration());
        // After the kill, one effect lasts 600 ticks and memory drain has amplifier 1.
        assertEquals(1, host.player.activeEffects().get(ModEffects.MEMORY_DRAIN).amplifier());
    }
}
