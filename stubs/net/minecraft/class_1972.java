// Stand-in for Minecraft's BiomeKeys (class_1972): only the biome keys the loss mod names.
package net.minecraft;

/**
 * Only six biome keys are named here, unlike the game's full list of vanilla biomes.
 */
public final class class_1972 {
    private class_1972() {}

    public static final class_5321<class_1959> field_9412 = key("birch_forest");
    public static final class_5321<class_1959> field_9471 = key("swamp");
    public static final class_5321<class_1959> field_35117 = key("snowy_plains");
    public static final class_5321<class_1959> field_9420 = key("taiga");
    public static final class_5321<class_1959> field_9424 = key("desert");
    public static final class_5321<class_1959> field_9409 = key("forest");

    private static class_5321<class_1959> key(String id) {
        return class_5321.method_29179(class_7924.BIOME, class_2960.method_60656(id));
    }
}
