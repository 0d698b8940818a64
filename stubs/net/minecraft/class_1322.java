// Stand-in for Minecraft's EntityAttributeModifier (class_1322).
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1322.class_1323 operation) {
    /**
     * Lacks vanilla's other two operations.
     */
    public enum class_1323 {
        field_6331  // add multiplied total: the final value is multiplied by (1 + value)
    }
}
