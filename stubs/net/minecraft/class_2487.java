// Stand-in for Minecraft's NbtCompound (class_2487): named values of a few kinds.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10544(String key, long value) { values.put(key, value); }

    public void method_10556(String key, boolean value) { values.put(key, value); }

    public void method_10539(String key, int[] value) { values.put(key, value); }

    public void method_10564(String key, long[] value) { values.put(key, value); }

    /**
     * A key holding any value but a long gives the fallback here, whereas Minecraft's compound
     * reads any numeric tag as a long.
     */
    public long method_68080(String key, long fallback) {
        return values.get(key) instanceof Long v ? v : fallback;
    }

    public boolean method_68566(String key, boolean fallback) {
        return values.get(key) instanceof Boolean v ? v : fallback;
    }

    public Optional<int[]> method_10561(String key) {
        return values.get(key) instanceof int[] v ? Optional.of(v) : Optional.empty();
    }

    public Optional<long[]> method_10565(String key) {
        return values.get(key) instanceof long[] v ? Optional.of(v) : Optional.empty();
    }
}
