/*
 * A hostile mob whose movement speed is shaped by three id-keyed modifiers: a fixed slow while
 * observed, a bonus rebuilt from an urgency value, and a full freeze while stunned. Outside code
 * toggles each one through the public setters. Inside this class the state field only chooses the
 * ambient sound. Damage is refused except from a player holding THE SEVERING or from one damage
 * tag. A landed hit on a player applies effects and calls BackwardManSpawnController.onHitPlayer,
 * and every method_5773 call discards the mob once that controller stops tracking it.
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
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

/**
 * The Backward Man.
 *
 * Ordinary hits do nothing to it; only THE SEVERING can kill it. It slows
 * while observed, speeds up with unseen urgency, and freezes while stunned.
 */
public class BackwardManEntity extends class_1588 {

    // Speed penalty while a player is watching.
    private static final class_2960 OBSERVED_ID = class_2960.method_60655("loss", "backward_observed");
    /**
     * Shared instance that setObserved adds and removes; its id is what the has-check looks up, so
     * it is never added twice.
     */
    private static final class_1322 OBSERVED_SLOW = new class_1322(
        OBSERVED_ID, -0.22, class_1322.class_1323.field_6331);

    /**
     * There is no constant modifier for this id, because setUnseenUrgency builds a fresh one on
     * each call with a varying amount.
     */
    private static final class_2960 UNSEEN_ID = class_2960.method_60655("loss", "backward_unseen");

    /** Stunned: movement speed cancelled entirely. */
    private static final class_2960 STUN_ID = class_2960.method_60655("loss", "backward_stun");
    /**
     * Its id differs from the other two, so the freeze stacks alongside the observed and unseen
     * modifiers instead of replacing either.
     */
    private static final class_1322 STUN_FREEZE = new class_1322(
        STUN_ID, -1.0, class_1322.class_1323.field_6331);

    /**
     * Starts HIDDEN, so a new instance makes no ambient sound until setState picks HUNTING,
     * STALKING or RETREATING.
     */
    private BackwardManState state = BackwardManState.HIDDEN;
    /**
     * Kept apart from the modifier so that isStunned still answers when the speed attribute is
     * absent.
     */
    private boolean stunned;

