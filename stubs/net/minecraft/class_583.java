// Stand-in for Minecraft's EntityModel (class_583): a tree of model parts posed from a render state.
package net.minecraft;

public abstract class class_583<S extends class_10017> {
    private final class_630 root;

    protected class_583(class_630 root) { this.root = root; }

    /** Poses the model; here every part starts from rest. */
    public void method_2819(S state) { root.rest(); }
}
