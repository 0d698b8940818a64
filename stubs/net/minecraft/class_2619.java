// Stand-in for Minecraft's JukeboxBlockEntity (class_2619): a jukebox with a record in it plays.
package net.minecraft;

public class class_2619 extends class_2586 {
    class_2619(class_1937 world, class_2338 pos) { super(world, pos); }

    public class_9794 method_60784() {
        class_2680 state = world.method_8320(pos);
        return new class_9794(state.method_28498(class_2741.field_12544) && state.method_11654(class_2741.field_12544));
    }
}
