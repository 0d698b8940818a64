// Stand-in for Minecraft's EntityAttributes (class_5134): only the attributes the loss mod uses.
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    public static final class_6880<class_1320> field_23716 = register("max_health", 20.0);
    public static final class_6880<class_1320> field_23717 = register("follow_range", 32.0);
    public static final class_6880<class_1320> field_23718 = register("knockback_resistance", 0.0);
    public static final class_6880<class_1320> field_23719 = register("movement_speed", 0.7);
    public static final class_6880<class_1320> field_23721 = register("attack_damage", 2.0);
    public static final class_6880<class_1320> field_47760 = register("entity_interaction_range", 3.0);
    public static final class_6880<class_1320> field_47761 = register("step_height", 0.6);

    /**
     * The game's EntityAttributes adds each attribute to the attribute registry, but here the
     * entry is built and nothing registers it.
     */
    private static class_6880<class_1320> register(String name, double defaultValue) {
        return new class_6880.class_6883<>(class_5321.method_29179(class_5321.<class_1320>ofRegistry("attribute"),
                class_2960.method_60656(name)), new class_1320(name, defaultValue));
    }
}
