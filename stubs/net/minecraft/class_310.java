// Stand-in for Minecraft's MinecraftClient (class_310): only what the loss mod uses and what its host needs. With
// no network here, the client follows one server player: a client tick puts the local player where that player is
// and looks, then fires END_CLIENT_TICK. Renderers are made through the factories registered for their types.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_742 field_1724;
    private class_3222 follows;

    private class_310() {}

    public static class_310 method_1551() { return INSTANCE; }

    /** The client joins as a server player: a copy of that player's world, and the local player in it. */
    public void join(class_3222 player) {
        follows = player;
        field_1687 = new class_638(player.method_73183());
        field_1724 = new class_742(field_1687, player.method_5477().getString());
        follow();
    }

    /** One client tick. */
    public void tick() {
        if (field_1724 != null) follow();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void follow() {
        field_1724.method_5808(follows.method_23317(), follows.method_23318(), follows.method_23321(), follows.method_36454(), follows.method_36455());
    }

    /** A new renderer for an entity type, made by the factory registered for it; null when none is. */
    public class_927<?, ?, ?> renderer(class_1299<?> type) {
        class_5617<?> factory = EntityRendererRegistry.get(type);
        return factory == null ? null : factory.method_32166(new class_5617.class_5618());
    }
}
