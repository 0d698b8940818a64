/*
 * Registers two items in the "loss" namespace as static fields when the class is first
 * initialized. Both go through one private helper, which builds the key, applies it to the
 * settings with method_63686 and registers the resulting class_1792. The public register() only
 * logs, but calling it is what forces that initialization.
 */
package com.brivimex;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItems {
    private ModItems() {}

    public static final class_1792 THE_SEVERING = register("the_severing", new class_1792.class_1793()
            .method_7889(1)
            .method_7894(class_1814.field_8904)
            .method_24359());

    public static final class_1792 SEVERING_SHARD = register("severing_shard", new class_1792.class_1793()
            .method_7894(class_1814.field_8903)
            .method_24359());

    /**
     * One key is built here and used twice, inside the settings and as the registry position, so
     * an item and its registry entry always share the id built from ("loss", name).
     */
    private static class_1792 register(String name, class_1792.class_1793 settings) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("loss", name));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(settings.method_63686(key)));
    }

    public static void register() {
        Loss.LOGGER.info("Mod items registered.");
    }
}
