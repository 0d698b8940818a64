/*
 * Creates and registers seven blocks under the loss namespace, each paired with a class_1747 item
 * of the same id. Each public field calls register(name, factory, settings) during class
 * initialization, so the blocks are registered once anything touches the class. The no-argument
 * register() only logs, and calling it is what triggers that initialization.
 */
package com.brivimex;

import java.util.function.Function;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2465;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModBlocks {

    public static final class_2248 MEMORY_GRASS   = register("memory_grass",
            class_2248::new, class_4970.class_2251.method_9630(class_2246.field_10219));
    public static final class_2248 FADED_BRICKS   = register("faded_bricks",
            class_2248::new, class_4970.class_2251.method_9630(class_2246.field_10104));
    public static final class_2248 WORN_PLANKS    = register("worn_planks",
            class_2248::new, class_4970.class_2251.method_9630(class_2246.field_10161));
    public static final class_2248 PALE_STONE     = register("pale_stone",
            class_2248::new, class_4970.class_2251.method_9630(class_2246.field_10340));
    /**
     * The two log blocks use class_2465::new rather than class_2248::new: the factory picks the
     * block class, while the settings come from the listed class_2246 field.
     */
    public static final class_2248 MEMORY_LOG     = register("memory_log",
            class_2465::new, class_4970.class_2251.method_9630(class_2246.field_10431));
    public static final class_2248 MEMORY_LEAVES  = register("memory_leaves",
            class_2248::new, class_4970.class_2251.method_9630(class_2246.field_10503));
    public static final class_2248 MEMORY_BIRCH_LOG = register("memory_birch_log",
            class_2465::new, class_4970.class_2251.method_9630(class_2246.field_10511));

    private static class_2248 register(String name,
                                  Function<class_4970.class_2251, class_2248> factory,
                                  class_4970.class_2251 settings) {
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("loss", name));
        // The key is set on the settings before the factory runs, so the block is built already
        // carrying its id.
        class_2248 block = factory.apply(settings.method_63500(blockKey));
        class_2378.method_39197(class_7923.field_41175, blockKey, block);

        // Reuses the same id string, so the block and its item share one name across both
        // registries.
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("loss", name));
        class_1747 blockItem = new class_1747(block, new class_1792.class_1793().method_63686(itemKey).method_63685());
        class_2378.method_39197(class_7923.field_41178, itemKey, blockItem);
        return block;
    }

    public static void register() {
        Loss.LOGGER.info("Memory blocks registered.");
    }
}
