// Stand-in for Minecraft's BlockSoundGroup (class_2498): the sounds of a kind of block.
package net.minecraft;

public class class_2498 {
    static final class_2498 STONE = new class_2498(class_3417.of("block.stone.step"));
    static final class_2498 GRASS = new class_2498(class_3417.field_14573);

    private final class_3414 step;

    private class_2498(class_3414 step) { this.step = step; }

    public class_3414 method_10594() { return step; }
}
