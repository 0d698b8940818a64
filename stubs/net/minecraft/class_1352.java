// Stand-in for Minecraft's Goal (class_1352): something a mob does while it can.
package net.minecraft;

public abstract class class_1352 {
    /** Whether the goal acts this tick. */
    abstract boolean canRun();

    /** One tick of the goal. */
    abstract void run();
}
