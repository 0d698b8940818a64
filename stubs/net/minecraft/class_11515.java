// Stand-in for Minecraft's block render layer (class_11515): only the layer the loss mod puts a block on.
package net.minecraft;

public enum class_11515 {
    field_60925 // cutout
}
