// Stand-in for Minecraft's GameMode (class_1934): only the mode the loss mod uses.
package net.minecraft;

public enum class_1934 {
    field_9215 // survival
}
