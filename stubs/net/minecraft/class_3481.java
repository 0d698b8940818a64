// Stand-in for Minecraft's BlockTags (class_3481): only the tags the loss mod uses, holding the
// stand-in's vanilla blocks that belong to them.
package net.minecraft;

import java.util.Set;

public final class class_3481 {
    private class_3481() {}

    public static final class_6862<class_2248> field_15475 = tag("logs", class_2246.field_10431, class_2246.field_10511, class_2246.field_10037);
    public static final class_6862<class_2248> field_15503 = tag("leaves", class_2246.field_10503, class_2246.field_10539);
    public static final class_6862<class_2248> field_15471 = tag("planks", class_2246.field_10161, class_2246.field_9975);
    public static final class_6862<class_2248> field_15481 = tag("wool", class_2246.field_10446, class_2246.field_10314);
    public static final class_6862<class_2248> field_15479 = tag("wooden_doors", class_2246.field_10149);
    public static final class_6862<class_2248> field_15480 = tag("wooden_stairs", class_2246.field_10563);
    public static final class_6862<class_2248> field_15495 = tag("wooden_trapdoors", class_2246.field_10137);
    public static final class_6862<class_2248> field_16584 = tag("wooden_fences", class_2246.field_10620);
    public static final class_6862<class_2248> field_20339 = tag("fence_gates", class_2246.field_10188);
    public static final class_6862<class_2248> field_15463 = tag("wall_signs", class_2246.field_10187);
    public static final class_6862<class_2248> field_15462 = tag("flowers", class_2246.field_10449, class_2246.field_10182, class_2246.field_10156);
    public static final class_6862<class_2248> field_29822 = tag("replaceable_by_trees", class_2246.field_10479, class_2246.field_10214,
            class_2246.field_10112, class_2246.field_10313, class_2246.field_10597, class_2246.field_10477);
    public static final class_6862<class_2248> field_15466 = tag("beds", class_2246.field_10069);

    private static class_6862<class_2248> tag(String name, class_2248... blocks) {
        return new class_6862<>(name, Set.of(blocks));
    }
}
