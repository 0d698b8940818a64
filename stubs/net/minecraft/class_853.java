// Stand-in for Minecraft's ChunkRendererRegion (class_853): the blocks a chunk's mesh is built from; the target of
// ChunkRendererRegionMixin, which nothing applies here.
package net.minecraft;

public class class_853 {
}
