// Stand-in for Minecraft's RegistryKeys (class_7924): only what the loss mod uses.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry("block");
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry("item");
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry("item_group");
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry("dimension");
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.ofRegistry("entity_type");
    /**
     * This key is package-private here, while the game's RegistryKeys.BIOME is public.
     */
    static final class_5321<class_2378<class_1959>> BIOME = class_5321.ofRegistry("worldgen/biome");
}
