package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

/**
 * THE FAMISHED — a tall, pale thing that haunts the snow. Built on the
 * BiomeStalkerEntity gaze-stalk AI, with three modes of its own:
 *
 *  * COLD CREEP — while it is near, the air freezes around you: your
 *    freeze ticks rise, with slowness and sometimes hunger.
 *  * BURST — when provoked (stared at too long, hurt, or got too close)
 *    it drops the stalking and charges at a sprint, then fades back into
 *    the white.
 *  * WHITEOUT — snow swirls around you, with a brief blinding flash now
 *    and then.
 */
public class FamishedEntity extends BiomeStalkerEntity {

    /** provocation level; higher values make it bolder and quicker to charge. */
    private int anger = 0;
    /**
     * Ticks in a row the player has spent looking at it. Every 90 such ticks turn into one point
     * of anger and the count starts over.
     */
    private int stareTicks = 0;
    private int lastMove = 0;
    private int lastCold = 0;
    private int lastHowl = 0;
    private int lastFlash = 0;
    /**
     * Tick at which the current charge began. Once 70 ticks have passed without a hit, the charge
     * is given up.
     */
    private int chargeStart = 0;
    private boolean charging = false;

    public FamishedEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return BiomeStalkerEntity.baseAttributes(50.0, 0.3, 6.0)
                .method_26868(class_5134.field_23717, 40.0);
    }

    @Override protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
    }

    @Override protected class_5321<class_1959> homeBiome() { return class_1972.field_35117; }
    @Override protected int retreatLight() { return 13; }

    /** Per-tick behaviour towards the nearest player. */
    @Override
    protected void biomeTick(class_3218 world, class_1657 nearest, double dist) {
        coldCreep(world, nearest, dist);
        whiteout(world, nearest, dist);

        if (charging) {
            // straight sprint-attack
            this.method_5980(nearest);
            this.method_5728(true);
            facePlayer(nearest);
            class_243 to = new class_243(nearest.method_23317() - this.method_23317(), 0,
                    nearest.method_23321() - this.method_23321());
            if (to.method_1027() > 0.2) {
                to = to.method_1029().method_1021(0.36);
                this.method_18800(to.field_1352, this.method_18798().field_1351, to.field_1350);
            }
            if (this.field_6012 % 3 == 0) {
                world.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318() + 1.4,
                        this.method_23321(), 3, 0.2, 0.5, 0.2, 0.01);
            }
            // The hit and the missed charge both end in retreatIntoWhite, so any single charge
            // ends in one teleport outward.
            if (dist <= 2.6) {
                this.method_6121(world, nearest);
                // This clears charging and pushes lastMove forward, so the next tick goes back to
                // stalking instead of charging again.
                retreatIntoWhite(world, nearest); // fade after a hit/bluff
            } else if (this.field_6012 - chargeStart > 70) {
                retreatIntoWhite(world, nearest);   // gave up the charge, drift
            }
            return;
        }
        // Drops any target left over from a charge, so plain stalking never attacks.
        this.method_5980(null);

        boolean stared = isLookedAt(nearest, 0.965);
        if (stared) {
            setWatchedSlow(true);
            // It is held in place while looked at: horizontal motion is zeroed and vertical motion
            // is kept so gravity still applies.
            this.method_18800(0, this.method_18798().field_1351, 0);
            facePlayer(nearest);
            stareTicks++;
            // staring long enough provokes it
            if (stareTicks > 90) {
                stareTicks = 0;
                anger++;
            }
        } else {
            stareTicks = 0;
            // it only moves while unwatched
            if (this.field_6012 - lastMove > 45 && dist > 6) {
                lastMove = this.field_6012;
                // At anger 3 or more it closes in, landing 4 to 9 blocks away instead of 7 to 13.
                boolean close = anger >= 3;
                if (teleportRing(world, nearest, close ? 4 : 7, close ? 9 : 13)) {
                    facePlayer(nearest);
                    world.method_8396(null, this.method_24515(), class_3417.field_15060,
                            class_3419.field_15251, 0.5F, 0.5F);
                }
            }
        }

        // BURST: provoked or too close → charge
        if ((dist < 7 && anger >= 2) || dist < 4 || anger >= 5) {
            beginCharge(world, nearest);
        }

        // The random part is drawn again every tick, so the gap between howls ends up somewhere
        // past 360 ticks rather than on a fixed 360 to 720 spread.
        if (this.field_6012 - lastHowl > 360 + this.field_5974.method_43048(360)) {
            lastHowl = this.field_6012;
            sfx(world, ModSounds.LURK, 400, 0.4f, 0.7f);
        }
    }

    private void beginCharge(class_3218 world, class_1657 player) {
        charging = true;
        chargeStart = this.field_6012;
        setWatchedSlow(false);
        facePlayer(player);
        sfx(world, ModSounds.HORROR_STING, 172, 0.95f, 0.7f);
        world.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318() + 1.5, this.method_23321(),
                18, 0.4, 0.6, 0.4, 0.02);
    }

    private void retreatIntoWhite(class_3218 world, class_1657 player) {
        charging = false;
        this.method_5728(false);
        this.method_5980(null);
        world.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318() + 1.2, this.method_23321(),
                24, 0.5, 0.7, 0.5, 0.03);
        // It lands 14 to 24 blocks out. That is beyond the 4 and 7 block triggers, so it doesn't
        // start charging again on the very next tick.
        teleportRing(world, player, 14, 24);
        lastMove = this.field_6012;
        stareTicks = 0;
    }

    /** The weather: while it is near, the air freezes around you. */
    private void coldCreep(class_3218 world, class_1657 nearest, double dist) {
        // Runs at most every 30 ticks and only within 18 blocks.
        if (dist > 18 || this.field_6012 - lastCold < 30) return;
        lastCold = this.field_6012;
        // Each pulse adds 80 freeze ticks but never pushes past the freeze threshold plus 70. For
        // example, starting at 0 with a threshold of 140, the value goes 80, then 160, then stays
        // capped at 210.
        nearest.method_32317(Math.min(nearest.method_32312() + 80, nearest.method_32315() + 70));
        // and a faint chill in the body
        nearest.method_6092(new class_1293(class_1294.field_5909, 60, 0));
        if (this.field_5974.method_43048(3) == 0) {
            nearest.method_6092(new class_1293(class_1294.field_5903, 80, 0));
        }
    }

    /** Whiteout: snow swirls around the player, with a brief blinding flash now and then. */
    private void whiteout(class_3218 world, class_1657 nearest, double dist) {
        if (dist > 22) return;
        if (this.field_6012 % 4 == 0) {
            class_243 a = new class_243((this.field_5974.method_43058() - 0.5) * 6,
                    this.field_5974.method_43058() * 3, (this.field_5974.method_43058() - 0.5) * 6);
            world.method_65096(class_2398.field_28013, nearest.method_23317() + a.field_1352,
                    nearest.method_23318() + a.field_1351, nearest.method_23321() + a.field_1350,
                    3, 0.4, 0.4, 0.4, 0.02);
        }
        // a split-second blinding flash, now and then
        if (this.field_6012 - lastFlash > 220 + this.field_5974.method_43048(160)) {
            lastFlash = this.field_6012;
            nearest.method_6092(new class_1293(class_1294.field_5919, 28, 0));
        }
    }

    /** turns head and body straight towards the player */
    private void facePlayer(class_1657 player) {
        double dx = player.method_23317() - this.method_23317();
        double dz = player.method_23321() - this.method_23321();
        // Converts atan2 radians to degrees and subtracts 90 so that yaw 0 faces +Z. For example,
        // a player straight along +X gives 0° minus 90, which is -90.
        float yaw = (float) (class_3532.method_15349(dz, dx) * 57.29577951308232) - 90.0F;
        this.method_36456(yaw);
        // Head and body yaw are set along with the entity yaw so the model doesn't lag behind and
        // turn slowly.
        this.field_6241 = yaw;
        this.field_6283 = yaw;
    }

    @Override
    protected void applyDebuff(class_3218 world, class_1657 player) {
        // This adds without a cap, unlike the capped rise in coldCreep.
        player.method_32317(player.method_32312() + 160);
        player.method_6092(new class_1293(class_1294.field_5909, 140, 1));
        player.method_6092(new class_1293(class_1294.field_5903, 200, 0));
        player.method_6092(new class_1293(class_1294.field_5919, 30, 0));
        player.method_64397(world, world.method_48963().method_48836(), 3.0f);
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (source.method_5529() instanceof class_1657 p) {
            // Any hit from a player adds 2 anger and starts a charge at once, even if the damage
            // is then rejected further up.
            anger += 2;
            if (!charging) beginCharge(world, p);
        }
        return super.method_64397(world, source, amount);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // a death or discard blows white outward
        if (reason == class_1297.class_5529.field_26998 || reason == class_1297.class_5529.field_26999) {
            if (this.method_73183() instanceof class_3218 sw) {
                sw.method_65096(class_2398.field_28013, this.method_23317(), this.method_23318() + 1.0,
                        this.method_23321(), 30, 0.5, 0.8, 0.5, 0.04);
            }
        }
        super.method_5650(reason);
    }
}
