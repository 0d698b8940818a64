// Stand-in for Minecraft's BlockRenderView (class_1920): what block colours are read from; here, the biome at a
// position.
package net.minecraft;

public interface class_1920 {
    class_6880<class_1959> method_23753(class_2338 pos);
}
