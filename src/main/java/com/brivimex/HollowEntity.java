package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1347;
import net.minecraft.class_1366;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/** A silent hostile mob that hunts players, plays stray sounds around them, freezes in
 *  moderate block light and is unmade by bright block light. */
public class HollowEntity extends class_1588 {
    /**
     * The fixed id lets setFrozen find and remove this exact modifier again, so freezing never
     * stacks.
     */
    private static final class_2960 FROZEN_ID = class_2960.method_60655("loss", "hollow_frozen");
    /**
     * A -1.0 modifier on the attribute setFrozen adjusts; the existing comments call this freezing
     * in place.
     */
    private static final class_1322 FROZEN =
            new class_1322(FROZEN_ID, -1.0, class_1322.class_1323.field_6331);

    private int mimicTimer = 0; // ticks until the next sound played near a player

    /** Block light at or above this level freezes it in place. */
    private static final int FREEZE_LIGHT = 7;
    private static final int BANISH_LIGHT = 11; // block light at or above this unmakes it

    public HollowEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 3; // experience dropped on death
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 24.0)
                .method_26868(class_5134.field_23719, 0.42)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23717, 28.0)
                .method_26868(class_5134.field_47761, 1.0)
                .method_26868(class_5134.field_23718, 0.2);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.1, false));
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below needs a server world, so the client-side tick stops after the vanilla
        // update.
        if (!(this.method_73183() instanceof class_3218 world)) return;

        // A Hollow that TheDark no longer tracks (saved with its chunk, or from before a restart)
        // goes, so no player ever has two.
        if (!TheDark.tracks(this)) {
            this.method_31472();
            return;
        }

        // bright block light unmakes it
        int light = world.method_8314(class_1944.field_9282, this.method_24515());
        // Banishing is checked before freezing, so a light of 11 or more unmakes it and never
        // merely freezes it.
        if (light >= BANISH_LIGHT) {
            unmake(world);
            // Returning right after removal keeps the rest of the tick from acting on a removed
            // entity.
            this.method_31472();
            return;
        }

        // dimmer block light only freezes it in place
        setFrozen(light >= FREEZE_LIGHT);

        // vanish when no player is within 40 blocks
        if (this.field_6012 % 40 == 0 && world.method_18460(this, 40.0) == null) {
            this.method_31472();
            return;
        }

        // now and then, play a sound at a random spot a few blocks around the nearest player
        if (--mimicTimer <= 0) {
            // The next delay is 50 to 119 ticks.
            mimicTimer = 50 + this.field_5974.method_43048(70);
            class_1657 p = world.method_18460(this, 24.0);
            if (p != null) {
                double a = this.field_5974.method_43058() * Math.PI * 2;
                // The distance from the player is 4 to 12 blocks, so sounds never land on top of
                // them.
                double d = 4 + this.field_5974.method_43058() * 8;
                class_3414 s = this.field_5974.method_43056()
                        ? class_3417.field_14658 : class_3417.field_14921;
                world.method_43128(null, p.method_23317() + Math.cos(a) * d, p.method_23318(),
                        p.method_23321() + Math.sin(a) * d, s, class_3419.field_15251,
                        0.6F, 0.7F + this.field_5974.method_43057() * 0.3F);
            }
        }

        // an occasional particle drifting off it
        if (this.field_6012 % 6 == 0) {
            world.method_65096(class_2398.field_11251, this.method_23317(),
                    this.method_23318() + 1.0, this.method_23321(), 1, 0.2, 0.3, 0.2, 0.0);
        }
    }

    /**
     * The modifier is added or removed only when the state changes. Calling this every tick with
     * the same value does nothing.
     */
    private void setFrozen(boolean frozen) {
        class_1324 inst = this.method_5996(class_5134.field_23719);
        // There is no attribute instance to change, so it stays unfrozen.
        if (inst == null) return;
        boolean has = inst.method_6196(FROZEN_ID);
        if (frozen && !has) inst.method_26835(FROZEN);
        else if (!frozen && has) inst.method_6200(FROZEN_ID);
    }

    /** Particles and sound for when it is unmade. */
    private void unmake(class_3218 world) {
        world.method_65096(class_2398.field_11237, this.method_23317(), this.method_23318() + 0.9,
                this.method_23321(), 18, 0.3, 0.6, 0.3, 0.02);
        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_15102, class_3419.field_15251, 0.7F, 0.6F);
    }

    @Override
    protected class_3414 method_5994() { return null; } // no ambient sound

    @Override
    protected class_3414 method_6011(class_1282 source) { return class_3417.field_15115; }

    @Override
    protected class_3414 method_6002() { return class_3417.field_14904; }

    @Override
    public float method_6017() { return 0.7F; }

    @Override
    public boolean method_17326() { return true; }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // show the unmaking effect when it is killed
        if (reason == class_1297.class_5529.field_26998
                && this.method_73183() instanceof class_3218 world) {
            // Only this removal reason shows the effect. Banishing in method_5773 calls unmake
            // itself before removing.
            unmake(world);
        }
        super.method_5650(reason);
    }
}
