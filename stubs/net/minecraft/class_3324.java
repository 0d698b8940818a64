// Stand-in for Minecraft's PlayerManager (class_3324): the players on the server, and the respawn
// of one who died.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return players; }

    /** A player joins: made, placed at the given position in the world, and added to it. */
    public class_3222 join(String name, class_3218 world, double x, double y, double z) {
        class_3222 player = new class_3222(world, name);
        player.method_5814(x, y, z);
        players.add(player);
        world.method_8649(player);
        return player;
    }

    /** A dead player comes back at the overworld's spawn point, under the same UUID, with its inventory when keepInventory is on; fires AFTER_RESPAWN. */
    public class_3222 respawn(class_3222 dead) {
        class_3218 world = (class_3218) dead.method_73183();
        class_3218 overworld = world.method_8503().method_30002();
        // Always the overworld spawn here; Minecraft first tries the player's own respawn point,
        // such as a bed.
        class_2338 spawn = overworld.method_74854().method_74897();
        class_3222 player = new class_3222(overworld, dead.method_5477().getString());
        player.uuid = dead.method_5667();
        player.method_5814(spawn.method_10263() + 0.5, overworld.method_8624(class_2902.class_2903.field_13203, spawn.method_10263(), spawn.method_10260()), spawn.method_10260() + 0.5);
        if (overworld.method_64395().get(class_1928.field_19389)) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) player.method_31548().method_5447(i, dead.method_31548().method_5438(i));
        }
        players.set(players.indexOf(dead), player);
        overworld.method_8649(player);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(dead, player, false);
        return player;
    }
}
