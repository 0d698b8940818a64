/*
 * Registers one creative tab under the key ("loss", "loss_group") when register() is called; the
 * registry write sits in the method body, not in a static field. The tab's title comes from the
 * "itemGroup.loss.loss_group" string. Its icon supplier builds a new class_1799 of MEMORY_GRASS
 * each time it runs. Its entries are seven ModBlocks blocks, two ModItems items and one stack for
 * each Keepsakes.Keepsake constant.
 */
package com.brivimex;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModItemGroups {

    /**
     * The key is created when the class loads, but nothing is stored under it until register()
     * runs.
     */
    public static final class_5321<class_1761> LOSS_GROUP = class_5321.method_29179(class_7924.field_44688,
            class_2960.method_60655("loss", "loss_group"));

    public static void register() {
        class_2378.method_39197(class_7923.field_44687, LOSS_GROUP,
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.loss.loss_group"))
                        .method_47320(() -> new class_1799(ModBlocks.MEMORY_GRASS))
                        .method_47317((context, entries) -> {
                            entries.method_45421(ModBlocks.MEMORY_GRASS);
                            entries.method_45421(ModBlocks.FADED_BRICKS);
                            entries.method_45421(ModBlocks.WORN_PLANKS);
                            entries.method_45421(ModBlocks.PALE_STONE);
                            entries.method_45421(ModBlocks.MEMORY_LOG);
                            entries.method_45421(ModBlocks.MEMORY_LEAVES);
                            entries.method_45421(ModBlocks.MEMORY_BIRCH_LOG);
                            entries.method_45421(ModItems.THE_SEVERING);
                            entries.method_45421(ModItems.SEVERING_SHARD);
                            // Keepsakes are added as stacks through method_45420, not by item like
                            // the lines above, in the enum's declaration order. A new Keepsake
                            // constant therefore shows up in the tab with no change here.
                            for (Keepsakes.Keepsake k : Keepsakes.Keepsake.values()) {
                                entries.method_45420(k.stack());
                            }
                        })
                        .method_47324());
        Loss.LOGGER.info("Loss creative tab registered.");
    }
}
