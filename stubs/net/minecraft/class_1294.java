// Stand-in for Minecraft's StatusEffects (class_1294): only the effects the loss mod uses.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    public static final class_6880<class_1291> field_5901 = register("mining_fatigue");
    public static final class_6880<class_1291> field_5903 = register("hunger");
    public static final class_6880<class_1291> field_5904 = register("speed");
    public static final class_6880<class_1291> field_5909 = register("slowness");
    public static final class_6880<class_1291> field_5916 = register("nausea");
    public static final class_6880<class_1291> field_5919 = register("blindness");
    public static final class_6880<class_1291> field_38092 = register("darkness");

    private static class_6880<class_1291> register(String id) {
        // Unlike Minecraft, every effect here gets one category, colour 0 and no attribute
        // modifiers, so speed changes no speed.
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60656(id), new class_1291(class_4081.field_18272, 0) {});
    }
}
