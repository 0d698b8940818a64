// Stand-in for Minecraft's Blocks (class_2246): only the vanilla blocks the loss mod names, each
// registered under its vanilla id with the flags the stand-in world reads.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = register("air", settings().replaceable());
    public static final class_2248 field_9987 = register("bedrock", settings());
    public static final class_2248 field_10340 = register("stone", settings());
    public static final class_2248 field_10566 = register("dirt", settings());
    public static final class_2248 field_10219 = register("grass_block", settings().sounds(class_2498.GRASS));
    public static final class_2248 field_10445 = register("cobblestone", settings());
    public static final class_2248 field_9989 = register("mossy_cobblestone", settings());
    public static final class_2248 field_10104 = register("bricks", settings());
    public static final class_2248 field_10161 = register("oak_planks", settings());
    public static final class_2248 field_9975 = register("spruce_planks", settings());
    public static final class_2248 field_10540 = register("obsidian", settings());
    public static final class_2248 field_10431 = register(new class_2465(settings().method_63500(key("oak_log"))));
    public static final class_2248 field_10511 = register(new class_2465(settings().method_63500(key("birch_log"))));
    public static final class_2248 field_10503 = register("oak_leaves", settings().leaves());

    private static class_4970.class_2251 settings() { return class_4970.class_2251.method_9637(); }

    private static class_5321<class_2248> key(String id) {
        return class_5321.method_29179(class_7924.field_41254, class_2960.method_60656(id));
    }

    private static class_2248 register(String id, class_4970.class_2251 settings) {
        return register(new class_2248(settings.method_63500(key(id))));
    }

    private static class_2248 register(class_2248 block) {
        return class_2378.method_39197(class_7923.field_41175, block.settings.key, block);
    }
}
