/*
 * A hostile mob whose speed attribute carries up to three modifiers, each with its own fixed id:
 * the water one is switched every server tick in method_5773, while the watched and stun ones are
 * switched only by outside calls to setObserved and setStunned. Each switch checks whether its id
 * is already on the attribute, so repeated calls with the same value change nothing. Hits that
 * land on a player also add two timed effects and play a sound at that player.
 */
package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * THE FORGOTTEN — a hostile mob that looks like a player.
 *
 * Fast and hard-hitting, but slowed while watched, frozen while stunned and
 * heavily slowed in water. Its hits drain memory and bring darkness.
 */
public class ForgottenPlayerEntity extends class_1588 {

    /**
     * Removal is by this id, so it must stay the same id that the modifier below is built with.
     */
    private static final class_2960 OBSERVED_ID = class_2960.method_60655("loss", "forgotten_observed");
    private static final class_1322 OBSERVED_SLOW = new class_1322(
            OBSERVED_ID, -0.30, class_1322.class_1323.field_6331);

    private static final class_2960 STUN_ID = class_2960.method_60655("loss", "forgotten_stun");
    /**
     * Built with the same operation as the other two modifiers, only with a larger amount.
     */
    private static final class_1322 STUN_FREEZE = new class_1322(
            STUN_ID, -1.0, class_1322.class_1323.field_6331);

    /** heavy slowdown while in water */
    private static final class_2960 WATER_ID = class_2960.method_60655("loss", "forgotten_water");
    private static final class_1322 WATER_SLOW = new class_1322(
            WATER_ID, -0.78, class_1322.class_1323.field_6331);

    /**
     * Kept in step with the stun modifier by setStunned and read back through isStunned.
     */
    private boolean stunned;

    public ForgottenPlayerEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        // drops no experience
        this.field_6194 = 0;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 40.0D)
                .method_26868(class_5134.field_23719, 0.42D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23717, 56.0D)
                .method_26868(class_5134.field_47761, 1.0D)
                .method_26868(class_5134.field_23718, 0.6D);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs only on a server world, so client copies of the entity never change their
        // attributes here.
        if (this.method_73183() instanceof class_3218) {
            class_1324 speed = this.method_5996(class_5134.field_23719);
            if (speed != null) {
                boolean wet = this.method_5799();
                // The presence check makes a change only when the mob enters or leaves water, not
                // on every tick.
                boolean has = speed.method_6196(WATER_ID);
                if (wet && !has) speed.method_26835(WATER_SLOW);
                else if (!wet && has) speed.method_6200(WATER_ID);
            }
        }
    }

    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0F));
    }

    /** slows it down while a player is watching it */
    public void setObserved(boolean observed) {
        class_1324 speed = this.method_5996(class_5134.field_23719);
        // With no speed attribute there is nothing to change, and the call does nothing.
        if (speed == null) return;
        boolean has = speed.method_6196(OBSERVED_ID);
        if (observed && !has) speed.method_26835(OBSERVED_SLOW);
        else if (!observed && has) speed.method_6200(OBSERVED_ID);
    }

    /** holds it in place while stunned */
    public void setStunned(boolean value) {
        // Set before the null check, so isStunned still reports the new value when there is no
        // speed attribute.
        this.stunned = value;
        class_1324 speed = this.method_5996(class_5134.field_23719);
        if (speed == null) return;
        boolean has = speed.method_6196(STUN_ID);
        if (value && !has) {
            speed.method_26835(STUN_FREEZE);
        } else if (!value && has) {
            speed.method_6200(STUN_ID);
        }
    }

    public boolean isStunned() { return this.stunned; }

    @Override
    public boolean method_6121(class_3218 world, class_1297 target) {
        // The effects below apply only when the attack lands and the target is a player.
        boolean hit = super.method_6121(world, target);
        if (hit && target instanceof class_1657 player) {
            // method_43048(200) gives 0 to 199, so dur is 200 to 399 ticks; the second effect is
            // capped at 260, so dur 350 gives it 260 ticks.
            int dur = 200 + field_5974.method_43048(200); // 10-20s
            player.method_6092(new class_1293(ModEffects.MEMORY_DRAIN, dur, 0));
            player.method_6092(new class_1293(class_1294.field_38092, Math.min(dur, 260), 0));
            // Played at the player's position rather than the mob's.
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    ModSounds.DREAD, class_3419.field_15251, 0.35f, 0.55f);
        }
        return hit;
    }

    // silent like a player, no creature noises
    protected class_3414 method_5994() { return null; }

    protected class_3414 method_6011(class_1282 source) {
        // The same hurt sound is returned whatever the damage source.
        return class_3417.field_15115;
    }

    protected class_3414 method_6002() { return class_3417.field_14904; }

    public float method_6017() { return 0.55F; }

    public boolean method_17326() { return true; }
}
