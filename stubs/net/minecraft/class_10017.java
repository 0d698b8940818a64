// Stand-in for Minecraft's EntityRenderState (class_10017): what a renderer fills from its entity for one frame.
package net.minecraft;

public class class_10017 {
    public float field_53328; // age in ticks
    public int field_61820;   // light, packed
}
