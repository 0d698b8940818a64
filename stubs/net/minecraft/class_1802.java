// Stand-in for Minecraft's Items (class_1802): only the vanilla items the loss mod names, each
// registered under its vanilla id with its stack size and durability.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8884 = register("flint_and_steel", 1, 64);
    public static final class_1792 field_8814 = register("fire_charge", 64, 0);
    public static final class_1792 field_16315 = register("bell", 64, 0);
    public static final class_1792 field_27070 = register("spyglass", 1, 0);
    public static final class_1792 field_38747 = register("recovery_compass", 64, 0);
    /**
     * Minecraft gives the totem uncommon rarity; here it stays common.
     */
    public static final class_1792 field_8288 = register("totem_of_undying", 1, 0);
    public static final class_1792 field_8448 = register("name_tag", 64, 0);
    public static final class_1792 field_8598 = register("writable_book", 1, 0);
    /**
     * Minecraft stacks cake to 1, not 64 as here.
     */
    public static final class_1792 field_8045 = register("cake", 64, 0);
    public static final class_1792 field_8058 = register("diamond_chestplate", 1, 528);
    public static final class_1792 field_8071 = register("golden_carrot", 64, 0);
    public static final class_1792 field_8075 = register("glass_bottle", 64, 0);
    public static final class_1792 field_8091 = register("wooden_sword", 1, 59);
    public static final class_1792 field_8102 = register("bow", 1, 384);
    public static final class_1792 field_8107 = register("arrow", 64, 0);
    /**
     * Block items such as this are plain items here, so their translation keys take the item
     * prefix, not Minecraft's block prefix.
     */
    public static final class_1792 field_8118 = register("oak_planks", 64, 0);
    public static final class_1792 field_8129 = register("rail", 64, 0);
    /**
     * Minecraft stacks ender pearls to 16; 64 here.
     */
    public static final class_1792 field_8144 = register("ender_pearl", 64, 0);
    public static final class_1792 field_8153 = register("diamond", 64, 0);
    public static final class_1792 field_8176 = register("cooked_beef", 64, 0);
    public static final class_1792 field_8179 = register("carrot", 64, 0);
    public static final class_1792 field_8229 = register("bread", 64, 0);
    public static final class_1792 field_8249 = register("piston", 64, 0);
    public static final class_1792 field_8251 = register("compass", 64, 0);
    public static final class_1792 field_8261 = register("lava_bucket", 1, 0);
    public static final class_1792 field_8267 = register("carved_pumpkin", 64, 0);
    public static final class_1792 field_8279 = register("apple", 64, 0);
    public static final class_1792 field_8280 = register("glass", 64, 0);
    public static final class_1792 field_8281 = register("obsidian", 64, 0);
    public static final class_1792 field_8317 = register("wheat_seeds", 64, 0);
    public static final class_1792 field_8324 = register("beetroot", 64, 0);
    public static final class_1792 field_8360 = register("written_book", 16, 0);
    /**
     * Every item here keeps common rarity; in Minecraft this one is epic.
     */
    public static final class_1792 field_8367 = register("enchanted_golden_apple", 64, 0);
    public static final class_1792 field_8371 = register("iron_sword", 1, 250);
    public static final class_1792 field_8387 = register("stone_pickaxe", 1, 131);
    public static final class_1792 field_8403 = register("iron_pickaxe", 1, 250);
    public static final class_1792 field_8406 = register("wooden_axe", 1, 59);
    public static final class_1792 field_8407 = register("paper", 64, 0);
    public static final class_1792 field_8423 = register("feather", 64, 0);
    public static final class_1792 field_8463 = register("golden_apple", 64, 0);
    public static final class_1792 field_8477 = register("emerald_block", 64, 0);
    public static final class_1792 field_8511 = register("rotten_flesh", 64, 0);
    public static final class_1792 field_8512 = register("baked_potato", 64, 0);
    public static final class_1792 field_8523 = register("ender_eye", 64, 0);
    public static final class_1792 field_8528 = register("stone_sword", 1, 131);
    public static final class_1792 field_8533 = register("painting", 64, 0);
    public static final class_1792 field_8543 = register("raw_iron", 64, 0);
    /**
     * Empty buckets stack to 16 in Minecraft, not 64.
     */
    public static final class_1792 field_8550 = register("bucket", 64, 0);
    public static final class_1792 field_8551 = register("flint", 64, 0);
    public static final class_1792 field_8557 = register("clock", 64, 0);
    public static final class_1792 field_8583 = register("oak_log", 64, 0);
    public static final class_1792 field_8600 = register("stick", 64, 0);
    public static final class_1792 field_8606 = register("bone", 64, 0);
    public static final class_1792 field_8619 = register("repeater", 64, 0);
    public static final class_1792 field_8620 = register("iron_ingot", 64, 0);
    public static final class_1792 field_8647 = register("wooden_pickaxe", 1, 59);
    public static final class_1792 field_8687 = register("emerald", 64, 0);
    public static final class_1792 field_8695 = register("gold_ingot", 64, 0);
    public static final class_1792 field_8705 = register("water_bucket", 1, 0);
    public static final class_1792 field_8713 = register("coal", 64, 0);
    public static final class_1792 field_8725 = register("redstone", 64, 0);
    public static final class_1792 field_8745 = register("leather", 64, 0);
    public static final class_1792 field_8802 = register("diamond_sword", 1, 1561);
    public static final class_1792 field_8810 = register("torch", 64, 0);
    public static final class_1792 field_8831 = register("dirt", 64, 0);
    public static final class_1792 field_8848 = register("powered_rail", 64, 0);
    public static final class_1792 field_8861 = register("wheat", 64, 0);
    public static final class_1792 field_8862 = register("golden_helmet", 1, 77);
    public static final class_1792 field_8865 = register("lever", 64, 0);
    public static final class_1792 field_8868 = register("shears", 1, 238);
    public static final class_1792 field_8895 = register("map", 64, 0);
    public static final class_1792 field_16998 = register("sweet_berries", 64, 0);
    public static final class_1792 field_17518 = register("pumpkin", 64, 0);
    public static final class_1792 field_19044 = register("white_wool", 64, 0);
    public static final class_1792 field_20412 = register("cobblestone", 64, 0);
    public static final class_1792 field_22421 = register("crying_obsidian", 64, 0);
    public static final class_1792 field_33400 = register("raw_copper", 64, 0);

    private static class_1792 register(String id, int maxCount, int maxDamage) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60656(id));
        class_1792.class_1793 settings = new class_1792.class_1793().method_63686(key).method_7889(maxCount);
        settings.maxDamage = maxDamage;
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(settings));
    }
}
