// Stand-in for Minecraft's PlayerListS2CPacket (class_2703): a change to the client's player list.
// It implements the mod's PlayerListPacketAccessor, as the accessor mixin makes the game's class
// do at load.
package net.minecraft;

import com.brivimex.mixin.PlayerListPacketAccessor;
import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

public class class_2703 implements class_2596, PlayerListPacketAccessor {
    private EnumSet<class_5893> field_40698;
    private List<class_2705> field_12369;

    public class_2703(EnumSet<class_5893> actions, Collection<class_3222> players) {
        this.field_40698 = actions;
        // Every player gets latency 0, one fixed game mode and listed true, where Minecraft takes
        // each player's own values.
        this.field_12369 = players.stream().map(p -> new class_2705(p.method_5667(),
                new GameProfile(p.method_5667(), p.method_5477().getString()), true, 0, class_1934.field_9215,
                p.method_5477(), true, 0, null)).toList();
    }

    /** The actions the packet carries (read by the host and tests). */
    public EnumSet<class_5893> actions() { return field_40698; }

    /** The entries the packet carries (read by the host and tests). */
    public List<class_2705> entries() { return field_12369; }

    @Override public void loss$setEntries(List<class_2705> entries) { field_12369 = entries; }

    @Override public void loss$setActions(EnumSet<class_5893> actions) { field_40698 = actions; }

    @Override public String toString() { return "PlayerList" + field_40698 + field_12369; }

    public enum class_5893 {
        field_29136, // add player
        field_40700  // update listed
    }

    public record class_2705(UUID profileId, GameProfile profile, boolean listed, int latency, class_1934 gameMode,
                             class_2561 displayName, boolean showHat, int listOrder, Object chatSession) {
    }
}
