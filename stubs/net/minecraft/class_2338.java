// Stand-in for Minecraft's BlockPos (class_2338): only what the loss mod uses.
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_243 pos) {
        return method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }

    public class_2338 method_10084() { return method_10069(0, 1, 0); }

    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }

    public class_2338 method_10074() { return method_10069(0, -1, 0); }

    /**
     * Moves only horizontally, since these directions have no vertical part, where the game's
     * offset also covers up and down.
     */
    public class_2338 method_10093(class_2350 d) { return method_10069(d.method_10148(), 0, d.method_10165()); }

    public long method_10063() { return asLong(x, y, z); }

    static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    /**
     * Gives a plain new position, not a mutable one as in the game.
     */
    public class_2338 method_25503() { return new class_2338(x, y, z); }

    public double method_10262(class_2338 o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_19770(class_243 p) {
        double dx = x + 0.5 - p.field_1352, dy = y + 0.5 - p.field_1351, dz = z + 0.5 - p.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_19771(class_2338 o, double distance) { return method_10262(o) < distance * distance; }

    public String method_23854() { return x + ", " + y + ", " + z; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
