// Stand-in for Minecraft's Items (class_1802): only the vanilla items the loss mod names, each
// registered under its vanilla id.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8884 = register("flint_and_steel", 1);
    public static final class_1792 field_8814 = register("fire_charge", 64);
    public static final class_1792 field_16315 = register("bell", 64);
    public static final class_1792 field_27070 = register("spyglass", 1);
    public static final class_1792 field_38747 = register("recovery_compass", 64);
    public static final class_1792 field_8288 = register("totem_of_undying", 1);
    public static final class_1792 field_8448 = register("name_tag", 64);
    public static final class_1792 field_8598 = register("writable_book", 1);

    private static class_1792 register(String id, int maxCount) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60656(id));
        return class_2378.method_39197(class_7923.field_41178, key,
                new class_1792(new class_1792.class_1793().method_63686(key).method_7889(maxCount)));
    }
}
