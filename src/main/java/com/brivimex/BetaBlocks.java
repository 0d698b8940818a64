/*
 * Registers a block under the loss namespace with a beta_ prefix for each name in CUBE_ALL, then
 * three stairs, two walls and a fence. Each copy is recorded in SWAP against the vanilla block of
 * the same unprefixed name. Every registration builds a registry key, passes it into the block's
 * settings and registers under it, and then the vanilla lookup fills SWAP.
 */
package com.brivimex;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2354;
import net.minecraft.class_2378;
import net.minecraft.class_2510;
import net.minecraft.class_2544;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Registers a Loss "beta_" copy of selected vanilla blocks, plus stairs,
 * walls and a fence, and maps each vanilla block to its copy in SWAP.
 */
public class BetaBlocks {
    /**
     * These are plain ids without a namespace: each gets a loss beta_ copy and is looked up under
     * the default namespace to find its vanilla match.
     */
    private static final String[] CUBE_ALL = {
        "cobblestone", "mossy_cobblestone", "dirt", "gravel", "sand",
        "andesite", "diorite", "calcite", "tuff", "deepslate", "glowstone",
        "spruce_planks", "birch_planks", "dark_oak_planks", "jungle_planks",
        "acacia_planks",
        // ores
        "coal_ore", "iron_ore", "copper_ore", "gold_ore", "redstone_ore",
        "lapis_ore", "diamond_ore", "emerald_ore",
        "deepslate_coal_ore", "deepslate_iron_ore", "deepslate_copper_ore",
        "deepslate_gold_ore", "deepslate_redstone_ore", "deepslate_lapis_ore",
        "deepslate_diamond_ore", "deepslate_emerald_ore"
    };

    /** vanilla block -> its Loss copy. */
    public static final Map<class_2248, class_2248> SWAP = new HashMap<>();

    public static void register() {
        for (String name : CUBE_ALL) {
            // This is the same key that key() builds for the shaped blocks, written inline.
            class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("loss", "beta_" + name));
            // The key goes into both the settings and the registration, so both refer to one id.
            class_2248 beta = new class_2248(class_4970.class_2251.method_9637().method_63500(key));
            class_2378.method_39197(class_7923.field_41175, key, beta);
            class_2248 vanilla = class_7923.field_41175.method_63535(class_2960.method_60656(name));
            // A name the registry doesn't know resolves to class_2246.field_10124. That name is
            // left out of SWAP while its copy stays registered.
            if (vanilla != class_2246.field_10124) SWAP.put(vanilla, beta);
        }

        // Stairs copy the default state of the passed base block, while the vanilla stairs to map
        // are found by name separately.
        registerStairs("cobblestone_stairs", class_2246.field_10445);
        registerStairs("mossy_cobblestone_stairs", class_2246.field_9989);
        registerStairs("spruce_stairs", class_2246.field_9975);
        registerWall("cobblestone_wall");
        registerWall("mossy_cobblestone_wall");
        registerFence("spruce_fence");

        // Counts only mapped pairs: if every name resolves, that is 32 cube blocks plus 6 shaped
        // ones, 38 in all.
        Loss.LOGGER.info("Beta render-blocks registered: {}", SWAP.size());
    }

    private static class_5321<class_2248> key(String betaName) {
        return class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("loss", betaName));
    }

    /**
     * Uses the same fallback test as register, so an unresolved name registers a copy but adds no
     * mapping.
     */
    private static void addSwap(String vanillaName, class_2248 beta) {
        class_2248 vanilla = class_7923.field_41175.method_63535(class_2960.method_60656(vanillaName));
        if (vanilla != class_2246.field_10124) SWAP.put(vanilla, beta);
    }

    private static void registerStairs(String name, class_2248 base) {
        class_5321<class_2248> k = key("beta_" + name);
        class_2248 b = new class_2510(base.method_9564(), class_4970.class_2251.method_9637().method_63500(k));
        class_2378.method_39197(class_7923.field_41175, k, b);
        addSwap(name, b);
    }

    private static void registerWall(String name) {
        class_5321<class_2248> k = key("beta_" + name);
        class_2248 b = new class_2544(class_4970.class_2251.method_9637().method_51369().method_63500(k));
        class_2378.method_39197(class_7923.field_41175, k, b);
        addSwap(name, b);
    }

    private static void registerFence(String name) {
        class_5321<class_2248> k = key("beta_" + name);
        class_2248 b = new class_2354(class_4970.class_2251.method_9637().method_63500(k));
        class_2378.method_39197(class_7923.field_41175, k, b);
        addSwap(name, b);
    }
}
