// Stand-in for Minecraft's ChestBlockEntity (class_2595): a chest's 27 slots.
package net.minecraft;

public class class_2595 extends class_2586 {
    private final class_1799[] stacks = new class_1799[27];

    class_2595(class_1937 world, class_2338 pos) { super(world, pos); }

    public int method_5439() { return stacks.length; }

    public class_1799 method_5438(int slot) { return stacks[slot] == null ? class_1799.EMPTY : stacks[slot]; }

    /**
     * Stores the stack as given, with no count cap or dirty mark as Minecraft's chest makes.
     */
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
}
