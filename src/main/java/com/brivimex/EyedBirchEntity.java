/*
 * A hostile entity whose manifest flag picks one of two phases on each biomeTick. While hidden it
 * takes no damage. In that phase it rescans up to six class_2246.field_10511 blocks near itself
 * into marked, shows paired particles on them facing the nearest player and plays timed sounds. It
 * also raises anger and lookBuildup while the player aims at two or more marks. When anger,
 * buildup or a long nighttime stay triggers manifestNow, it moves to a marked spot or uses
 * teleportRing. After that it stops horizontal motion while watched and jumps closer while
 * unwatched. It only sets the player as target once anger reaches 9 within 8 blocks.
 */
package com.brivimex;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

/**
 * The Eyed Birch. It starts hidden, showing eyes on marked trees around it.
 * Looking at the marks, or lingering near it at night, makes it manifest.
 * Once manifested it freezes while watched, jumps behind marked trees, and
 * hunts the player when angry and close.
 */
public class EyedBirchEntity extends BiomeStalkerEntity {

    private boolean manifest = false;
    private int anger = 0;
    private int stareTicks = 0;
    /**
     * -1 means unset; the first biomeTick stores field_6012 here once, and the nighttime manifest
     * rule measures 1200 ticks from it.
     */
    private int encounterStart = -1;
    private int lastMark = 0;
    private int lastWhistle = 0;
    private int lastHello = 0;
    /**
     * Re-rolled after each whistle to 500 plus a random draw bounded by 400; helloGap likewise to
     * 1800 plus a draw bounded by 1400.
     */
    private int whistleGap = 500;
    private int helloGap = 1800;
    /**
     * Stamped on every relocation attempt, even a failed one, so retries also wait past 60 ticks.
     */
    private int lastSwap = 0;
    private int lookBuildup = 0;
    /**
     * At most six positions, rebuilt only in the hidden phase; the manifested phase keeps using
     * the last list.
     */
    private final List<class_2338> marked = new ArrayList<>();

