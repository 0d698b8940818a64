// Stand-in for Minecraft's TrackedData (class_2940): the key of one value an entity's data tracker holds.
package net.minecraft;

public final class class_2940<T> {
    class_2940() {}
}
