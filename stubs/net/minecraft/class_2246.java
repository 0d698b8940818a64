// Stand-in for Minecraft's Blocks (class_2246): only the vanilla blocks the loss mod names, each
// registered under its vanilla id with the flags and state properties the stand-in world reads.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    /**
     * No hardness, blast resistance or map colour is set for any block here, and only grass gets a
     * sound group, where the game defines these for each block.
     */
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
    public static final class_2248 field_10056 = register("stone_bricks", settings());
    public static final class_2248 field_10102 = register("sand", settings());
    public static final class_2248 field_10255 = register("gravel", settings());
    public static final class_2248 field_10253 = register("coarse_dirt", settings());
    public static final class_2248 field_10520 = register("podzol", settings());
    public static final class_2248 field_10534 = register("red_sand", settings());
    public static final class_2248 field_10491 = register("snow_block", settings());
    public static final class_2248 field_37576 = register("mud", settings());
    public static final class_2248 field_10115 = register("andesite", settings());
    public static final class_2248 field_10508 = register("diorite", settings());
    public static final class_2248 field_10474 = register("granite", settings());
    public static final class_2248 field_28888 = register("deepslate", settings());
    public static final class_2248 field_10166 = register("bone_block", settings());
    public static final class_2248 field_10523 = register("smooth_sandstone", settings());
    public static final class_2248 field_10446 = register("white_wool", settings());
    public static final class_2248 field_10314 = register("red_wool", settings());
    public static final class_2248 field_10194 = register("dirt_path", settings());
    public static final class_2248 field_10240 = register("red_mushroom_block", settings());
    public static final class_2248 field_10580 = register("brown_mushroom_block", settings());
    public static final class_2248 field_10556 = register("mushroom_stem", settings());
    public static final class_2248 field_9980 = register("crafting_table", settings());
    public static final class_2248 field_10171 = register("glowstone", settings().light(15));
    public static final class_2248 field_10174 = register("sea_lantern", settings().light(15));
    public static final class_2248 field_22423 = register("crying_obsidian", settings().light(10));
    public static final class_2248 field_10431 = register(new class_2465(settings().method_63500(key("oak_log"))));
    public static final class_2248 field_10511 = register(new class_2465(settings().method_63500(key("birch_log"))));
    public static final class_2248 field_10037 = register(new class_2465(settings().method_63500(key("spruce_log"))));
    public static final class_2248 field_10503 = register("oak_leaves", settings().leaves());
    public static final class_2248 field_10539 = register("birch_leaves", settings().leaves());
    public static final class_2248 field_10033 = register("glass", settings().partial());
    public static final class_2248 field_10285 = register("glass_pane", settings().partial());
    public static final class_2248 field_27115 = register("tinted_glass", settings().partial());
    public static final class_2248 field_10576 = register("iron_bars", settings().partial());
    public static final class_2248 field_10181 = register("furnace", settings()).property(class_2741.field_12481, class_2350.field_11043);
    public static final class_2248 field_10223 = register("jukebox", settings()).property(class_2741.field_12544, false);
    public static final class_2248 field_10034 = register(new class_2281(settings().method_63500(key("chest"))));
    public static final class_2248 field_10149 = register(new class_2323(settings().method_63500(key("oak_door"))));
    /**
     * Trapdoors and fence gates carry only facing and open here, where the game's also have
     * powered and further properties.
     */
    public static final class_2248 field_10137 = register("oak_trapdoor", settings().partial()).property(class_2741.field_12481, class_2350.field_11043).property(class_2741.field_12537, false);
    public static final class_2248 field_10188 = register("oak_fence_gate", settings().partial()).property(class_2741.field_12481, class_2350.field_11043).property(class_2741.field_12537, false);
    public static final class_2248 field_10620 = register(new class_2354(settings().method_63500(key("oak_fence"))));
    public static final class_2248 field_10625 = register(new class_2544(settings().method_63500(key("cobblestone_wall"))));
    public static final class_2248 field_9990 = register(new class_2544(settings().method_63500(key("mossy_cobblestone_wall"))));
    /**
     * All three stairs take the cobblestone state as their base, where the game's brick and oak
     * stairs use bricks and oak planks.
     */
    public static final class_2248 field_10089 = register(new class_2510(field_10445.method_9564(), settings().method_63500(key("brick_stairs"))));
    public static final class_2248 field_10563 = register(new class_2510(field_10445.method_9564(), settings().method_63500(key("oak_stairs"))));
    public static final class_2248 field_10596 = register(new class_2510(field_10445.method_9564(), settings().method_63500(key("cobblestone_stairs"))));
    /**
     * The game's bed also has an occupied property, which is absent here.
     */
    public static final class_2248 field_10069 = register("red_bed", settings().partial()).property(class_2741.field_12481, class_2350.field_11043).property(class_2741.field_12483, class_2742.field_12557);
    public static final class_2248 field_9983 = register("ladder", settings().open()).property(class_2741.field_12481, class_2350.field_11043);
    public static final class_2248 field_10336 = register("torch", settings().open().light(14));
    public static final class_2248 field_10099 = register("wall_torch", settings().open().light(14)).property(class_2741.field_12481, class_2350.field_11043);
    public static final class_2248 field_10121 = register("oak_sign", settings().open()).property(class_2741.field_12532, 0);
    public static final class_2248 field_10187 = register("oak_wall_sign", settings().open()).property(class_2741.field_12481, class_2350.field_11043);
    public static final class_2248 field_16332 = register("bell", settings().partial()).property(class_2741.field_12481, class_2350.field_11043);
    public static final class_2248 field_16541 = register("lantern", settings().partial().light(15));
    /**
     * The game's campfire also has lit, signal and facing properties, but here it has none and
     * always gives light 15.
     */
    public static final class_2248 field_17350 = register("campfire", settings().partial().light(15));
    public static final class_2248 field_10343 = register("cobweb", settings().open());
    public static final class_2248 field_10484 = register("oak_pressure_plate", settings().open());
    public static final class_2248 field_10479 = register("short_grass", settings().replaceable());
    public static final class_2248 field_10214 = register("tall_grass", settings().replaceable());
    public static final class_2248 field_10112 = register("fern", settings().replaceable());
    public static final class_2248 field_10313 = register("large_fern", settings().replaceable());
    public static final class_2248 field_10597 = register("vine", settings().replaceable());
    public static final class_2248 field_10477 = register("snow", settings().replaceable());
    public static final class_2248 field_10449 = register("poppy", settings().open());
    public static final class_2248 field_10182 = register("dandelion", settings().open());
    public static final class_2248 field_10156 = register("oxeye_daisy", settings().open());
    /**
     * Water and lava are plain blocks with a fluid flag here, without the level property the
     * game's fluid blocks have.
     */
    public static final class_2248 field_10382 = register("water", settings().fluid());
    public static final class_2248 field_10164 = register("lava", settings().fluid().light(15));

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
