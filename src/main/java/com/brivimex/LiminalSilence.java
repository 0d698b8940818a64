package com.brivimex;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1313;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * Makes the aged world feel empty. Ordinary mobs that load beyond the aged
 * distance from spawn are mostly culled, and the few that are left are held
 * still near players. Some creep toward you or turn to face you, but only
 * while you aren't looking at them; under your gaze every one of them stands
 * perfectly still.
 */
public class LiminalSilence {

    /** Chance an ordinary mob survives loading in the aged zone. */
    private static final double KEEP_CHANCE = 0.45;

    // Liveliness split (by entity UUID so each mob keeps its type).
    private static final int STALKER_PERCENT = 15;   // creeps slowly toward you
    /**
     * Watchers take buckets 15 to 39; with stalkers at 0 to 14, the remaining 60 of 100 buckets
     * become statues.
     */
    private static final int WATCHER_PERCENT = 25;   // turns to face you, uneven
    private static final double ACTIVE_RANGE = 64.0;
    /**
     * Dot product of the unit look vector and the unit direction to the mob; above 0.55 means
     * within roughly 57 degrees of the view centre.
     */
    private static final double LOOK_DOT = 0.55;     // ~57 degrees = "watching"
    /**
     * About 1.2 blocks per second at 20 ticks per second, applied only on ticks when the stalker
     * is unseen.
     */
    private static final double STALK_STEP = 0.06;   // blocks per tick
    /**
     * Stalkers stop advancing within 2.5 blocks horizontally but keep turning to face the player.
     */
    private static final double STALK_MIN_DIST = 2.5;

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register(LiminalSilence::onEntityLoad);

