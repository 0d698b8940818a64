// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (class_2743): an entity's velocity sent to a client.
package net.minecraft;

public record class_2743(int entityId, class_243 velocity) implements class_2596 {
    public class_2743(class_1297 entity) {
        // Id from the UUID's hash, where Minecraft uses the entity's network id.
        this(entity.method_5667().hashCode(), entity.method_18798());
    }
}
