// Stand-in for Minecraft's Biome (class_1959): a biome known by its key. The registry codec reads
// a biome id such as "minecraft:plains" and answers that biome's entry.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;

public final class class_1959 {
    private static final Map<class_5321<class_1959>, class_6880<class_1959>> ENTRIES = new HashMap<>();

    /** A plain grass colour, made from the biome's id. */
    final int grassColor;

    private class_1959(class_5321<class_1959> key) {
        // The colour comes from the id, not from the biome's climate as in Minecraft.
        grassColor = 0x5A9E3C ^ (key.method_29177().hashCode() & 0x0F0F0F);
    }

    public static final Codec<class_6880<class_1959>> field_24677 = json -> {
        String[] id = json.getAsString().split(":", 2);
        return entry(class_5321.method_29179(class_7924.BIOME, id.length == 1
                ? class_2960.method_60656(id[0]) : class_2960.method_60655(id[0], id[1])));
    };

    /** The one entry of the biome under this key. */
    static synchronized class_6880<class_1959> entry(class_5321<class_1959> key) {
        return ENTRIES.computeIfAbsent(key, k -> new class_6880.class_6883<>(k, new class_1959(k)));
    }
}
