// Stand-in for Minecraft's DoubleBlockHalf (class_2756): the half of a two-block-tall block.
package net.minecraft;

public enum class_2756 {
    field_12609, // upper
    field_12607  // lower
}
