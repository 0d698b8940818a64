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
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

/**
 * The Crooked Woman — the pale spirit of the spruce. She keeps behind spruce
 * trunks around the player and only moves while unwatched; hold her in your
 * stare too long and she ducks away behind another trunk. After enough stalks
 * she lunges, strikes once and melts back into hiding.
 */
public class CrookedWomanEntity extends BiomeStalkerEntity {
    /**
     * Only two modes. STALK hides and relocates; LUNGE charges until she strikes or times out.
     */
    private static final int STALK = 0;
    private static final int LUNGE = 1;
    private int mode = STALK;

    /** Ticks she has been stared at in a row. */
    private int seenTicks = 0;
    /** Stared at this long, she ducks away and hides. */
    private static final int SEEN_HIDE_DELAY = 14;      // ~0.7s of your straight stare
    /**
     * Ticks she stays still after ducking or striking before she shows again.
     */
    private static final int HIDE_DURATION = 10;

    /** Stalk behaviour — she slips from trunk to trunk while unwatched. */
    private static final int STALK_INTERVAL = 90;       // min ticks between relocations
    private static final int STALKS_BEFORE_LUNGE = 4;
    private static final int LUNGE_TIMEOUT = 70;
    private static final double HIT_RANGE = 2.4;

    private int stalkCount = 0;
    private int lastRelocate = 0;
    /**
     * Start tick of the lunge, compared with field_6012 for the 70-tick timeout.
     */
    private int lungeStart = 0;
    private int hideTimer = 0;
    private int lastSound = 0;
    private int lastHello = 0;
    /**
     * Raised when she ducks or is hit by a player. Nothing in this class reads it.
     */
    private int anger = 0;

    public CrookedWomanEntity(class_1299<? extends class_1588> type, class_1937 world) { super(type, world); }

