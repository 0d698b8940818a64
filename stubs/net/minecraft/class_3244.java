// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): keeps the packets sent to its
// player, for the host and tests to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    private final List<class_2596> sent = new ArrayList<>();

    public void method_14364(class_2596 packet) { sent.add(packet); }

    /** The packets sent, in order. */
    public List<class_2596> sent() { return sent; }
}
