// Stand-in for Minecraft's ModelPartData (class_5610): a part of model data with its named children; baking it
// makes the tree of model parts.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5610 {
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610() {}

    /**
     * Builder and transform ignored, unlike the game.
     */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610();
        children.put(name, child);
        return child;
    }

    class_630 bake() {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake()));
        return new class_630(parts);
    }
}
