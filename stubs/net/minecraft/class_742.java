// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): the local player, with the skin it joined with.
package net.minecraft;

import java.util.Locale;

public class class_742 extends class_1657 {
    private final class_8685 skin;

    class_742(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        skin = new class_8685(new class_8685.Texture(class_2960.method_60656("skins/" + name.toLowerCase(Locale.ROOT))));
    }

    public class_8685 method_52814() { return skin; }
}
