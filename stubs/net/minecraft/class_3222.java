// Stand-in for Minecraft's ServerPlayerEntity (class_3222): only what the loss mod uses.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();
    private final String name;

    public class_3222(class_3218 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_1937 method_51469() { return method_73183(); }
}
