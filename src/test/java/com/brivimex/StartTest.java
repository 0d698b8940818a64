/*
 * Runs the example host's main entry as a command line would, then checks its printed log and the
 * registries the run leaves filled. Output is caught by swapping System.out for a buffer around
 * the call, and the registry checks read whatever that run registered.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivimex.example.ExampleHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1322;
import net.minecraft.class_2246;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Builds an id in the loss namespace, such as loss:memory_grass.
     */
    private static class_2960 loss(String path) { return class_2960.method_60655("loss", path); }

    @Test
    void startCommandLoadsTheModRegistersEverythingRunsTicksAndPrintsTheSummary() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            // x 300, z 0, 45 ticks and seed 7; the tick 40 chat line and the 45-tick summary
            // expected below follow from these.
            ExampleHost.main(new String[] {"--x", "300", "--z", "0", "--ticks", "45", "--seed", "7"});
        } finally {
            // Restored in finally, so a main that throws still gives output back to the console.
            System.setOut(out);
        }
        String printed = buffer.toString();
        for (String line : List.of("Loss is remembering...", "Directional biome source registered.", "Memory blocks registered.",
                "Beta render-blocks registered", "Loss creative tab registered.", "Wayfinding active.", "WorldAtmosphere active.",
                "keepInventory forced on.", "[tick 40] chat: A road runs out through the fields.", "== Summary after 45 ticks",
                "Drawn by the client, seen from the player's eyes:")) {
            // Each failure message carries the whole output, to show what was printed.
            assertTrue(printed.contains(line), "missing: " + line + "\n" + printed);
        }

        for (String block : List.of("memory_grass", "faded_bricks", "worn_planks", "pale_stone", "memory_log", "memory_leaves", "memory_birch_log")) {
            // Each listed block must read back as something other than field_10124 and have an
            // item with the same id.
            assertTrue(class_7923.field_41175.method_63535(loss(block)) != class_2246.field_10124, block);
            assertNotNull(class_7923.field_41178.method_63535(loss(block)), block + " item");
        }
        long beta = class_7923.field_41175.ids().stream().filter(id -> id.method_12836().equals("loss") && id.method_12832().startsWith("beta_")).count();
        assertEquals(38, beta);
        assertNotNull(class_7923.field_41178.method_63535(loss("the_severing")));
        assertNotNull(class_7923.field_41178.method_63535(loss("severing_shard")));
        class_1322 slow = class_7923.field_41174.method_63535(loss("memory_drain")).modifiers().get(class_5134.field_23719);
        // The whole modifier is compared: id memory_drain_slow, amount -0.15 and operation
        // field_6331.
        assertEquals(new class_1322(loss("memory_drain_slow"), -0.15, class_1322.class_1323.field_6331), slow);
        assertEquals(17, class_7923.field_41172.ids().stream().filter(id -> id.method_12836().equals("loss")).count());
        JsonObject sounds = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/assets/loss/sounds.json"))).getAsJsonObject();
        // Each loss sound needs an entry in sounds.json and an ogg file named by its path.
        class_7923.field_41172.ids().stream().filter(id -> id.method_12836().equals("loss")).forEach(id -> {
            assertTrue(sounds.has(id.method_12832()), id.toString());
            assertNotNull(getClass().getResource("/assets/loss/sounds/" + id.method_12832() + ".ogg"), id.toString());
        });
        assertNotNull(class_7923.field_41156.method_63535(loss("directional")));

        class_1761 group = class_7923.field_44687.method_63535(loss("loss_group"));
        assertEquals("itemGroup.loss.loss_group", group.displayName().getString());
        assertTrue(group.icon().method_31574(ModBlocks.MEMORY_GRASS.method_8389()));
        List<class_1799> stacks = group.displayStacks();
        // Fifteen display stacks, with THE_SEVERING eighth at index 7 and every keepsake somewhere
        // among them.
        assertEquals(15, stacks.size());
        assertTrue(stacks.get(7).method_31574(ModItems.THE_SEVERING));
        for (Keepsakes.Keepsake k : Keepsakes.Keepsake.values()) assertTrue(stacks.stream().anyMatch(k::matches), k.name());
    }
}
