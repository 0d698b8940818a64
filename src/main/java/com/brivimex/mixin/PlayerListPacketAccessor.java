package com.brivimex.mixin;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_2703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin for PlayerListS2CPacket (class_2703).
 * Exposes setters for the entries list and actions set so an outgoing
 * player-list packet can be rewritten in-place without rebuilding it.
 */
@Mixin(class_2703.class)
public interface PlayerListPacketAccessor {

    /**
     * Mutable strips the final modifier so this setter can replace the entries list after
     * construction.
     */
    @Mutable
    @Accessor("field_12369")
    void loss$setEntries(List<class_2703.class_2705> entries);

    /**
     * Also requires Mutable; replacing the actions set changes which entry fields the packet
     * carries, so it should match the entries.
     */
    @Mutable
    @Accessor("field_40698")
    void loss$setActions(EnumSet<class_2703.class_5893> actions);
}
