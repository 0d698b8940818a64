/*
 * Checks that every block, item, entity and effect registered under the loss namespace has its
 * resource files and English names. Blockstate and item definitions are walked for model
 * references, and each referenced model must exist, inherit from a minecraft: parent and point
 * only at textures that exist as png files.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ResourcesTest {
    private static JsonObject json(String path) {
        var in = ResourcesTest.class.getResourceAsStream("/assets/loss/" + path);
        assertNotNull(in, path);
        return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
    }

    private static Stream<String> ids(class_2378<?> registry) {
        // Keeps only ids in the loss namespace and yields their paths, so loss:memory_grass
        // becomes memory_grass.
        return registry.ids().stream().filter(id -> id.method_12836().equals("loss")).map(class_2960::method_12832);
    }

    /** Every "model" value under the element, at any depth. */
    private static void models(JsonElement e, List<String> found) {
        // Arrays are walked element by element and then fall through to the object check, which
        // returns for them.
        if (e.isJsonArray()) e.getAsJsonArray().forEach(c -> models(c, found));
        if (!e.isJsonObject()) return;
        e.getAsJsonObject().entrySet().forEach(en -> {
            // A model key holding an object rather than a string is searched further, not
            // collected.
            if (en.getKey().equals("model") && en.getValue().isJsonPrimitive()) found.add(en.getValue().getAsString());
            else models(en.getValue(), found);
        });
    }

    @Test
    void everyRegisteredBlockAndItemIsDrawnAndNamed() {
        TestHost.start(0, 0);
        JsonObject lang = json("lang/en_us.json");
        List<String> models = new ArrayList<>();
        ids(class_7923.field_41175).forEach(block -> models(json("blockstates/" + block + ".json"), models));
        ids(class_7923.field_41178).forEach(item -> {
            models(json("items/" + item + ".json"), models);
            // An item whose id is also a block id takes the block key, so memory_grass is looked
            // up as block.loss.memory_grass.
            boolean blockItem = class_7923.field_41175.ids().contains(class_2960.method_60655("loss", item));
            assertTrue(lang.has((blockItem ? "block.loss." : "item.loss.") + item), item);
        });
        // Counts every reference, repeats included.
        assertTrue(models.size() > 45);
        for (String model : models) {
            assertTrue(model.startsWith("loss:"), model);
            // substring(5) drops the five characters of loss:, so loss:x is read from
            // models/x.json.
            JsonObject m = json("models/" + model.substring(5) + ".json");
            assertTrue(m.get("parent").getAsString().startsWith("minecraft:"), model);
            m.getAsJsonObject("textures").entrySet().forEach(t -> assertNotNull(
                    getClass().getResource("/assets/loss/textures/" + t.getValue().getAsString().substring(5) + ".png"), model));
        }
        ids(class_7923.field_41177).forEach(entity -> assertTrue(lang.has("entity.loss." + entity), entity));
        ids(class_7923.field_41174).forEach(effect -> assertTrue(lang.has("effect.loss." + effect), effect));
    }
}
