/*
 * Starts a host and checks that the loss namespace holds exactly 18 entity types and that each
 * name creates an instance of its expected class. It also checks the eyes' width and height, the
 * backward man's height, and his 50-point attribute and health.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class EntityRegistrationTest {
    @Test
    void eachTypeIsRegisteredWithItsSizeAttributesAndClass() {
        TestHost host = TestHost.start(0, 0);
        // The map has 18 entries, one per type, so it and the count below must change together.
        Map<String, Class<?>> classes = Map.ofEntries(Map.entry("lurker", LurkerEntity.class), Map.entry("eyes", EyesEntity.class),
                Map.entry("forgotten_player", ForgottenPlayerEntity.class), Map.entry("backward_man", BackwardManEntity.class),
                Map.entry("unfinished_giant", UnfinishedGiantEntity.class), Map.entry("hollow", HollowEntity.class),
                Map.entry("eyed_birch", EyedBirchEntity.class), Map.entry("drowned_watcher", DrownedWatcherEntity.class),
                Map.entry("false_birch", FalseBirchEntity.class), Map.entry("famished", FamishedEntity.class),
                Map.entry("edge_figure", EdgeFigureEntity.class), Map.entry("sleeper", SleeperEntity.class),
                Map.entry("doppelganger", DoppelgangerEntity.class), Map.entry("smiler", SmilerEntity.class),
                Map.entry("white_distance", WhiteDistanceEntity.class), Map.entry("crooked_woman", CrookedWomanEntity.class),
                Map.entry("long_woman", LongWomanEntity.class), Map.entry("house_mother", HouseMotherEntity.class));
        // This counts every registered id in the loss namespace, so a type that is registered but
        // missing from the map still fails here.
        assertEquals(18, class_7923.field_41177.ids().stream().filter(id -> id.method_12836().equals("loss")).count());
        classes.forEach((path, type) -> {
            // Each type is looked up as loss:path and created in the host world; assertSame on the
            // class catches a name wired to the wrong class and reports the path.
            class_1299<?> registered = class_7923.field_41177.method_63535(class_2960.method_60655("loss", path));
            assertSame(type, registered.method_5883(host.world, class_3730.field_16467).getClass(), path);
        });
        assertEquals(0.5f, ModEntities.EYES.width());
        assertEquals(0.4f, ModEntities.EYES.height());
        assertEquals(3.2f, ModEntities.BACKWARD_MAN.height());
        class_1309 man = ModEntities.BACKWARD_MAN.method_5883(host.world, class_3730.field_16467);
        // A freshly created man has 50 as the attribute's value and 50 as his current health.
        assertEquals(50.0, man.method_5996(class_5134.field_23716).getValue());
        assertEquals(50f, man.health());
    }
}
