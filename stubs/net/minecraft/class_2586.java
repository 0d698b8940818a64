// Stand-in for Minecraft's BlockEntity (class_2586): the extra data some blocks keep (chests,
// signs, jukeboxes), made by the world when such a block is placed.
package net.minecraft;

public class class_2586 {
    final class_1937 world;
    final class_2338 pos;

    class_2586(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    /** The block entity a newly placed block has, or null. */
    static class_2586 create(class_1937 world, class_2338 pos, class_2680 state) {
        class_2248 b = state.method_26204();
        if (b instanceof class_2281) return new class_2595(world, pos);
        if (b == class_2246.field_10121 || b == class_2246.field_10187) return new class_2625(world, pos);
        if (b == class_2246.field_10223) return new class_2619(world, pos);
        // Other blocks that have block entities in Minecraft get none here.
        return null;
    }
}
