// Stand-in for Minecraft's AbstractBlock (class_4970): the settings a block is made from, and the
// few flags the stand-in world's heightmaps, light and checks read.
package net.minecraft;

public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public static class class_2251 {
        class_5321<class_2248> key;
        boolean solid = true;
        boolean full = true;
        boolean replaceable;
        boolean fluid;
        boolean leaves;
        int luminance;
        class_2498 sounds = class_2498.STONE;

        public static class_2251 method_9637() { return new class_2251(); }

        public static class_2251 method_9630(class_4970 block) {
            class_2251 s = new class_2251();
            class_2251 o = block.settings;
            s.solid = o.solid;
            s.full = o.full;
            s.replaceable = o.replaceable;
            s.fluid = o.fluid;
            s.leaves = o.leaves;
            s.luminance = o.luminance;
            s.sounds = o.sounds;
            return s;
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            this.key = key;
            return this;
        }

        public class_2251 method_51369() {
            this.solid = true;
            this.full = true;
            return this;
        }

        // Flags for the vanilla blocks of the stand-in.
        class_2251 open() { solid = false; full = false; return this; }
        class_2251 partial() { full = false; return this; }
        class_2251 replaceable() { open(); replaceable = true; return this; }
        class_2251 fluid() { replaceable(); fluid = true; return this; }
        class_2251 leaves() { full = false; leaves = true; return this; }
        class_2251 light(int level) { luminance = level; return this; }
        class_2251 sounds(class_2498 group) { sounds = group; return this; }
    }
}