    public BackwardManEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 0;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, 50.0D)
            .method_26868(class_5134.field_23719, 0.34D)
            .method_26868(class_5134.field_23721, 6.0D)
            .method_26868(class_5134.field_23717, 40.0D)
            .method_26868(class_5134.field_47761, 1.0D)
            .method_26868(class_5134.field_23718, 0.7D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 24f));
    }

    /**
     * A living Backward Man that the controller no longer tracks (saved with his chunk, or from
     * before a restart) goes.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        // Runs after super so the inherited update happens first; the mob is discarded only on a
        // class_3218 world, only while living, and only when the controller does not list it.
        if (method_73183() instanceof class_3218 && method_5805() && !BackwardManSpawnController.tracks(this)) method_31472();
    }

    // ---- state ----
    public BackwardManState getState() { return state; }
    /**
     * There are no transition rules: any state may follow any other, and inside this class only
     * method_5994 reads the value.
     */
    public void setState(BackwardManState s) { this.state = s; }

    /** Adds or removes the observed slow. */
    public void setObserved(boolean value) {
        class_1324 inst = this.method_5996(class_5134.field_23719);
        if (inst == null) return;
        // Checking by id first makes repeated calls with the same value do nothing, instead of
        // stacking the modifier or removing one that is absent.
        boolean has = inst.method_6196(OBSERVED_ID);
        if (value && !has) inst.method_26835(OBSERVED_SLOW);
        else if (!value && has) inst.method_6200(OBSERVED_ID);
    }

    /** Speed bonus that grows with urgency (capped at 1). */
    public void setUnseenUrgency(double urgency) {
        class_1324 inst = this.method_5996(class_5134.field_23719);
        if (inst == null) return;
        // Remove-then-add replaces the old amount. For example, urgency 0.4 gives 0.22, a later
        // 2.0 gives 0.55 because of the cap, and 0.005 leaves no modifier at all.
        if (inst.method_6196(UNSEEN_ID)) inst.method_6200(UNSEEN_ID);
        if (urgency > 0.01) {
            inst.method_26835(new class_1322(
                UNSEEN_ID, 0.55 * Math.min(1.0, urgency), class_1322.class_1323.field_6331));
        }
    }

    /** Frozen in place while stunned. */
    public void setStunned(boolean value) {
        // Set before the null return, so the flag changes even if the attribute is missing.
        this.stunned = value;
        class_1324 inst = this.method_5996(class_5134.field_23719);
        if (inst == null) return;
        boolean has = inst.method_6196(STUN_ID);
        if (value && !has) inst.method_26835(STUN_FREEZE);
        else if (!value && has) inst.method_6200(STUN_ID);
    }

    public boolean isStunned() { return stunned; }

    // ---- grapple. Press, drain, hold. ----
    @Override
    public boolean method_6121(class_3218 world, class_1297 target) {
        // Effects and sounds follow only a hit that the inherited attack reports, and only when
        // the target is a player.
        boolean hit = super.method_6121(world, target);
        if (hit && target instanceof class_1657 player) {
            int dur = 300;
            player.method_6092(new class_1293(ModEffects.MEMORY_DRAIN, dur, 0));
            player.method_6092(new class_1293(class_1294.field_5909, dur, 0));
            // Unlike the fixed 300 of the first two effects, this duration is 80 plus a random
            // offset drawn from field_5974.
            player.method_6092(new class_1293(class_1294.field_38092, 80 + this.field_5974.method_43048(20), 0));
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                ModSounds.DREAD, class_3419.field_15251, 0.4f, 0.5f);
            world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_38063, class_3419.field_15251, 1.1f, 0.45f);
            // Runs after the effects and sounds, telling the controller which player was hit and
            // in which world.
            BackwardManSpawnController.onHitPlayer(world, player);
        }
        return hit;
    }

    // Ambient voice depends on state; silent otherwise.
    @Override protected class_3414 method_5994() {
        // HIDDEN, WATCHING, WINDOW_PEEK and VANISHING all fall to the null default.
        return switch (state) {
            case HUNTING -> class_3417.field_38063;
            case STALKING -> class_3417.field_38072;
            case RETREATING -> class_3417.field_38078;
            default -> null;
        };
    }
    @Override protected void method_5712(class_2338 pos, class_2680 state) {
        this.method_5783(class_3417.field_38077, 0.22f, 0.5f);
    }
    @Override protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_38069;
    }
    @Override protected class_3414 method_6002() { return class_3417.field_38065; }
    @Override public float method_6017() { return 0.5f; }
    @Override protected float method_6107() { return 0.7f; }

    // THE SEVERING always lands at least 12 damage.
    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // The floor uses max, so an 8 becomes 12 while a 20 stays 20. This check comes before the
        // tag check so that a severing hit that also carries the tag still gets the floor.
        if (isSeveringHit(source)) return super.method_64397(world, source, Math.max(amount, 12f));

        // Damage types in this tag still apply normally.
        if (source.method_48789(class_8103.field_42242)) return super.method_64397(world, source, amount);

        // Everything else is ignored; player hits only draw an occasional scream.
        if (source.method_5529() instanceof class_1657 && this.field_6012 % 12 == 0) {
            // The field_6012 modulo 12 test lets the scream play only when that counter is a
            // multiple of 12; the hit is refused either way.
            world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_38078, class_3419.field_15251, 0.7f, 0.4f);
        }
        return false;
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        // Death effects need a server world; on any other world only the inherited handling runs.
        if (!(this.method_73183() instanceof class_3218 world)) return;
        // Only a kill by THE SEVERING reaches the ending.
        if (!isSeveringHit(source)) return;
        // Only a class_3222 attacker is passed on as the killer; any other attacker gives null.
        class_3222 killer = source.method_5529() instanceof class_3222 sp ? sp : null;
        Endings.reach(world, Endings.Ending.DESPAIR, killer);
        // The attacker is tested again as any class_1657, so the item cost and effects apply even
        // when killer was null.
        if (source.method_5529() instanceof class_1657 p) {
            class_1799 held = p.method_6047();
            // Consumes one of the held item. isSeveringHit ran earlier, while the item was still
            // in hand, so this order must stay.
            if (held.method_31574(ModItems.THE_SEVERING)) held.method_7934(1);
            p.method_6092(new class_1293(class_1294.field_5919, 200, 0));
            p.method_6092(new class_1293(class_1294.field_38092, 600, 0));
            p.method_6092(new class_1293(ModEffects.MEMORY_DRAIN, 1200, 1));
        }
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
            class_3417.field_38065, class_3419.field_15251, 2.0f, 0.4f);
        // The controller is told last, after the ending, item cost and effects.
        BackwardManSpawnController.onDespairKill(world);
    }

    private boolean isSeveringHit(class_1282 source) {
        // Only the source's method_5529 entity and its method_6047 stack are checked; the amount
        // and type of damage play no part.
        return source.method_5529() instanceof class_1657 p && p.method_6047().method_31574(ModItems.THE_SEVERING);
    }

    @Override
    public boolean method_17326() { return true; }
}
