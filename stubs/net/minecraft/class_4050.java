// Stand-in for Minecraft's EntityPose (class_4050): only the poses the loss mod uses.
package net.minecraft;

public enum class_4050 {
    field_18076, // standing
    field_18078  // sleeping
}
