// Stand-in for Minecraft's ClientWorld (class_638): the client's copy of the world its player is in. With no
// network here, it reads what the client uses of that world (spawn point, biomes, players) from the server's.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    private final class_1937 server;

    class_638(class_1937 server) {
        super(server.method_27983(), null, DEFAULT_LAYERS, server.method_8412());
        this.server = server;
    }

    @Override public SpawnPoint method_74854() { return server.method_74854(); }

    @Override public class_6880<class_1959> method_23753(class_2338 pos) { return server.method_23753(pos); }

    @Override public List<? extends class_1657> method_18456() { return server.method_18456(); }
}
