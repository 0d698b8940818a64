// Stand-in for Minecraft's SoundEvents (class_3417): only the vanilla sounds the loss mod names.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_6880.class_6883<class_3414> field_14564 = reference("ambient.cave");
    public static final class_3414 field_14573 = of("block.grass.step");
    public static final class_3414 field_17265 = of("block.bell.use");

    static class_3414 of(String id) { return class_3414.method_47908(class_2960.method_60656(id)); }

    private static class_6880.class_6883<class_3414> reference(String id) {
        return new class_6880.class_6883<>(class_5321.method_29179(class_5321.ofRegistry("sound_event"), class_2960.method_60656(id)), of(id));
    }
}
