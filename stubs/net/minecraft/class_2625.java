// Stand-in for Minecraft's SignBlockEntity (class_2625): the text on a sign's two sides.
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 front = new class_8242();
    private class_8242 back = new class_8242();

    class_2625(class_1937 world, class_2338 pos) { super(world, pos); }

    public boolean method_49840(class_8242 text, boolean front) {
        if (front) this.front = text;
        else this.back = text;
        // Always true here; Minecraft returns false when the text is already the one set.
        return true;
    }

    /** The front text. */
    public class_8242 front() { return front; }
}
