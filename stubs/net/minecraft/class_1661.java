// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots; the main hand is the
// selected slot.
package net.minecraft;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[36];
    int selectedSlot;

    public int method_5439() { return stacks.length; }

    public class_1799 method_5438(int slot) {
        return stacks[slot] == null ? class_1799.EMPTY : stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }

    /** Puts the stack in the first empty slot; false when there is none. */
    public boolean method_7394(class_1799 stack) {
        // Never stacks onto a matching stack, unlike Minecraft.
        for (int i = 0; i < stacks.length; i++) {
            if (method_5438(i).method_7960()) {
                stacks[i] = stack;
                return true;
            }
        }
        return false;
    }
}