    public EyedBirchEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return baseAttributes(48.0, 0.30, 5.0)
                .method_26868(class_5134.field_23717, 28.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.05, false));
    }

    @Override
    protected class_5321<class_1959> homeBiome() {
        return class_1972.field_9412;
    }

    @Override
    protected int retreatLight() {
        return 12;
    }

    @Override
    protected void biomeTick(class_3218 world, class_1657 nearest, double dist) {
        // Both phases read the same counters, so anger gathered while hidden carries into the
        // chase threshold later.
        if (encounterStart < 0) encounterStart = this.field_6012;

        if (!manifest) treeBound(world, nearest, dist);
        else manifested(world, nearest, dist);
    }

    /** Hidden phase: refresh marked trees, show eyes on them, play sounds, build anger from looks. */
    private void treeBound(class_3218 world, class_1657 nearest, double dist) {
        this.method_5648(true);
        this.method_5980(null);

        // lastMark starts at 0, so the first rescan waits until field_6012 exceeds 100, then
        // repeats every 101 ticks.
        if (this.field_6012 - lastMark > 100) {
            lastMark = this.field_6012;
            findMarkedTrees(world);
        }

        if (this.field_6012 % 14 == 0) emitEyes(world, nearest);

        // The whistle needs at least one mark and plays 2 blocks above a random marked block; the
        // hello below needs no marks.
        if (!marked.isEmpty() && this.field_6012 - lastWhistle > whistleGap) {
            lastWhistle = this.field_6012;
            whistleGap = 500 + field_5974.method_43048(400);
            class_2338 tree = marked.get(field_5974.method_43048(marked.size()));
            world.method_43128(null, tree.method_10263() + 0.5, tree.method_10264() + 2, tree.method_10260() + 0.5,
                    class_3417.field_15053, class_3419.field_15251, 0.5f, 1.9f);
        }
        if (this.field_6012 - lastHello > helloGap) {
            lastHello = this.field_6012;
            helloGap = 1800 + field_5974.method_43048(1400);
            // The player's position plus the look vector scaled by -4, i.e. 4 blocks behind where
            // they face, raised 1 for the sound.
            class_243 behind = nearest.method_73189().method_1019(nearest.method_5828(1.0f).method_1021(-4.0));
            world.method_43128(null, behind.field_1352, behind.field_1351 + 1.0, behind.field_1350,
                    class_3417.field_14726, class_3419.field_15251, 0.7f, 0.7f);
        }

        // Looking at two or more marks at once builds up
        int looks = looksAtMarks(nearest);
        // Each tick with two or more hits adds the hit count to lookBuildup and 1 to anger;
        // otherwise buildup falls by 1 every 20 ticks. For example, 3 ticks looking at 3 marks
        // gives buildup 9 and anger 3; 6 ticks looking at 2 gives anger 6 and triggers manifest.
        if (looks >= 2) { lookBuildup += looks; anger += 1; }
        else if (lookBuildup > 0 && this.field_6012 % 20 == 0) lookBuildup--;

        // Enough build-up afflicts the player
        if (lookBuildup >= 8 && this.field_6012 % 20 == 0) {
            nearest.method_6092(new class_1293(class_1294.field_5909, 60, 0));
            nearest.method_6092(new class_1293(class_1294.field_5916, 80, 0));
        }

        // The night path needs method_23886 true, more than 1200 ticks since encounterStart and
        // the player closer than 18 blocks.
        boolean caught = anger >= 6 || lookBuildup >= 12
                || (world.method_23886() && this.field_6012 - encounterStart > 1200 && dist < 18.0);
        if (caught) manifestNow(world, nearest);
    }

    private void manifestNow(class_3218 world, class_1657 nearest) {
        manifest = true;
        this.method_5648(false);
        // The marked spot is tried first within 10 to 18 blocks of the player, and the ring is
        // used only if no marked spot gives ground. The sound is played afterwards, so it comes
        // from the new position.
        if (!relocateBehindBirch(world, nearest, 10.0, 18.0)) teleportRing(world, nearest, 9.0, 16.0);
        world.method_43128(null, this.method_23317(), this.method_23318() + 1, this.method_23321(),
                class_3417.field_14740, class_3419.field_15251, 0.7f, 0.6f);
    }

    private void manifested(class_3218 world, class_1657 nearest, double dist) {
        this.method_5648(false);
        boolean looked = isLookedAt(nearest, 0.96);
        // Anger is not reduced anywhere in this class, so once both limits hold the target is only
        // dropped when the player moves 8 or more away.
        boolean chase = anger >= 9 && dist < 8;
        this.method_5980(chase ? nearest : null);

        if (looked) {
            setWatchedSlow(true);   // it does NOT move while you watch
            // Only the vertical velocity is kept, so it can still fall.
            this.method_18800(0, this.method_18798().field_1351, 0);
            stareTicks++;
            // stareTicks resets whenever the gaze breaks, so only 81 unbroken watched ticks add
            // anger and force a treeSwap.
            if (stareTicks > 80) {
                stareTicks = 0;
                anger++;
                treeSwap(world, nearest);
            }
        } else {
            stareTicks = 0;
            if (!chase && dist > 5 && dist < 22 && this.field_6012 - lastSwap > 60) {
                lastSwap = this.field_6012;
                // Runs only when not chasing, the player is between 5 and 22 blocks away and more
                // than 60 ticks have passed since lastSwap; the sound plays only if a move
                // succeeded.
                if (relocateBehindBirch(world, nearest, 5.0, 12.0) || teleportRing(world, nearest, 5.0, 11.0)) {
                    world.method_43128(null, this.method_23317(), this.method_23318() + 1, this.method_23321(),
                            class_3417.field_14808, class_3419.field_15251, 0.4f, 0.8f);
                }
            }
        }
        if (this.field_6012 % 16 == 0) {
            world.method_65096(class_2398.field_23956, this.method_23317(), this.method_23318() + 1.6, this.method_23321(),
                    2, 0.2, 0.4, 0.2, 0.0);
        }
    }

    private void treeSwap(class_3218 world, class_1657 nearest) {
        // The burst is emitted before moving, at the old spot, and the sound after, at the new
        // one.
        world.method_65096(class_2398.field_23956, this.method_23317(), this.method_23318() + 1.5, this.method_23321(),
                10, 0.3, 0.6, 0.3, 0.0);
        if (!relocateBehindBirch(world, nearest, 6.0, 14.0)) teleportRing(world, nearest, 6.0, 13.0);
        world.method_43128(null, this.method_23317(), this.method_23318() + 1, this.method_23321(),
                class_3417.field_14808, class_3419.field_15251, 0.6f, 0.7f);
    }

    private void findMarkedTrees(class_3218 world) {
        marked.clear();
        class_2338 c = method_24515();
        // A stride-2 grid over ±14 blocks (15 by 15 columns) in x-then-z order, stopping at six
        // finds. Unloaded chunks (x>>4, z>>4) are skipped. Each column takes only its lowest match
        // between dy -2 and +4.
        for (int dx = -14; dx <= 14 && marked.size() < 6; dx += 2) {
            for (int dz = -14; dz <= 14 && marked.size() < 6; dz += 2) {
                int x = c.method_10263() + dx, z = c.method_10260() + dz;
                if (!world.method_8393(x >> 4, z >> 4)) continue;
                for (int dy = -2; dy <= 4; dy++) {
                    class_2338 p = new class_2338(x, c.method_10264() + dy, z);
                    if (world.method_8320(p).method_27852(class_2246.field_10511)) {
                        marked.add(p);
                        break;
                    }
                }
            }
        }
    }

    /** Shows a pair of eye particles on each marked tree, on the side facing the player. */
    private void emitEyes(class_3218 world, class_1657 nearest) {
        for (class_2338 mark : marked) {
            // The unit vector from the block's centre toward the player, scaled to 0.55. Its
            // vertical part is included before normalizing, so the horizontal offset shrinks when
            // the player is above or below.
            class_243 dir = nearest.method_73189().method_1023(mark.method_10263() + 0.5, mark.method_10264(), mark.method_10260() + 0.5).method_1029().method_1021(0.55);
            double ex = mark.method_10263() + 0.5 + dir.field_1352;
            double ez = mark.method_10260() + 0.5 + dir.field_1350;
            double ey = mark.method_10264() + 1.4;
            // Horizontal perpendicular to dir scaled to 0.18, placing the two eyes 0.36 apart at
            // 1.4 above the block.
            class_243 side = new class_243(-dir.field_1350, 0, dir.field_1352).method_1029().method_1021(0.18);
            world.method_65096(class_2398.field_11251, ex + side.field_1352, ey, ez + side.field_1350, 1, 0, 0, 0, 0);
            world.method_65096(class_2398.field_11251, ex - side.field_1352, ey, ez - side.field_1350, 1, 0, 0, 0, 0);
        }
    }

    private int looksAtMarks(class_1657 player) {
        class_243 look = player.method_5828(1.0f).method_1029();
        int count = 0;
        for (class_2338 mark : marked) {
            class_243 to = new class_243(mark.method_10263() + 0.5, mark.method_10264() + 1.4, mark.method_10260() + 0.5).method_1020(player.method_33571());
            // A mark counts when its point at +1.4 is within 30 blocks of the player's eye
            // position (900 squared) and the look direction's dot product with it exceeds 0.96,
            // about 16 degrees.
            if (to.method_1027() < 900 && look.method_1026(to.method_1029()) > 0.96) count++;
        }
        return count;
    }

    private boolean relocateBehindBirch(class_3218 world, class_1657 player, double minD, double maxD) {
        for (class_2338 mark : marked) {
            // Marks are tried in list order, and the first one in range whose spot groundNear
            // accepts wins.
            double d = Math.sqrt(mark.method_19770(player.method_73189()));
            if (d < minD || d > maxD) continue;
            class_243 away = new class_243(mark.method_10263() + 0.5, 0, mark.method_10260() + 0.5)
                    .method_1023(player.method_23317(), 0, player.method_23321()).method_1029();
            // One block past the mark on the side away from the player; for example, player at x
            // 0, z 0 and mark at (10, 64, 0) give away (1, 0, 0), so sx = 11 and sz = 0.
            int sx = (int) Math.floor(mark.method_10263() + 0.5 + away.field_1352);
            int sz = (int) Math.floor(mark.method_10260() + 0.5 + away.field_1350);
            class_2338 foot = groundNear(world, sx, mark.method_10264(), sz);
            if (foot != null) {
                // Keeps the current method_36454 value and sets the second angle to 0.
                this.method_5808(foot.method_10263() + 0.5, foot.method_10264(), foot.method_10260() + 0.5, this.method_36454(), 0);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void applyDebuff(class_3218 world, class_1657 p) {
        p.method_6092(new class_1293(class_1294.field_5909, 100, 0));
        p.method_6092(new class_1293(class_1294.field_5916, 200, 0));
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // Returns false without calling super, so no damage applies while hidden; damage credited
        // to a class_1657 adds 3 anger, moving it toward the chase threshold of 9.
        if (!manifest) return false;     // cannot be hurt before it manifests
        if (source.method_5529() instanceof class_1657) anger += 3;
        return super.method_64397(world, source, amount);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // The quiet sound plays only for these two removal reasons and only on a class_3218; super
        // runs for every reason.
        if ((reason == class_1297.class_5529.field_26998 || reason == class_1297.class_5529.field_26999)
                && this.method_73183() instanceof class_3218 sw) {
            sw.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_15053, class_3419.field_15251, 0.3f, 1.9f);
        }
        super.method_5650(reason);
    }
}
