/*
 * A mob whose per-tick logic, entered through biomeTick, splits on whether the nearest player has
 * a block overhead. In the open she jumps to ring positions around the player and halts while
 * looked at. Under cover she first stays unseen, plays sounds and toggles doors. She then
 * teleports beside a door and grows angrier under long stares until she hunts. The fields below
 * carry this state between ticks, with every timer measured against field_6012. Once per instance,
 * a keepsake chest near a sheltered server player sends that player away through Backrooms.abduct.
 */
package com.brivimex;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1366;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2769;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

/** Outside, she stalks the player from a distance, standing still while watched. When the
 *  player is under a roof she stays invisible, playing house noises and working doors, until
 *  she shows herself in a doorway; watching her then makes her angrier until she hunts. */
public class HouseMotherEntity extends BiomeStalkerEntity {
    /** Whether she has shown herself indoors. */
    private boolean visibleForm = false;
    /** Once set, she targets the player when close. */
    private boolean hunting = false;
    /**
     * Each long stare adds 1, a hit with an attacker while unseen adds 2, and a player's hit while
     * visible adds 3. At 3 or more she shows herself without waiting, at 5 she starts hunting once
     * unwatched, and from 6 the watched branch is skipped.
     */
    private int anger = 0;
    /**
     * Consecutive ticks of being looked at while visible; it resets when the gaze breaks or when a
     * stare adds anger.
     */
    private int stareTicks = 0;
    /**
     * field_6012 at the first biomeTick, where -1 means not yet recorded; this class never resets
     * it.
     */
    private int encounterStart = -1;
    /**
     * Tick stamps of the last sound, door toggle and relocation. Each cooldown compares field_6012
     * minus its stamp with a threshold, so starting at 0 lets the first action fire once her age
     * passes that threshold.
     */
    private int lastSound = 0;
    private int lastDoor = 0;
    private int lastRelocate = 0;
    /**
     * Set after an abduction so this instance never tries tryAbduct again.
     */
    private boolean tookThem = false;

    /** Sounds played around the player while she is unseen. */
    private static final class_3414[] HOUSE_SOUNDS = {
            class_3417.field_15053, class_3417.field_14982, class_3417.field_15080,
            class_3417.field_14726};

