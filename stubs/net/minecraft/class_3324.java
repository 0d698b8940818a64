// Stand-in for Minecraft's PlayerManager (class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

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
}
