// Stand-in for Minecraft's EntityAttributeInstance (class_1324): an attribute's base value and its
// modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    class_1324(double base) {
        this.base = base;
    }

    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }

    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** The base value, each add-multiplied-total modifier multiplying it by (1 + amount). */
    public double getValue() {
        // Unlike Minecraft, the result is not clamped to the attribute's range.
        double value = base;
        for (class_1322 m : modifiers.values()) value *= 1 + m.value();
        return value;
    }
}
