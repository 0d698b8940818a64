// Stand-in for Minecraft's Block (class_2248): only what the loss mod uses. A block lists the
// properties its states carry; the default state holds their first values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 extends class_4970 implements class_1935 {
    private final Map<class_2769<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    /** Declares a property of this block's states with its default value. */
    <T extends Comparable<T>> class_2248 property(class_2769<T> property, T value) {
        defaults.put(property, value);
        defaultState = null;
        return this;
    }

    public class_2680 method_9564() {
        if (defaultState == null) defaultState = new class_2680(this, new LinkedHashMap<>(defaults));
        return defaultState;
    }

    /** The block's registry id, known from the key its settings carry. */
    public class_2960 id() {
        return settings.key == null ? null : settings.key.method_29177();
    }

    @Override public class_1792 method_8389() {
        return class_1747.BY_BLOCK.get(this);
    }

    @Override public String toString() { return "Block{" + id() + "}"; }
}
