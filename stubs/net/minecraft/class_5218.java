// Stand-in for Minecraft's WorldSavePath (class_5218): only the save folder the loss mod uses.
package net.minecraft;

public enum class_5218 {
    field_24188 // the save folder's root
}
