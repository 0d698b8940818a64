/*
 * Registers one class_1291 effect, loss:memory_drain, during class initialization, with a
 * class_5134.field_23719 modifier of -0.15 under id loss:memory_drain_slow.
 */
package com.brivimex;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class ModEffects {
    private ModEffects() {}

    public static final class_6880<class_1291> MEMORY_DRAIN = class_2378.method_47985(
        class_7923.field_41174,
        class_2960.method_60655("loss", "memory_drain"),
        new class_1291(class_4081.field_18272, 0x4A3A66) {}
            .method_5566(
                class_5134.field_23719,
                class_2960.method_60655("loss", "memory_drain_slow"),
                -0.15,
                class_1322.class_1323.field_6331
            )
    );

    /**
     * Calling this static method initializes the class, so MEMORY_DRAIN is registered before the
     * log line runs.
     */
    public static void register() {
        Loss.LOGGER.info("Mod effects registered.");
    }
}
