/*
 * Checks that a mob outside the kept kinds is removed as soon as it is added to the world, while
 * the kept animals stay. A local Zombie type is registered under the key zombie in
 * class_7923.field_41177, built from the Zombie constructor with spawn group
 * class_1311.field_6302. It is spawned through the world like any other mob. Cow, sheep, pig,
 * chicken and class_1299.field_6055 are spawned the same way and must survive.
 */
package com.brivimex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_1928;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class BannedMobsTest {
    /** A vanilla mob outside the kept kinds. */
    static class Zombie extends class_1308 {
        Zombie(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }
    }

    @Test
    void onlyTheKeptKindsAndLossMobsStay() {
        TestHost host = TestHost.start(0, 0);
        // A fresh host must have the game rule class_1928.field_19389 on, since the removal is
        // checked under it.
        assertTrue(host.world.method_64395().get(class_1928.field_19389));
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, class_2960.method_60656("zombie"));
        class_1299<Zombie> zombieType = class_2378.method_39197(class_7923.field_41177, key,
                class_1299.class_1300.method_5903(Zombie::new, class_1311.field_6302).method_5905(key));
        class_1297 zombie = zombieType.method_5883(host.world, class_3730.field_16467);
        host.world.method_8649(zombie);
        assertTrue(zombie.method_31481());
        // Each kept type is created and added like the zombie, and its name is the failure message
        // if it is removed.
        for (class_1299<?> kept : new class_1299<?>[] {class_1299.COW, class_1299.SHEEP, class_1299.PIG, class_1299.CHICKEN, class_1299.field_6055}) {
            class_1297 animal = kept.method_5883(host.world, class_3730.field_16467);
            host.world.method_8649(animal);
            assertFalse(animal.method_31481(), kept.toString());
        }
    }
}
