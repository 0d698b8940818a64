/*
 * Calls the Fabric UseBlockCallback invoker directly, with an item placed in the player's slot 0.
 * It checks which item and block pairs the handler refuses with a chat line and which it lets
 * through.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3965;
import org.junit.jupiter.api.Test;

class NetherClosedTest {
    private static class_1269 use(TestHost host, class_1792 item, class_2338 pos) {
        // Slot 0 is overwritten on each call, so only the item just set is in play.
        host.player.method_31548().method_5447(0, new class_1799(item));
        return UseBlockCallback.EVENT.invoker().interact(host.player, host.world, class_1268.field_5808, new class_3965(pos));
    }

    @Test
    void lightingObsidianIsRefusedAndEverythingElsePasses() {
        TestHost host = TestHost.start(0, 0);
        class_2338 obsidian = new class_2338(2, 64, 0);
        host.world.method_8652(obsidian, class_2246.field_10540.method_9564(), 3);
        // Both refusals return field_5814, and each adds one chat line.
        assertEquals(class_1269.field_5814, use(host, class_1802.field_8884, obsidian));
        assertEquals(class_1269.field_5814, use(host, class_1802.field_8814, obsidian));
        assertEquals(List.of("You are already in Hell.", "You are already in Hell."), host.player.chat());
        // Another item on the obsidian, or the first item on the block below it, returns
        // field_5811 and adds no line.
        assertEquals(class_1269.field_5811, use(host, class_1802.field_16315, obsidian));
        assertEquals(class_1269.field_5811, use(host, class_1802.field_8884, new class_2338(2, 63, 0)));
        assertEquals(2, host.player.chat().size());
    }
}
