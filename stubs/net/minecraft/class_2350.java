// Stand-in for Minecraft's Direction (class_2350): only what the loss mod uses, which is the four
// horizontal directions.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    field_11043(0, -1), // north
    field_11035(0, 1),  // south
    field_11039(-1, 0), // west
    field_11034(1, 0);  // east

    private final int x, z;

    class_2350(int x, int z) { this.x = x; this.z = z; }

    public int method_10148() { return x; }

    public int method_10165() { return z; }

    public class_2350 method_10153() { return turn(2); }

    /** North, east, south, west, turning clockwise seen from above. */
    private static final class_2350[] CLOCKWISE = {field_11043, field_11034, field_11035, field_11039};

    private class_2350 turn(int steps) {
        for (int i = 0; i < 4; i++) if (CLOCKWISE[i] == this) return CLOCKWISE[(i + steps) & 3];
        throw new IllegalStateException("Unable to rotate " + this);
    }

    public class_2350 method_10170() { return turn(1); }

    public class_2350 method_10160() { return turn(3); }

    public enum class_2353 implements Iterable<class_2350> {
        field_11062;

        @Override public Iterator<class_2350> iterator() { return List.of(CLOCKWISE).iterator(); }
    }
}
