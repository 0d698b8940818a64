package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * The Sleeper: lies in bed and pretends to be asleep. Stare at it long enough and it rises,
 * stands there watching for a few seconds, then vanishes in smoke.
 */
public class SleeperEntity extends class_1588 {
    /**
     * Used only while not risen; whoever places it should set this to match the bed.
     */
    public class_2350 bedFacing = class_2350.field_11043;
    private boolean risen = false;
    private int stareTicks = 0;
    private int riseTicks = 0;
    private int idle = 0;

    public SleeperEntity(class_1299<? extends class_1588> t, class_1937 w) {
        super(t, w);
        this.field_6194 = 0;
        this.method_5977(true);
        this.method_5971();
        // The lying pose is set here and set again every tick until it rises.
        this.method_18380(class_4050.field_18078);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 16.0)
                .method_26868(class_5134.field_23719, 0.0);
    }

    @Override
    protected void method_5959() {
        // No goals: it never moves on its own.
    }

    @Override
    public class_2350 method_18401() {
        // Facing for the sleeping pose; none once risen so nothing fights the rotation set in facePlayer.
        return risen ? null : bedFacing;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(this.method_73183() instanceof class_3218 w)) return;
        // Considers only the nearest player within 20 blocks.
        class_1657 p = w.method_18460(this, 20.0);
        if (p == null) {
            // With no player in range for 201 consecutive ticks (about 10 seconds) it removes
            // itself.
            if (++idle > 200) this.method_31472();
            return;
        }
        idle = 0;

        if (!risen) {
            this.method_18380(class_4050.field_18078);
            if (lookedAt(p)) {
                // Rises on the 41st consecutive tick of being looked at; any tick without it
                // resets the count.
                if (++stareTicks > 40) riseUp(w, p);
            } else stareTicks = 0;
        } else {
            // Risen: keep rotating the model toward the player and hold the standing pose.
            this.method_18380(class_4050.field_18076);
            facePlayer(p);
            // Risen time only advances while a player is in range; after 61 such ticks it
            // disappears.
            if (++riseTicks > 60) {
                // It got bored. Vanish in smoke.
                w.method_65096(class_2398.field_11251, this.method_23317(), this.method_23318() + 1.0,
                        this.method_23321(), 12, 0.3, 0.6, 0.3, 0.01);
                this.method_31472();
            }
        }
    }

    private void riseUp(class_3218 w, class_1657 p) {
        risen = true;
        // Reset so the 60-tick watch starts from the moment it rises.
        riseTicks = 0;
        this.method_18380(class_4050.field_18076);
        facePlayer(p);
        w.method_8396(null, this.method_24515(), class_3417.field_14726,
                class_3419.field_15251, 0.8F, 0.4F);
        // Brief darkness as it rises.
        if (p instanceof class_3222) {
            // 50 ticks is 2.5 seconds, applied only when the player is a class_3222.
            p.method_6092(new class_1293(class_1294.field_38092, 50, 0));
        }
    }

    private void facePlayer(class_1657 p) {
        double dx = p.method_23317() - this.method_23317(), dz = p.method_23321() - this.method_23321();
        // 57.29577951308232 is 180/π, so the angle is converted to degrees before the 90-degree
        // offset.
        float yaw = (float) (class_3532.method_15349(dz, dx) * 57.29577951308232) - 90.0F;
        this.method_36456(yaw);
        // The same yaw goes into all three rotation values so they stay in step.
        this.field_6241 = yaw;
        this.field_6283 = yaw;
    }

    private boolean lookedAt(class_1657 p) {
        class_243 look = p.method_5720();
        class_243 to = this.method_5829().method_1005().method_1020(p.method_33571());
        double len = to.method_1033();
        // A player at its centre counts as looking at it; this also avoids dividing by a near-zero
        // length.
        if (len < 1.0E-4) return true;
        // A dot above 0.95 against the normalised direction means within about 18 degrees of where
        // the player looks.
        return look.method_1026(to.method_1021(1.0 / len)) > 0.95;
    }

    @Override
    public boolean method_64397(class_3218 w, class_1282 s, float a) {
        // Takes no damage; a hit from a player makes it vanish.
        if (s.method_5529() instanceof class_1657) this.method_31472();
        // Returns false without calling super, so it never takes damage from any source.
        return false;
    }

    @Override
    protected class_3414 method_5994() { return null; }
    @Override
    public boolean method_5974(double d) { return false; }
}
