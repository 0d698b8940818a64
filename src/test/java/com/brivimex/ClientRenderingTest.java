/*
 * Checks client entity rendering. Every entity type in the loss namespace must draw through its
 * registered renderer with its own texture and light. The Doppelganger takes the local player's
 * skin, the custom models pose from what their renderers fill in, and the Edge Figure is hidden
 * while looked at. make creates an entity at x, z on y 64 and adds it to the world only when
 * asked. draw and pose pass it to the renderer of its type with the camera at x 0.5, z 0.5 and the
 * player's eye height.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_572;
import net.minecraft.class_3730;
import net.minecraft.class_765;
import net.minecraft.class_7923;
import net.minecraft.class_927;
import org.junit.jupiter.api.Test;

class ClientRenderingTest {
    /** A creature of the type standing at x, z on the surface, drawn from the player's eyes at 0.5, 0.5 (facing +z). */
    private static <T extends class_1297> T make(TestHost host, class_1299<T> type, double x, double z, boolean spawn) {
        T e = type.method_5883(host.world, class_3730.field_16467);
        e.method_5814(x, 64, z);
        // Most drawings use an entity that is not in the world. Spawning is needed only where
        // world ticks must reach it, as for the Long Woman and the Smiler.
        if (spawn) host.world.method_8649(e);
        return e;
    }

    private static class_927.Drawn draw(TestHost host, class_1297 e) {
        return host.client.renderer(e.method_5864()).draw(e, 0.5, host.player.method_33571().field_1351, 0.5);
    }

    private static class_572<?> pose(TestHost host, class_1297 e) {
        class_927<?, ?, ?> renderer = host.client.renderer(e.method_5864());
        renderer.draw(e, 0.5, host.player.method_33571().field_1351, 0.5);
        // The model is read only after draw, because draw is what poses it. The cast to class_572
        // gives access to the named parts.
        return (class_572<?>) renderer.model();
    }

    @Test
    void everyCreatureIsDrawnThroughItsRegisteredRendererWithTheTextureItNamesAndItsLight() {
        TestHost host = TestHost.start(0.5, 0.5);
        Set<String> fullBright = Set.of("hollow", "smiler", "famished");
        int drawn = 0;
        for (class_2960 id : class_7923.field_41177.ids()) {
            // Ids outside the loss namespace are skipped, so only this mod's 18 types are counted.
            if (!id.method_12836().equals("loss")) continue;
            String path = id.method_12832();
            class_927.Drawn d = draw(host, make(host, class_7923.field_41177.method_63535(id), 0.5, -9.5, false));
            // The Doppelganger's texture is a skin, not a file under textures/entity, and is
            // checked separately below.
            if (!path.equals("doppelganger")) {
                assertEquals("loss:textures/entity/" + path + ".png", d.texture().toString());
                assertNotNull(getClass().getResource("/assets/loss/textures/entity/" + path + ".png"), path);
            }
            // The light compared with the render state's field_61820: class_765.method_23687(6, 0)
            // for eyes, 0xF000F0 for the three full-bright types, and method_23687(0, 15) for the
            // rest.
            int light = path.equals("eyes") ? class_765.method_23687(6, 0) : fullBright.contains(path) ? 0xF000F0 : class_765.method_23687(0, 15);
            assertEquals(light, d.state().field_61820, path);
            drawn++;
        }
        // A newly registered loss entity type changes this count, and it must also ship its
        // texture.
        assertEquals(18, drawn);

        DoppelgangerEntity twin = make(host, ModEntities.DOPPELGANGER, 0.5, -9.5, false);
        assertEquals("minecraft:skins/tester", draw(host, twin).texture().toString());
        host.client.field_1724 = null;                                      // no local player: the fallback
        assertEquals("minecraft:textures/entity/player/wide/steve.png", draw(host, twin).texture().toString());
    }

    @Test
    void eachCustomModelPosesFromTheStateItsRendererFills() {
        TestHost host = TestHost.start(0.5, 0.5);
        FalseBirchEntity birch = make(host, ModEntities.FALSE_BIRCH, 0.5, -9.5, false);
        // openAnim 1 swings the flaps to plus and minus 1.5 and spreads the arms to 0.5. At 0 the
        // flaps return to 0 and the arms to 0.05.
        birch.openAnim = 1f;
        class_572<?> m = pose(host, birch);
        assertEquals(1.5f, m.field_3391.method_32086("flap_left").field_3675, 1e-6);     // both swing forward, off the body
        assertEquals(-1.5f, m.field_3391.method_32086("flap_right").field_3675, 1e-6);
        assertEquals(0.5f, m.field_3401.field_3674, 1e-6);                 // arms spread
        birch.openAnim = 0f;
        m = pose(host, birch);
        assertEquals(0f, m.field_3391.method_32086("flap_left").field_3675, 1e-6);
        assertEquals(0.05f, m.field_3401.field_3674, 1e-6);

        DrownedWatcherEntity watcher = make(host, ModEntities.DROWNED_WATCHER, 5.5, -9.5, false);
        // On dry ground the watcher leans 0.03. Placing field_10382 in its block makes the next
        // pose lean it 0.16.
        assertEquals(0.03f, pose(host, watcher).field_3391.field_3654, 1e-6);
        host.world.method_8652(new class_2338(5, 64, -10), class_2246.field_10382.method_9564(), 3);
        assertEquals(0.16f, pose(host, watcher).field_3391.field_3654, 1e-6);   // swimming lean

        // For these two types the head pose follows field_6012, so setting it to 100 must change
        // the head angle by more than 1e-4.
        for (class_1299<?> type : new class_1299<?>[] {ModEntities.BACKWARD_MAN, ModEntities.FAMISHED}) {
            class_1297 e = make(host, type, 0.5, -9.5, false);
            float still = pose(host, e).field_3398.field_3674;
            e.field_6012 = 100;
            assertNotEquals(still, pose(host, e).field_3398.field_3674, 1e-4, type.toString());
        }

        LongWomanEntity woman = make(host, ModEntities.LONG_WOMAN, -5.5, -9.5, true);
        SmilerEntity smiler = make(host, ModEntities.SMILER, 0.5, -9.5, true);
        // mouthAnim 0.5 opens the jaw to 0.85, and while she is calm the head yaw stays at 0.06.
        woman.mouthAnim = 0.5f;
        m = pose(host, woman);
        assertEquals(0.85f, m.field_3398.method_32086("jaw").field_3654, 1e-6);
        assertEquals(0.06f, m.field_3398.field_3675, 1e-6);                  // calm: no twitch
        assertEquals(0f, pose(host, smiler).field_3391.field_3674, 1e-6);
        // Clock value 18000; one tick lets her react before she is posed again.
        host.world.method_29199(18000);
        host.tick(1);                                                       // night makes her aggro
        assertNotEquals(0.06f, pose(host, woman).field_3398.field_3675, 1e-4);
        // The Long Woman is removed so that only the Smiler remains through the next 1200 ticks.
        woman.method_31472();
        host.tick(1200);                                                    // the Smiler starts stalking
        assertEquals(0.45f, pose(host, smiler).field_3391.field_3674, 1e-6);   // peeking tilt
    }

    @Test
    void theEdgeFigureIsNotDrawnWhileTheLocalPlayerLooksWithinAbout57DegreesOfIt() {
        TestHost host = TestHost.start(0.5, 0.5);
        EdgeFigureEntity figure = make(host, ModEntities.EDGE_FIGURE, 0.5, 20.5, false);
        // Yaw 0 faces +z toward the figure at z 20.5. At 0 and 50 degrees either way it must draw
        // nothing, and at 65 and 180 degrees it must draw.
        for (float yaw : new float[] {0, 50, -50, 65, -65, 180}) {
            host.player.method_36456(yaw);
            host.tick(1);
            if (Math.abs(yaw) < 57) assertNull(draw(host, figure), "yaw " + yaw);
            else assertNotNull(draw(host, figure), "yaw " + yaw);
        }
    }
}
