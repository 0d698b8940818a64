// Stand-in for Minecraft's WorldBorder (class_2784): its centre, size, warning and damage settings.
package net.minecraft;

public class class_2784 {
    private double centerX, centerZ, size = 5.9999968E7, damagePerBlock = 0.2;
    private int warningBlocks = 5;

    public void method_11978(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public void method_11969(double size) { this.size = size; }

    public void method_11967(int blocks) { warningBlocks = blocks; }

    public void method_11955(double damage) { damagePerBlock = damage; }

    @Override public String toString() {
        return "WorldBorder{centre " + centerX + ", " + centerZ + ", size " + size + ", warning " + warningBlocks + ", damage " + damagePerBlock + "}";
    }

    /** The centre's x. */
    public double centerX() { return centerX; }

    /** The centre's z. */
    public double centerZ() { return centerZ; }

    /** The border's width. */
    public double size() { return size; }
}
