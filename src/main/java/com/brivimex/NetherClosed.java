/*
 * Registers a block-use listener that refuses two specific held items when they are used on one
 * block type. In that case it sends the player a message only when method_8608() is false and
 * returns class_1269.field_5814. Any other use returns class_1269.field_5811.
 */
package com.brivimex;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2561;

/**
 * Refuses flint and steel and fire charges on obsidian, so no nether
 * portal can be lit.
 */
public final class NetherClosed {
    private NetherClosed() {}

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            class_1799 stack = player.method_5998(hand);
            // Because of the && short-circuit, the block state at the hit position is read only
            // when the held stack matches one of the two items.
            if ((stack.method_31574(class_1802.field_8884) || stack.method_31574(class_1802.field_8814))
                    && world.method_8320(hit.method_17777()).method_27852(class_2246.field_10540)) {
                // The refusal result below is returned on every matching call. Only the message is
                // limited to calls where method_8608() is false, so it is not sent twice.
                if (!world.method_8608()) {
                    player.method_7353(class_2561.method_43470("You are already in Hell.")
                            .method_27692(class_124.field_1079), false);
                }
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });
        Loss.LOGGER.info("Nether closed.");
    }
}
