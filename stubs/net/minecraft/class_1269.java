// Stand-in for Minecraft's ActionResult (class_1269): only the results the loss mod uses.
package net.minecraft;

public enum class_1269 {
    field_5811, // pass
    field_5812, // success
    field_5814  // fail
}