    public static class_5132.class_5133 createAttributes() {
        // The extra value is 32.0 for field_23717, on top of the base attributes.
        return baseAttributes(50.0, 0.30, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() { this.field_6201.method_6277(0, new class_1347(this)); }

    @Override protected class_5321<class_1959> homeBiome() { return class_1972.field_9420; }
    @Override protected int retreatLight() { return 12; }

    @Override
    protected void biomeTick(class_3218 world, class_1657 nearest, double dist) {
        // Hiding: hold still and count down until she shows again.
        if (hideTimer > 0) {
            // Horizontal motion is zeroed and vertical motion kept, so she can still fall while
            // hiding.
            method_18800(0, method_18798().field_1351, 0);
            // The flag set at hiding is cleared only when the timer reaches zero, on the last
            // hidden tick.
            if (--hideTimer == 0) method_5648(false);
            ambient(world, nearest);
            return;
        }

        // Always face the player.
        facePlayer(nearest);
        // 0.965 is the alignment threshold for isLookedAt, so only a near-direct look counts as
        // seen.
        boolean seen = isLookedAt(nearest, 0.965); // a hard stare

        if (mode == STALK) {
            method_5980(null);
            method_5728(false);
            if (seen) {
                // You hold her in your stare: she HOLDS her ground (no drift toward
                // you) and only tallies how long your eyes have been on her.
                setWatchedSlow(true);
                method_18800(0, method_18798().field_1351, 0);
                seenTicks++;
                // At 20 ticks a second, 14 straight ticks is about 0.7 s. Looking away for one
                // tick resets the count.
                if (seenTicks >= SEEN_HIDE_DELAY) {
                    duckAndBlink(world, nearest); // seen too long -> duck away and hide
                }
            } else {
                seenTicks = 0;
                // Move ONLY when you are not watching — from cover. It is the signature:
                // you look, you are seen; you turn away, you lose her.
                if (field_6012 - lastRelocate > STALK_INTERVAL + field_5974.method_43048(70)
                        && dist > 6.0 && dist < 30.0) {
                    lastRelocate = field_6012;
                    // From stalkCount 2 on she picks trunks 5 to 13 blocks out instead of 9 to 20,
                    // closing in before the lunge.
                    boolean bold = stalkCount >= STALKS_BEFORE_LUNGE - 2;
                    if (relocateBehindSpruce(world, nearest, bold ? 5 : 9, bold ? 13 : 20)) {
                        // Only a successful move counts toward the lunge. A failed search still
                        // resets the timer.
                        stalkCount++;
                        twig(world);
                    }
                }
            }
            // Ducking also raises stalkCount, so staring at her brings the lunge closer too. The
            // count is checked after each tick's stalk step.
            if (stalkCount >= STALKS_BEFORE_LUNGE && dist < 24) beginLunge(world, nearest);
        } else { // LUNGE
            method_5648(false);
            method_5980(nearest);
            method_5728(true);
            // Reapplied every lunge tick with 30 ticks of duration, so the effect lasts only while
            // the lunge goes on.
            method_6092(new class_1293(class_1294.field_5904, 30, 2, false, false));
            class_243 to = new class_243(nearest.method_23317() - method_23317(), 0, nearest.method_23321() - method_23321());
            // Squared length over 0.25 means more than half a block away. Closer than that she
            // keeps her velocity and does not turn.
            if (to.method_1027() > 0.25) {
                // Normalized and scaled, so she moves 0.34 blocks a tick horizontally, whatever
                // the distance.
                to = to.method_1029().method_1021(0.34);
                method_18800(to.field_1352, method_18798().field_1351, to.field_1350);
                double dx = nearest.method_23317() - method_23317(), dz = nearest.method_23321() - method_23321();
                float yaw = (float)(class_3532.method_15349(dz, dx) * (180.0/Math.PI)) - 90.0F;
                method_36456(yaw);
            }
            if (field_6012 % 3 == 0)
                world.method_65096(class_2398.field_11251, method_23317(), method_23318()+1.0, method_23321(), 2, 0.1, 0.3, 0.1, 0.0);
            // dist comes from the caller and is checked against 2.4 blocks. Every lunge ends with
            // retreatAfterStrike, hit or timeout.
            if (dist <= HIT_RANGE) { method_6121(world, nearest); retreatAfterStrike(world, nearest); }
            else if (field_6012 - lungeStart > LUNGE_TIMEOUT) {
                // lunge timed out: blink in beside the player for one strike, then hide
                if (teleportRing(world, nearest, 1.5, 2.6)) method_6121(world, nearest);
                retreatAfterStrike(world, nearest);
            }
        }
        ambient(world, nearest);
    }

    private void beginLunge(class_3218 world, class_1657 player) {
        mode = LUNGE;
        lungeStart = field_6012;
        // Reset here and again in the retreat, so each lunge needs four new stalks.
        stalkCount = 0;
        method_5648(false);
        setWatchedSlow(false);
        sfx(world, ModSounds.HORROR_STING, 172, 0.9f, 1.0f);
    }

    /** Turn the whole model toward the player. */
    private void facePlayer(class_1657 player) {
        double dx = player.method_23317() - method_23317(), dz = player.method_23321() - method_23321();
        float yaw = (float)(class_3532.method_15349(dz, dx) * (180.0/Math.PI)) - 90.0F;
        method_36456(yaw);
        this.field_6241 = yaw;   // head yaw
        // Head and body yaw are set too, not just facing, so the whole model turns with her.
        this.field_6283 = yaw;   // body yaw too — so the model twists
    }

    private void duckAndBlink(class_3218 world, class_1657 player) {
        // You were seen at length: she ducks away from your stare and hides
        // behind another spruce. She does not hit.
        world.method_65096(class_2398.field_11251, method_23317(), method_23318()+1.0, method_23321(), 8, 0.2, 0.4, 0.2, 0.01);
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14811,
                class_3419.field_15251, 0.45f, 0.5f);
        method_5648(true);
        // Uses the same bold test as the stalk, but a range of up to 14 instead of 13.
        boolean bold = stalkCount >= STALKS_BEFORE_LUNGE - 2;
        // She hides for HIDE_DURATION even if no trunk is found and she stays in place.
        relocateBehindSpruce(world, player, bold ? 5 : 9, bold ? 14 : 20);
        hideTimer = HIDE_DURATION;
        seenTicks = 0;
        stalkCount++;
        anger++;
    }

    /** Strike landed or missed: melt into the dark and start the stalk over. */
    private void retreatAfterStrike(class_3218 world, class_1657 player) {
        method_5728(false);
        method_5980(null);
        world.method_65096(
                class_2398.field_11251,
                method_23317(), method_23318() + 1.0, method_23321(), 10, 0.3, 0.5, 0.3, 0.01);
        sfx(world, field_5974.method_43056()
                ? ModSounds.HORROR_A : ModSounds.HORROR_B, 100, 0.9f, 1.0f);
        method_5648(true);
        // A wider 12 to 22 ring than a normal stalk, so after a strike she hides farther off.
        relocateBehindSpruce(world, player, 12, 22);
        hideTimer = HIDE_DURATION;
        mode = STALK;
        // Resetting this makes the next stalk wait a full interval after hiding.
        lastRelocate = field_6012;
        seenTicks = 0;
        stalkCount = 0;
    }

    private void twig(class_3218 world) {
        world.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14811, class_3419.field_15251, 0.4f, 0.6f);
    }
    private void ambient(class_3218 world, class_1657 nearest) {
        if (mode != STALK) return;
        // At most one lurk sound every 500 ticks, and only while stalking.
        if (field_6012 - lastSound > 500) { lastSound = field_6012;
            sfx(world, ModSounds.LURK, 400, 0.4f, 1.0f); }
    }

