/*
 * Checks the client side of aging: block colours and render layers, which columns look aged by
 * their distance from the spawn, the block swaps made only for drawing, and how fog closes in with
 * distance. LossClientAging reads a client copy of the spawn that each client tick refreshes. So
 * after the server spawn moves, the old answer holds until the next host tick. The fog test calls
 * the private handler of FogRendererMixin by reflection with a hand-built Args and reads the fog
 * end it leaves in slot 6.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivimex.client.LossClientAging;
import com.brivimex.client.mixin.FogRendererMixin;
import java.lang.reflect.Method;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_11515;
import net.minecraft.class_1163;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_322;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_9779;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

class ClientAgingTest {
    /**
     * The colour expected for memory leaves, and for plants in aged columns or drawn as items. The
     * biome colour near spawn must differ from it.
     */
    private static final int MEMORY_TINT = 0x8CAF5E;
    private static final class_2338 NEAR = new class_2338(10, 64, 10), FAR = new class_2338(700, 64, 0);

    /** How many of 360 columns around spawn at this distance render aged. */
    private static int agedAround(int distance) {
        int aged = 0;
        // Samples one column per whole degree at the given distance, with coordinates truncated
        // toward zero.
        for (int a = 0; a < 360; a++) {
            double r = Math.toRadians(a);
            if (LossClientAging.isAgedColumn(new class_2338((int) (distance * Math.cos(r)), 64, (int) (distance * Math.sin(r))))) aged++;
        }
        return aged;
    }

    @Test
    void memoryLeavesAreCutoutAndTintedAndGrassTakesTheMemoryTintOnlyInAgedColumns() {
        TestHost host = TestHost.start(0.5, 0.5);
        host.tick(1);
        // Colours are taken from the client world, not from the server's.
        class_638 world = host.client.field_1687;
        assertSame(class_11515.field_60925, BlockRenderLayerMap.get(ModBlocks.MEMORY_LEAVES));
        // Tint index 0 of the memory leaves' colour provider gives the memory tint even at NEAR,
        // which is not aged.
        assertEquals(MEMORY_TINT, ColorProviderRegistry.BLOCK.get(ModBlocks.MEMORY_LEAVES).method_1697(ModBlocks.MEMORY_LEAVES.method_9564(), world, NEAR, 0));
        int biome = class_1163.method_4962(world, NEAR);
        assertNotEquals(MEMORY_TINT, biome);
        // Four plant blocks follow one rule: the memory tint at FAR, which is aged, and the biome
        // colour at NEAR.
        for (class_2248 plant : new class_2248[] {class_2246.field_10479, class_2246.field_10214, class_2246.field_10112, class_2246.field_10313}) {
            class_322 tint = ColorProviderRegistry.BLOCK.get(plant);
            assertEquals(MEMORY_TINT, tint.method_1697(plant.method_9564(), world, FAR, 0));
            assertEquals(biome, tint.method_1697(plant.method_9564(), world, NEAR, 0));
            assertEquals(MEMORY_TINT, tint.method_1697(plant.method_9564(), null, null, 0));   // an item
        }
    }

    @Test
    void columnsAgeByDistanceFromTheSpawnCopyThatEachClientTickRefreshes() {
        TestHost host = TestHost.start(119.5, 159.5);
        host.tick(1);
        // No columns are aged at 190 and all 360 are at 610, and more are aged at 500 than at 300,
        // so aging spreads with distance in between.
        assertEquals(0, agedAround(190));
        assertTrue(agedAround(300) < agedAround(500));                       // the patches spread outward
        assertEquals(360, agedAround(610));
        assertFalse(LossClientAging.isBeyondStart(host.player));             // 199.3 from spawn
        // At 120, 160 the distance is exactly 200 (a 3-4-5 triangle), so 200 itself counts as
        // beyond the start.
        host.moveTo(120, 160);
        assertTrue(LossClientAging.isBeyondStart(host.player));              // 200

        // Each vanilla block in the map must turn into its loss counterpart when drawn at FAR.
        Map.of(class_2246.field_10219, ModBlocks.MEMORY_GRASS, class_2246.field_10340, ModBlocks.PALE_STONE,
                class_2246.field_10161, ModBlocks.WORN_PLANKS, class_2246.field_10104, ModBlocks.FADED_BRICKS,
                class_2246.field_10431, ModBlocks.MEMORY_LOG, class_2246.field_10539, ModBlocks.MEMORY_LEAVES)
                .forEach((from, to) -> assertSame(to, LossClientAging.ageForRender(from.method_9564(), FAR).method_26204()));
        // Stairs facing field_11034 are swapped through BetaBlocks.SWAP and keep that facing. At
        // NEAR the same state comes back unchanged.
        class_2680 stairs = class_2246.field_10596.method_9564().method_11657(class_2741.field_12481, class_2350.field_11034);
        class_2680 beta = LossClientAging.ageForRender(stairs, FAR);
        assertSame(BetaBlocks.SWAP.get(class_2246.field_10596), beta.method_26204());
        assertEquals(class_2350.field_11034, beta.method_11654(class_2741.field_12481));   // keeps its facing
        assertEquals(stairs, LossClientAging.ageForRender(stairs, NEAR));

        // With the spawn moved onto FAR itself, FAR must stop being aged, but only after a client
        // tick copies the new spawn.
        host.world.setSpawn(FAR);
        assertTrue(LossClientAging.isAgedColumn(FAR));                       // until the next client tick
        host.tick(1);
        assertFalse(LossClientAging.isAgedColumn(FAR));
        // With the client world cleared, a client tick leaves no world to read. Then even a column
        // 700 blocks out at -700 is not aged.
        host.client.field_1687 = null;
        host.client.tick();
        assertFalse(LossClientAging.isAgedColumn(new class_2338(-700, 64, 0)));   // no world, no aging
    }

    @Test
    void fogThickensTowardSixHundredBlocksAndBecomesAPaleWallFromTheEdge() throws Exception {
        TestHost host = TestHost.start(0.5, 0.5);
        // The handler is private, so it is found by its name and exact parameter types and made
        // accessible.
        Method handler = FogRendererMixin.class.getDeclaredMethod("loss$thickenFog",
                Args.class, class_4184.class, int.class, class_9779.class, float.class, class_638.class);
        handler.setAccessible(true);
        float[] end = new float[5];
        // Camera x positions along the x axis, each started from a fresh fog end of 192.
        int[] distances = {0, 300, 600, 1450, 1500};
        Vector4f color = null;
        for (int i = 0; i < distances.length; i++) {
            // A fresh colour for each call, since the handler may change it in place. Only the
            // last one, at 1500, is checked.
            color = new Vector4f(0.5f, 0.7f, 1.0f, 1.0f);
            // Args cannot be built directly, so an empty anonymous subclass is used. Slot 6 holds
            // the fog end, 192, that the handler overwrites.
            Args args = new Args(new Object[] {null, 0, color, 0f, 192f, 176f, 192f, 192f, 192f}) {};
            handler.invoke(new FogRendererMixin(), args, new class_4184(new class_243(distances[i], 80, 0)), 12, null, 0f, host.client.field_1687);
            end[i] = args.get(6);
        }
        assertEquals(192f, end[0]);                                          // none at spawn
        // Fog at 300 lies strictly between no fog and the 48 reached at 600, so it thickens
        // gradually rather than at one step.
        assertTrue(end[1] < 192f && end[1] > 48f);
        assertEquals(48f, end[2]);
        assertEquals(24.5f, end[3]);                                         // the wall rises from 1400
        assertEquals(9f, end[4]);
        assertTrue(color.equals(new Vector4f(0.62f, 0.61f, 0.64f, 1.0f), 1e-6f), color.toString());   // pale
    }
}
