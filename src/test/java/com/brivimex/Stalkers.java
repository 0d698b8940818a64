/*
 * Starts a host with fixed Rolls and a chosen time of day, then furnishes it with mobs at height y
 * 64 and chests holding a charm keepsake. Each helper acts on the host's overworld and returns
 * what it placed, so tests can keep working with it.
 */
package com.brivimex;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_3730;

/** What the stalker and Backrooms tests share: a host at a place and hour, creatures and chests. */
final class Stalkers {
    private Stalkers() {}

    static TestHost at(double x, double z, long time, Rolls rolls) {
        TestHost host = TestHost.start(x, z);
        host.world.useRandom(rolls);
        host.world.method_29199(time);
        return host;
    }

    static <T extends class_1308> T spawn(TestHost host, class_1299<T> type, double x, double z) {
        T mob = type.method_5883(host.world, class_3730.field_16467);
        mob.method_5814(x, 64, z);
        host.world.method_8649(mob);
        return mob;
    }

    static class_2338 keepsakeChest(TestHost host, class_2338 pos) {
        host.world.method_8652(pos, class_2246.field_10034.method_9564(), 3);
        ((class_2595) host.world.method_8321(pos)).method_5447(4, Keepsakes.Keepsake.CHARM.stack());
        return pos;
    }
}