    /** Move her beside a spruce trunk found in a ring around the player, on the
     *  trunk's far side from them, facing the player. */
    private boolean relocateBehindSpruce(class_3218 world, class_1657 player,
                                         double minDist, double maxDist) {
        for (int tries = 0; tries < 20; tries++) {
            double angle = field_5974.method_43058() * Math.PI * 2.0;
            double dist = minDist + field_5974.method_43058() * (maxDist - minDist);
            int x = (int)Math.floor(player.method_23317() + Math.cos(angle) * dist);
            // The ring is centred on the player, so the spot is a column minDist to maxDist blocks
            // away.
            int z = (int)Math.floor(player.method_23321() + Math.sin(angle) * dist);
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            // This is where she LIVES: a spruce trunk in this column.
            class_2338 base = spruceBase(world, x, z);
            if (base == null) continue;
            // Stand one block off the trunk on the side AWAY from the player.
            class_243 away = new class_243(base.method_10263() + 0.5 - player.method_23317(), 0,
                    base.method_10260() + 0.5 - player.method_23321()).method_1029();
            int sx = (int) Math.floor(base.method_10263() + 0.5 + away.field_1352);
            int sz = (int) Math.floor(base.method_10260() + 0.5 + away.field_1350);
            // groundNear works from the trunk's lowest log height, not the surface of her column.
            class_2338 foot = groundNear(world, sx, base.method_10264(), sz);
            if (foot == null) continue;
            double dx = player.method_23317() - (foot.method_10263() + 0.5);
            double dz = player.method_23321() - (foot.method_10260() + 0.5);
            float yaw = (float)(class_3532.method_15349(dz, dx) * (180.0/Math.PI)) - 90.0F;
            // The yaw is worked out from her new spot, so she faces the player as soon as she
            // arrives.
            this.method_5808(foot.method_10263()+0.5, foot.method_10264(), foot.method_10260()+0.5, yaw, 0.0F);
            return true;
        }
        return false;
    }

    /** Find a spruce trunk in the column at (x,z), walked down to its lowest
     *  log. Returns null if there is none within 32 blocks below the top. */
    private class_2338 spruceBase(class_3218 world, int x, int z) {
        int top = world.method_8624(class_2902.class_2903.field_13203, x, z);
        int logY = Integer.MIN_VALUE;
        // The search stops at 32 blocks below the top or at the world's minimum height, whichever
        // comes first.
        for (int y = top; y > top - 32 && y > world.method_31607(); y--) {
            if (world.method_8320(new class_2338(x, y, z)).method_27852(class_2246.field_10037)) { logY = y; break; }
        }
        if (logY == Integer.MIN_VALUE) return null;
        // walk down to the lowest log of the trunk
        int by = logY;
        while (world.method_8320(new class_2338(x, by - 1, z)).method_27852(class_2246.field_10037)) by--;
        return new class_2338(x, by, z);
    }

    @Override
    protected void applyDebuff(class_3218 world, class_1657 player) {
        player.method_6092(new class_1293(class_1294.field_5909, 100, 0)); // 5s
        player.method_6092(new class_1293(class_1294.field_5916, 160, 0));
        // The player's look vector is rotated 90° (1.5707964 rad) and scaled to 3, so the sound
        // plays three blocks off to the side.
        class_243 off = player.method_5828(1.0F).method_1024(1.5707964F).method_1021(3.0);
        world.method_43128(null, player.method_23317() + off.field_1352, player.method_23318(), player.method_23321() + off.field_1350,
                class_3417.field_14808, class_3419.field_15251, 0.5f, 0.7f);
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (source.method_5529() instanceof class_1657) {
            anger += 2;
            // A player's hit during the stalk starts a lunge at once at that player, even if other
            // players are nearer.
            if (mode == STALK) beginLunge(world, (class_1657) source.method_5529());
        }
        return super.method_64397(world, source, amount);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // The sound plays only for these two removal reasons, and only on the server side.
        if ((reason == class_1297.class_5529.field_26998
                || reason == class_1297.class_5529.field_26999)
                && this.method_73183() instanceof class_3218 serverWorld) {
            serverWorld.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14811, class_3419.field_15251, 0.3f, 0.6f);
        }
        super.method_5650(reason);
    }
}
