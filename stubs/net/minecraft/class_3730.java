// Stand-in for Minecraft's SpawnReason (class_3730): only the reason the loss mod uses.
package net.minecraft;

public enum class_3730 {
    field_16467
}
