// Stand-in for Minecraft's SkinTextures (class_8685): only the body texture the loss mod reads.
package net.minecraft;

public record class_8685(Texture comp_1626) {
    /** A texture asset, known by its id. */
    public record Texture(class_2960 comp_3627) {}
}
