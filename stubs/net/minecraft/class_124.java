// Stand-in for Minecraft's Formatting (class_124): only the formattings the loss mod uses.
package net.minecraft;

public enum class_124 {
    field_1054("yellow"),
    field_1056("italic"),
    field_1061("red"),
    field_1063("dark_gray"),
    field_1065("gold"),
    field_1079("dark_red"),
    field_1080("gray");

    private final String name;

    class_124(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
