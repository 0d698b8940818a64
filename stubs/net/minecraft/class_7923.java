// Stand-in for Minecraft's Registries (class_7923): only what the loss mod uses. Loading it also
// registers the vanilla blocks and items that the mod names.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<MapCodec<? extends class_1966>> field_41156 = new class_2378<>(class_5321.ofRegistry("worldgen/biome_source"));
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_5321.ofRegistry("sound_event"));
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_5321.ofRegistry("mob_effect"));
    public static final class_7922<class_2248> field_41175 = new class_7922<>(class_7924.field_41254, "air");
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_7924.field_41197, "air");
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>(class_7924.field_41266, "pig");
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688);

    static {
        // Vanilla content registers itself as its holder classes load.
        try {
            Class.forName("net.minecraft.class_2246");
            Class.forName("net.minecraft.class_1802");
            Class.forName("net.minecraft.class_1299");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
