// Stand-in for Minecraft's BipedEntityRenderState (class_10034): the render state of a biped; the loss mod reads
// nothing of its own from it.
package net.minecraft;

public class class_10034 extends class_10042 {
}
