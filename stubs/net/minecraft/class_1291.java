// Stand-in for Minecraft's StatusEffect (class_1291): its category, colour and attribute modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1291 {
    final class_4081 category;
    final int color;
    final Map<class_6880<class_1320>, class_1322> modifiers = new LinkedHashMap<>();

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        modifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }

    /** The attribute modifiers the effect applies while active (read by the host and tests). */
    public Map<class_6880<class_1320>, class_1322> modifiers() { return modifiers; }
}
