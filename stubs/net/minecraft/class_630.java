// Stand-in for Minecraft's ModelPart (class_630): a baked part, its angles in radians and its named children.
package net.minecraft;

import java.util.Map;
import java.util.NoSuchElementException;

public final class class_630 {
    public float field_3654; // pitch
    public float field_3675; // yaw
    public float field_3674; // roll
    private final Map<String, class_630> children;

    class_630(Map<String, class_630> children) { this.children = children; }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Puts this part and every part under it back at rest, all angles 0. */
    void rest() {
        field_3654 = field_3675 = field_3674 = 0;
        children.values().forEach(class_630::rest);
    }
}
