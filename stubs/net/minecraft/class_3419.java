// Stand-in for Minecraft's SoundCategory (class_3419): only the categories the loss mod uses.
package net.minecraft;

public enum class_3419 {
    field_15245, // blocks
    field_15248, // players
    field_15251, // hostile
    field_15252, // weather
    field_15253, // music
    field_15256  // ambient
}
