// Stand-in for Minecraft's GameRules (class_1928): only the rule the loss mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    public static final class_4313<Boolean> field_19389 = new class_4313<>("keepInventory", false);

    private final Map<class_4313<?>, Object> values = new HashMap<>();

    /**
     * The server argument is ignored and the value is only stored, so no rule-change callback runs
     * as it would in the game.
     */
    public <T> void method_76186(class_4313<T> rule, T value, MinecraftServer server) { values.put(rule, value); }

    /** The rule's current value. */
    @SuppressWarnings("unchecked")
    public <T> T get(class_4313<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue); }

    public static final class class_4313<T> {
        private final String name;
        private final T defaultValue;

        class_4313(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override public String toString() { return name; }
    }
}
