// Stand-in for Minecraft's BlockHalf (class_2760): the half of a block space a stair fills.
package net.minecraft;

public enum class_2760 {
    field_12619, // top
    BOTTOM
}
