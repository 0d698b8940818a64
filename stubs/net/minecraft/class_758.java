// Stand-in for Minecraft's fog renderer (class_758): the target of FogRendererMixin, which nothing applies here.
package net.minecraft;

public class class_758 {
}