        // Each tick, hold ordinary mobs near players in the aged zone.
        ServerTickEvents.END_WORLD_TICK.register(LiminalSilence::onWorldTick);
        Loss.LOGGER.info("Liminal stillness active.");
    }

    /**
     * Runs once per entity load, so a mob that survives stays alive until it unloads and loads
     * again, and then it is rolled once more.
     */
    private static void onEntityLoad(class_1297 entity, class_3218 world) {
        if (!(entity instanceof class_1308)) return;
        // Our own creatures are never culled — they ARE the loss, not ordinary mobs.
        if (entity instanceof ForgottenPlayerEntity) return;
        if (entity instanceof UnfinishedGiantEntity) return;
        if (entity instanceof HollowEntity) return;
        if (entity instanceof BackwardManEntity) return;
        if (entity instanceof BiomeStalkerEntity) return;
        if (entity instanceof DoppelgangerEntity) return;
        if (entity instanceof SleeperEntity) return;
        if (entity instanceof EdgeFigureEntity) return;
        if (entity instanceof EyesEntity) return;
        // Dog and the single ambient apparitions are ours too — never cull.
        if (entity.method_5752().contains("loss_apparition")
                || entity.method_5752().contains("loss_dog")) return;
        // Only the world key compared here is affected; mobs in other dimensions keep their normal
        // behaviour.
        if (world.method_27983() != class_1937.field_25179) return;
        // Within 200 blocks horizontally of spawn (height ignored), mobs load untouched.
        if (distanceFromSpawn(world, entity.method_23317(), entity.method_23321()) < AgeLogic.START_DISTANCE) return;

        // Hostile mobs loading at night are removed outright.
        if (entity instanceof class_1588 && world.method_23886()) {
            entity.method_31472();
            return;
        }

        // Everything else: most die in place, some survive frozen in the dark.
        if (world.method_8409().method_43058() >= KEEP_CHANCE) {
            entity.method_31472();
        }
    }

    /**
     * Three kinds of stillness. ~60% freeze and hold their ground. ~25% do
     * almost nothing — they just look at you, slowly, as you move, uneven and
     * watchful. ~15% are stalkers: they creep steadily toward you. All of them
     * snap back to perfect stillness while you look at them directly, and all
     * are released once you're inside the lived-in world (AI restored).
     * Each mob's type is fixed by its UUID so it doesn't change mid-sight.
     */
    private static void onWorldTick(class_3218 world) {
        // The same world check and 200-block radius as on load; players closer to spawn trigger no
        // freezing at all.
        if (world.method_27983() != class_1937.field_25179) return;
        for (class_3222 player : world.method_18456()) {
            if (distanceFromSpawn(world, player.method_23317(), player.method_23321()) < AgeLogic.START_DISTANCE) continue;
            class_243 eye = player.method_33571();
            class_243 look = player.method_5720();
            // Search box spans 64 blocks in every direction around the player's box, so a mob near
            // two players is processed once for each, each tick.
            for (class_1308 mob : world.method_8390(class_1308.class,
                    player.method_5829().method_1014(ACTIVE_RANGE),
                    e -> e.method_5805())) {
                // Swallows any Throwable, so a failure in one mob leaves that mob in whatever
                // half-updated state it reached.
                try {
                    processMob(mob, player, eye, look);
                } catch (Throwable t) {
                    // never let one mob break the whole sweep
                }
            }
        }
    }

    private static void processMob(class_1308 mob, class_3222 player, class_243 eye, class_243 look) {
        // Our creatures keep their own behaviour.
        if (mob instanceof ForgottenPlayerEntity) return;
        if (mob instanceof UnfinishedGiantEntity) return;
        if (mob instanceof HollowEntity) return;
        if (mob instanceof BackwardManEntity) return;
        if (mob instanceof BiomeStalkerEntity) return;
        if (mob instanceof DoppelgangerEntity) return;
        if (mob instanceof SleeperEntity) return;
        if (mob instanceof EdgeFigureEntity) return;
        if (mob instanceof EyesEntity) return;
        if (mob.method_5752().contains("loss_apparition")
                || mob.method_5752().contains("loss_dog")) return;
        // Walked into the lived-in world still frozen by a past encounter? Release it.
        if (distanceFromSpawn((class_3218) mob.method_73183(), mob.method_23317(), mob.method_23321()) < AgeLogic.START_DISTANCE) {
            unfreeze(mob);
            return;
        }

        // Per-mob type from UUID: stalker / watcher / statue.
        int bucket = (mob.method_5667().hashCode() & 0x7fffffff) % 100;
        // Computed before the bucket checks, so being watched sends every mob to the statue
        // branch.
        boolean watched = isObserved(mob, eye, look);

        if (bucket < STALKER_PERCENT && !watched) {
            // STALKER: creep steadily straight at the player, facing them.
            freeze(mob);
            double dx = player.method_23317() - mob.method_23317();
            double dz = player.method_23321() - mob.method_23321();
            double horiz = Math.sqrt(dx * dx + dz * dz);
            // Guards the division by horiz and stops the creep near the player.
            if (horiz > STALK_MIN_DIST) {
                mob.method_5784(class_1313.field_6308,
                        new class_243(dx / horiz * STALK_STEP, -0.08, dz / horiz * STALK_STEP));
            }
            faceEntity(mob, player);
        } else if (bucket < STALKER_PERCENT + WATCHER_PERCENT && !watched) {
            // WATCHER: no locomotion — just pivot to face the player.
            freeze(mob);
            faceEntity(mob, player);
        } else {
            // STATUE (or any creature caught in your sight): cold and still.
            freeze(mob);
        }
    }

    /**
     * Clears the current path and sets the flag only when it is not already set, then wipes
     * horizontal velocity every call.
     */
    private static void freeze(class_1308 mob) {
        mob.method_5942().method_6340();
        if (!mob.method_5987()) mob.method_5977(true);
        // zero horizontal velocity only — keep gravity/fall
        class_243 v = mob.method_18798();
        // Vertical velocity is kept so frozen mobs still fall.
        mob.method_18800(0, v.field_1351, 0);
    }

    private static void unfreeze(class_1308 mob) {
        if (mob.method_5987()) mob.method_5977(false);
    }

    /** True when the mob sits inside the player's forward viewing cone. */
    private static boolean isObserved(class_1308 mob, class_243 eye, class_243 look) {
        class_243 toMob = mob.method_5829().method_1005().method_1020(eye);
        double len = toMob.method_1033();
        // A player eye effectively inside the mob's centre counts as looking, so the mob holds
        // still.
        if (len < 0.0001) return true;
        return look.method_1026(toMob.method_1021(1.0 / len)) > LOOK_DOT;
    }

    /** Pivot the mob's body to face the given entity. */
    private static void faceEntity(class_1308 mob, class_1297 target) {
        double dx = target.method_23317() - mob.method_23317();
        double dz = target.method_23321() - mob.method_23321();
        // atan2 gives the angle from +X; subtracting 90 converts it to the game's yaw, where 0
        // faces +Z. For example, a target at dx=0, dz=1 gives 90 - 90 = 0.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        // Body, head and yaw are all set so the turn shows at once instead of easing in.
        mob.method_36456(yaw);
        mob.method_5847(yaw);
        mob.method_5636(yaw);
    }

    /**
     * Must match the 200-block rule used above, and returns false for entities outside a server
     * world.
     */
    public static boolean isInAgedZone(class_1297 entity) {
        if (!(entity.method_73183() instanceof class_3218 world)) return false;
        if (world.method_27983() != class_1937.field_25179) return false;
        return distanceFromSpawn(world, entity.method_23317(), entity.method_23321()) >= AgeLogic.START_DISTANCE;
    }

    private static double distanceFromSpawn(class_3218 world, double x, double z) {
        // Spawn distance is horizontal only; the spawn's height is ignored.
        class_2338 spawn = world.method_74854().comp_4915().comp_2208();
        double dx = x - spawn.method_10263();
        double dz = z - spawn.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }
}
