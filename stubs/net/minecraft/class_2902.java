// Stand-in for Minecraft's Heightmap (class_2902): the kinds of column top the stand-in world answers.
package net.minecraft;

public final class class_2902 {
    private class_2902() {}

    public enum class_2903 {
        field_13202, // world surface: any block but air
        field_13197, // motion blocking: solid blocks and fluids, leaves included
        field_13203; // motion blocking, leaves left out

        boolean counts(class_2680 state) {
            class_4970.class_2251 s = state.method_26204().settings;
            return switch (this) {
                case field_13202 -> !state.method_26215();
                case field_13197 -> state.blocksMotion() || s.fluid;
                case field_13203 -> (state.blocksMotion() || s.fluid) && !s.leaves;
            };
        }
    }
}