    public HouseMotherEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return baseAttributes(56.0, 0.28, 5.0).method_26868(class_5134.field_23717, 28.0);
    }

    /**
     * No target-selector goal is added here; while hunting, insideHaunt sets the target itself
     * through method_5980.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.0, false));
    }

    @Override
    protected class_5321<class_1959> homeBiome() {
        return class_1972.field_9409;
    }

    @Override
    protected int retreatLight() {
        return 12;
    }

    /**
     * Shelter is checked first, so abduction and the indoor haunt happen only under cover, and a
     * successful abduction skips the haunt for that tick.
     */
    @Override
    protected void biomeTick(class_3218 world, class_1657 nearest, double dist) {
        // remember when the encounter began
        if (encounterStart < 0) encounterStart = this.field_6012;
        if (!isSheltered(world, nearest)) {
            outsideStalk(world, nearest, dist);
            return;
        }
        if (!tookThem && tryAbduct(world, nearest)) return;
        insideHaunt(world, nearest, dist);
    }

    /** Sends the player to the Backrooms if a chest holding a keepsake stands within 5 blocks of them. */
    private boolean tryAbduct(class_3218 world, class_1657 nearest) {
        // Only a server player can be taken, and one who recently returned from Backrooms is left
        // alone.
        if (nearest instanceof class_3222 sp) {
            if (Backrooms.recentlyReturned(sp)) return false;
            // The chest search covers a radius of 6 blocks, but the check below narrows it to 5.
            class_2338 chest = keepsakeChestNear(world, nearest, 6);
            if (chest == null) return false;
            // method_1028 gives a squared distance, so 25.0 means 5 blocks from the chest's
            // centre; a chest centre 6 blocks away gives 36 and is refused.
            if (nearest.method_73189().method_1028(chest.method_10263() + 0.5,
                    chest.method_10264() + 0.5, chest.method_10260() + 0.5) > 25.0) return false;
            // method_5648(false) undoes the unseen state set in insideHaunt, and she turns to the
            // player before the particles, sting and abduction.
            this.method_5648(false);
            facePlayer(nearest);
            world.method_65096(class_2398.field_11251, nearest.method_23317(),
                    nearest.method_23318() + 1.0, nearest.method_23321(), 24, 0.4, 0.6, 0.4, 0.02);
            sfx(world, ModSounds.HORROR_STING, 172, 1.0F, 0.7F);
            Backrooms.abduct(sp);
            tookThem = true;
            return true;
        }
        return false;
    }

    // ─── outside: stalking from a distance ───────────────────────────────────────────────

    private void outsideStalk(class_3218 world, class_1657 nearest, double dist) {
        // Each outdoor tick clears her target, so outside she never chases.
        this.method_5648(false);
        this.method_5980(null);
        this.method_5728(false); // she never sprints
        boolean stared = isLookedAt(nearest, 0.96);
        if (stared) {
            // stand still while being watched
            setWatchedSlow(true);
            // Only horizontal velocity is zeroed and the vertical part is kept, so she can still
            // fall while halted.
            this.method_18800(0.0, this.method_18798().field_1351, 0.0);
        } else if (this.field_6012 - lastRelocate > 70 + this.field_5974.method_43048(80)
                && dist > 6.0) {
            // otherwise jump to a new spot on a ring a little closer to the player
            lastRelocate = this.field_6012;
            // The ring moves in with the player's distance: at dist 20 it spans 14 to 19 blocks.
            // At dist 10 the floors give 7 to 11, so she stays at least 7 blocks off. The cooldown
            // threshold above is redrawn every tick between 70 and 149.
            relocateRing(world, nearest, Math.max(7, (int) dist - 6), Math.max(11, (int) dist - 1));
        }
        if (this.field_6012 - lastSound > 200 + this.field_5974.method_43048(200)) {
            lastSound = this.field_6012;
            world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_15053, class_3419.field_15251, 0.4F, 0.7F);
        }
        if (this.field_6012 % 24 == 0) {
            world.method_65096(class_2398.field_11251, this.method_23317(),
                    this.method_23318() + 2.2, this.method_23321(), 1, 0.1, 0.2, 0.1, 0.0);
        }
    }

    // ─── inside: the haunt, then showing herself ─────────────────────────────────────────

    private void insideHaunt(class_3218 world, class_1657 nearest, double dist) {
        // The unseen phase returns early, so none of the visible logic or its sound and particle
        // timers run until visibleForm is set.
        if (!visibleForm) {
            // unseen: invisible, haunting with sounds and doors
            this.method_5648(true);
            this.method_5980(null);
            if (this.field_6012 - lastSound > 120 + this.field_5974.method_43048(160)) {
                lastSound = this.field_6012;
                houseSound(world, nearest);
            }
            if (this.field_6012 - lastDoor > 200 + this.field_5974.method_43048(220)) {
                lastDoor = this.field_6012;
                toggleDoor(world, nearest);
            }
            // after a while, or once angered, show herself in a doorway 8 to 16 blocks away
            boolean longEnough = this.field_6012 - encounterStart > 500;
            // && binds tighter than ||, so after 500 ticks there is a 1 in 6 chance per tick,
            // while anger 3 or more tries every tick. visibleForm is set only if a doorway spot is
            // found, and otherwise she retries on later ticks.
            if ((longEnough && this.field_5974.method_43048(6) == 0 || anger >= 3)
                    && manifestInDoorway(world, nearest, 8.0, 16.0)) {
                visibleForm = true;
                world.method_43128(null, nearest.method_23317(), nearest.method_23318(),
                        nearest.method_23321(), class_3417.field_14541,
                        class_3419.field_15251, 0.5F, 0.7F);
            }
            return;
        }

        // visible: she stands still while watched, and long stares anger her until she hunts
        this.method_5648(false);
        boolean stared = isLookedAt(nearest, 0.96);
        // She plays the watched game until hunting or anger 6; past that, the else branch forces
        // hunting on.
        if (!hunting && anger < 6) {
            if (stared) {
                setWatchedSlow(true);
                this.method_18800(0.0, this.method_18798().field_1351, 0.0);
                // Each 81 ticks of unbroken stare adds 1 anger and moves her to a door 4 to 9
                // blocks away, closer than her first showing.
                if (++stareTicks > 80) { stareTicks = 0; anger++; manifestInDoorway(world, nearest, 4.0, 9.0); }
            } else {
                stareTicks = 0;
                if (dist < 4.0) {
                    // Coming within 4 blocks while unwatched sends her back to a door 9 to 16
                    // blocks off.
                    manifestInDoorway(world, nearest, 9.0, 16.0);
                } else if (this.field_6012 - lastRelocate > 90) {
                    lastRelocate = this.field_6012;
                    // At dist 12 the band is 6 to 10, so each step brings her a little closer. The
                    // sound plays only when a door spot was found.
                    if (manifestInDoorway(world, nearest, Math.max(4, (int) dist - 6), Math.max(7, (int) dist - 2)))
                        world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                                class_3417.field_14541, class_3419.field_15251, 0.4F, 0.6F);
                }
                // This runs only on unwatched ticks, so anger reaching 5 during a stare turns into
                // hunting the next time the player looks away.
                if (anger >= 5) hunting = true;
            }
        } else {
            hunting = true;
            // She targets the player only within 9 blocks. Farther out the target is cleared, and
            // while unwatched she jumps between doors every 51+ ticks, toggling one each time.
            this.method_5980(dist < 9.0 ? nearest : null);
            if (stared) {
                setWatchedSlow(true);
            } else if (dist > 5.0 && this.field_6012 - lastRelocate > 50) {
                lastRelocate = this.field_6012;
                manifestInDoorway(world, nearest, 4.0, 10.0);
                toggleDoor(world, nearest);
            }
        }

        if (this.field_6012 - lastSound > 200) {
            lastSound = this.field_6012;
            world.method_43128(null, nearest.method_23317(), nearest.method_23318() + 3.0,
                    nearest.method_23321(), class_3417.field_15053, class_3419.field_15251, 0.4F, 0.7F);
        }
        if (this.field_6012 % 16 == 0) {
            world.method_65096(class_2398.field_11251, this.method_23317(),
                    this.method_23318() + 2.2, this.method_23321(), 1, 0.1, 0.2, 0.1, 0.0);
        }
    }

    // ─── helpers ─────────────────────────────────────────────────────────────────────────

    private void houseSound(class_3218 world, class_1657 nearest) {
        // Places one of the four sounds 3 to 10 blocks from the player horizontally, with even
        // odds of the player's height or 3 blocks above.
        class_3414 s = HOUSE_SOUNDS[this.field_5974.method_43048(HOUSE_SOUNDS.length)];
        boolean above = this.field_5974.method_43056();
        double a = this.field_5974.method_43058() * Math.PI * 2;
        double d = 3 + this.field_5974.method_43058() * 7;
        double x = nearest.method_23317() + Math.cos(a) * d;
        double z = nearest.method_23321() + Math.sin(a) * d;
        double y = nearest.method_23318() + (above ? 3 : 0);
        world.method_43128(null, x, y, z, s, class_3419.field_15251,
                0.5F, 0.7F + this.field_5974.method_43057() * 0.2F);
    }

    /** Teleport beside a door within the given distance of the player and turn to face them. Returns success. */
    private boolean manifestInDoorway(class_3218 world, class_1657 p, double minD, double maxD) {
        // A band with no width is widened to 3 blocks, e.g. 7 to 7 becomes 7 to 10.
        if (maxD <= minD) maxD = minD + 3.0;
        class_2338 c = p.method_24515();
        class_2338 best = null;
        double bestD = Double.MAX_VALUE;
        // Scans a 19 by 9 by 19 box (3249 positions) around the player's block. Distance is
        // measured from a two-high gap with a floor beside the door, and the door with the closest
        // such spot inside the band wins.
        for (int dx = -9; dx <= 9; dx++)
            for (int dy = -4; dy <= 4; dy++)
                for (int dz = -9; dz <= 9; dz++) {
                    class_2338 pos = c.method_10069(dx, dy, dz);
                    // skip unloaded chunks
                    if (!world.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) continue;
                    class_2680 st = world.method_8320(pos);
                    if (!(st.method_26204() instanceof class_2323)) continue;
                    // Only one half value passes, so each two-block door is considered once.
                    if (st.method_11654(class_2741.field_12533) != class_2756.field_12607) continue;
                    for (class_2350 f : class_2350.class_2353.field_11062) {
                        class_2338 foot = pos.method_10093(f);
                        if (world.method_8320(foot).method_26215()
                                && world.method_8320(foot.method_10084()).method_26215()
                                && !world.method_8320(foot.method_10074()).method_26215()) {
                            double d = Math.sqrt(foot.method_19770(p.method_73189()));
                            if (d >= minD && d <= maxD && d < bestD) { bestD = d; best = pos; }
                        }
                    }
                }
        if (best == null) return false;
        // Only the door position was kept, so its qualifying neighbours are scanned again. The one
        // nearest the player becomes the spot, with no band check this time.
        class_2338 foot = best;
        double bd = Double.MAX_VALUE;
        for (class_2350 f : class_2350.class_2353.field_11062) {
            class_2338 cand = best.method_10093(f);
            if (world.method_8320(cand).method_26215()
                    && world.method_8320(cand.method_10084()).method_26215()
                    && !world.method_8320(cand.method_10074()).method_26215()) {
                double d = cand.method_19770(p.method_73189());
                if (d < bd) { bd = d; foot = cand; }
            }
        }
        double dx = p.method_23317() - (foot.method_10263() + 0.5);
        double dz = p.method_23321() - (foot.method_10260() + 0.5);
        // The angle from method_15349(dz, dx) is turned from radians to degrees and shifted by 90.
        // facePlayer and relocateRing use the same formula.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.method_5808(foot.method_10263() + 0.5, foot.method_10264(), foot.method_10260() + 0.5, yaw, 0.0F);
        return true;
    }

    /** Opens or closes the first door found around the player. */
    private void toggleDoor(class_3218 world, class_1657 p) {
        // Positions are scanned by x, then y, then z from the low corner of a 17 by 8 by 17 box,
        // so the door toggled is the first in that order, not the nearest.
        class_2338 c = p.method_24515();
        for (int dx = -8; dx <= 8; dx++)
            for (int dy = -3; dy <= 4; dy++)
                for (int dz = -8; dz <= 8; dz++) {
                    class_2338 pos = c.method_10069(dx, dy, dz);
                    class_2680 st = world.method_8320(pos);
                    if (!(st.method_26204() instanceof class_2323)) continue;
                    // Only the half checked on the next line starts a toggle. The block above is then
                    // updated to match.
                    if (st.method_11654(class_2741.field_12533) != class_2756.field_12607) continue;
                    // The new open state is the inverse of this half's flag; the block above is
                    // set to match only if it is also a door.
                    boolean open = !st.method_11654(class_2741.field_12537);
                    world.method_8652(pos, st.method_11657(class_2741.field_12537, open), 2);
                    class_2680 up = world.method_8320(pos.method_10084());
                    if (up.method_26204() instanceof class_2323)
                        world.method_8652(pos.method_10084(), up.method_11657(class_2741.field_12537, open), 2);
                    world.method_8396(null, pos,
                            open ? class_3417.field_14664 : class_3417.field_14541,
                            class_3419.field_15245, 0.7F, 0.75F);
                    return;
                }
    }

    private void facePlayer(class_1657 p) {
        double dx = p.method_23317() - this.method_23317();
        double dz = p.method_23321() - this.method_23321();
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        // The same yaw goes to method_36456, field_6241 and field_6283 so all three agree at once.
        this.method_36456(yaw);
        this.field_6241 = yaw;
        this.field_6283 = yaw;
    }

    /** True if any block sits 2 to 7 blocks above the player's feet. */
    private boolean isSheltered(class_3218 world, class_1657 p) {
        // Checks the six blocks from 2 to 7 above the feet; a single block, such as a tree
        // overhead, is enough to switch her to indoor behaviour.
        class_2338 h = p.method_24515().method_10086(2);
        for (int dy = 0; dy <= 5; dy++) {
            if (!world.method_8320(h.method_10086(dy)).method_26215()) return true;
        }
        return false;
    }

    private boolean relocateRing(class_3218 world, class_1657 p, double min, double max) {
        if (max <= min) max = min + 3.0;
        // Makes up to 16 random tries of angle and radius within the band. A try is dropped if its
        // chunk is unloaded or groundNear finds nothing, and false means she stays put.
        for (int t = 0; t < 16; t++) {
            double a = this.field_5974.method_43058() * Math.PI * 2;
            double d = min + this.field_5974.method_43058() * (max - min);
            int x = (int) Math.floor(p.method_23317() + Math.cos(a) * d);
            int z = (int) Math.floor(p.method_23321() + Math.sin(a) * d);
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 foot = groundNear(world, x, y, z);
            if (foot == null) continue;
            double dx = p.method_23317() - (foot.method_10263() + 0.5);
            double dz = p.method_23321() - (foot.method_10260() + 0.5);
            float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            this.method_5808(foot.method_10263() + 0.5, foot.method_10264(), foot.method_10260() + 0.5, yaw, 0.0F);
            return true;
        }
        return false;
    }

    /**
     * Returns the first chest in scan order holding any keepsake in any slot; for r 6 that is a 13
     * by 7 by 13 box of 1183 positions.
     */
    private class_2338 keepsakeChestNear(class_3218 world, class_1657 p, int r) {
        class_2338 c = p.method_24515();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -3; dy <= 3; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 pos = c.method_10069(dx, dy, dz);
                    // skip unloaded chunks
                    if (!world.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) continue;
                    if (!(world.method_8321(pos) instanceof class_2595 chest)) continue;
                    for (int i = 0; i < chest.method_5439(); i++)
                        for (Keepsakes.Keepsake k : Keepsakes.Keepsake.values())
                            if (k.matches(chest.method_5438(i))) return pos;
                }
        return null;
    }

    @Override
    protected void applyDebuff(class_3218 world, class_1657 p) {
        // Gives two effects of 100 and 60 ticks at amplifier 0, then toggles the first door found
        // around the player.
        p.method_6092(new class_1293(class_1294.field_5909, 100, 0));
        p.method_6092(new class_1293(class_1294.field_38092, 60, 0));
        toggleDoor(world, p);
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // While unseen every hit is refused, but one with an attacker still adds 2 anger; two such
        // hits reach 4, enough to make her show herself.
        if (!visibleForm) {
            if (source.method_5529() != null) anger += 2;
            return false; // no damage while unseen
        }
        // a player's hit sets her hunting
        if (source.method_5529() instanceof class_1657) {
            anger += 3;
            hunting = true;
        }
        return super.method_64397(world, source, amount);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // play a sound when she is killed or discarded
        if ((reason == class_1297.class_5529.field_26998
                || reason == class_1297.class_5529.field_26999)
                && this.method_73183() instanceof class_3218 w) {
            w.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_14541, class_3419.field_15251, 0.4F, 0.6F);
        }
        super.method_5650(reason);
    }
}
