// Stand-in for Minecraft's ItemTags (class_3489): only the tags the loss mod uses, holding the
// stand-in's vanilla items that belong to them.
package net.minecraft;

import java.util.Set;

public final class class_3489 {
    private class_3489() {}

    public static final class_6862<class_1792> field_42614 = new class_6862<>("axes", Set.of(class_1802.field_8406));
    public static final class_6862<class_1792> field_42611 = new class_6862<>("swords",
            Set.of(class_1802.field_8091, class_1802.field_8528, class_1802.field_8371, class_1802.field_8802));
}
