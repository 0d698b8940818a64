package com.brivimex;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2741;
import net.minecraft.class_2760;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

/** House-building helpers: walls with corner posts, window bands, shutters, gable,
 *  shed and tower roofs, porches, chimneys, dormers, balconies, yard fences, a basement
 *  with a ladder shaft, and simple furniture. Most placements skip columns whose chunk
 *  is not loaded. */
public final class Architecture {

    private Architecture() {}

    /**
     * Block coordinates shift right by 4 to give chunk coordinates, so each check covers the 16x16
     * chunk that holds the column.
     */
    private static boolean loaded(final class_3218 w, final int x, final int z) {
        return w.method_8393(x >> 4, z >> 4);
    }

    /** A rectangular shell: each column gets a foundation, is cleared up to above the
     *  wall height and floored; corners get full-height posts, the other edge columns a
     *  wall course capped with a post block on top. Windows are a separate pass. */
    public static void wallBox(final class_3218 w, final int x0, final int z0,
                                 final int width, final int depth, final int floorY, final int wallH,
                                 final class_2248 fill, final class_2248 floor) {
        // Every column of the footprint is handled, inside as well as edge. The foundation, the
        // clearing and the floor go into each one, so the interior ends up as open space.
        for (int ox = 0; ox < width; ox++) {
            for (int oz = 0; oz < depth; oz++) {
                final int x = x0 + ox, z = z0 + oz;
                if (!loaded(w, x, z)) {
                    continue;
                }
                // Foundation first, then clear the column and lay the floor.
                Relics.foundation(w, x, z, floorY, class_2246.field_10445);
                // Clearing runs two blocks above the wall top so that a roof laid at eave height
                // does not merge with terrain that was left standing.
                Relics.clearColumn(w, x, z, floorY, floorY + wallH + 2);
                Relics.set(w, x, floorY, z, floor);
                final boolean corner = (ox == 0 || ox == width - 1) && (oz == 0 || oz == depth - 1);
                final boolean edge = ox == 0 || ox == width - 1 || oz == 0 || oz == depth - 1;
                if (corner) {
                    for (int yy = floorY + 1; yy <= floorY + wallH; yy++) {
                        Relics.set(w, x, yy, z, class_2246.field_10431);
                    }
                } else if (edge) {
                    for (int yy = floorY + 1; yy <= floorY + wallH; yy++) {
                        Relics.set(w, x, yy, z, fill);
                    }
                    // The top wall course is overwritten with the post block. windowBand relies on
                    // this post block to skip corners.
                    Relics.set(w, x, floorY + wallH, z, class_2246.field_10431);
                }
            }
        }
    }

    /** In an already-walled shell, set a window every {@code step} blocks along each
     *  side at sill height, each with an upside-down sill block just below. */
    public static void windowBand(final class_3218 w, final int x0, final int z0,
                                    final int width, final int depth, final int sillY,
                                    final int step, final class_2248 pane) {
        // Windows start two blocks in from each corner and stop before the last column, so a
        // window never lands on a corner post. With width 9 and step 3 they fall at offsets 2 and
        // 5.
        for (int ox = 2; ox < width - 1; ox += step) {
            window(w, x0 + ox, sillY, z0, pane, class_2350.field_11043);
            window(w, x0 + ox, sillY, z0 + depth - 1, pane, class_2350.field_11035);
        }
        for (int oz = 2; oz < depth - 1; oz += step) {
            window(w, x0, sillY, z0 + oz, pane, class_2350.field_11039);
            window(w, x0 + width - 1, sillY, z0 + oz, pane, class_2350.field_11034);
        }
    }

    private static void window(final class_3218 w, final int x, final int sillY, final int z,
                                 final class_2248 pane, final class_2350 out) {
        if (!loaded(w, x, z)) {
            return;
        }
        // A post block at sill height means a corner or post column, and the wall is left whole
        // there. Walls that are too low can have their top post block at sill height.
        if (w.method_8320(new class_2338(x, sillY, z)).method_27852(class_2246.field_10431)) {
            return; // hit a post block — leave the wall whole
        }
        Relics.set(w, x, sillY, z, pane);
        // The sill goes one block below the pane and is upside down, facing outward from the wall.
        Relics.setState(w, x, sillY - 1, z, class_2246.field_10563.method_9564()
                .method_11657(class_2741.field_12481, out)
                .method_11657(class_2741.field_12518, class_2760.field_12619));
    }

    /** Open trapdoor shutters on either side of a window, placed only into air. */
    public static void shutters(final class_3218 w, final int x, final int y, final int z,
                                  final class_2350 wall) {
        // Both neighbours lie along the wall, to either side of the window. Each trapdoor is
        // placed only where that spot is air, so existing wall or windows are never overwritten.
        final class_2350 left = wall.method_10170();
        final class_2350 right = wall.method_10160();
        trapdoor(w, x + left.method_10148(), y, z + left.method_10165(), wall);
        trapdoor(w, x + right.method_10148(), y, z + right.method_10165(), wall);
    }

    private static void trapdoor(final class_3218 w, final int x, final int y, final int z,
                                   final class_2350 face) {
        if (loaded(w, x, z) && w.method_8320(new class_2338(x, y, z)).method_26215()) {
            Relics.setState(w, x, y, z, class_2246.field_10137.method_9564()
                    .method_11657(class_2741.field_12481, face)
                    .method_11657(class_2741.field_12537, true));
        }
    }

    /** Gable roof over a rectangular shell: stair slopes rising toward the ridge on both
     *  sides, filled underneath, a one-block overhang of upside-down stairs at eave height
     *  all round, and the ridge made of the fill block. {@code ridgeAlongX} = true for a
     *  ridge running east-west (slopes face north/south). {@code decayPct} is the percent
     *  chance that a roof column is left out. */
    public static void gable(final class_3218 w, final int x0, final int z0,
                               final int width, final int depth, final int eaveY,
                               final class_2248 stair, final class_2248 fill, final boolean ridgeAlongX,
                               final int decayPct, final class_5819 r) {
        // span counts columns across the slopes; the loop runs s from -1 to span so that one
        // overhang column sits outside each long wall.
        final int span = ridgeAlongX ? depth : width;           // width across the slopes
        final int last = span - 1;
        for (int s = -1; s <= span; s++) {
            // cl clamps the overhang columns onto the nearest wall column, so s = -1 takes the
            // height and facing of s = 0 and s = span those of s = last.
            final int cl = Math.max(0, Math.min(last, s));
            // Distance from the nearer wall sets the rise. With span 7, last is 6 and columns 0..6
            // rise 0,1,2,3,2,1,0.
            final int rise = Math.min(cl, last - cl);
            // With an odd last (even span) no column sits exactly in the middle, so both centre
            // columns count as ridge. With span 6, last is 5 and columns 2 and 3 both rise 2 and
            // are filled flat.
            final boolean ridge = cl == last - cl || (last % 2 == 1 && (cl == last / 2 || cl == last / 2 + 1));
            final int y = eaveY + rise;
            // Columns on the low half (s*2 <= last) face south or east and the rest face north or
            // west, so the stairs on each side climb toward the ridge.
            final class_2350 face = ridgeAlongX
                    ? (s * 2 <= last ? class_2350.field_11035 : class_2350.field_11043)
                    : (s * 2 <= last ? class_2350.field_11034 : class_2350.field_11039);
            final int alongLen = ridgeAlongX ? width : depth;
            for (int t = -1; t <= alongLen; t++) {
                final int x = ridgeAlongX ? x0 + t : x0 + s;
                final int z = ridgeAlongX ? z0 + s : z0 + t;
                if (!loaded(w, x, z)) {
                    continue;
                }
                // Any column outside the footprint, including the four corners where both s and t
                // are out of range, gets only an upside-down eave stair and nothing above it.
                final boolean overhang = s < 0 || s > last || t < 0 || t >= alongLen;
                // A decayPct share of the roof columns is simply absent.
                if (decayPct > 0 && r.method_43048(100) < decayPct) {
                    continue;
                }
                if (overhang) {
                    // Eave stairs face away from the slope and are upside down, so they hang
                    // beneath the roof edge at eaveY.
                    Relics.setState(w, x, eaveY, z, stair.method_9564()
                            .method_11657(class_2741.field_12481, face.method_10153())
                            .method_11657(class_2741.field_12518, class_2760.field_12619));
                } else {
                    // The column is filled from the eave up to one below the slope block, so no
                    // gap opens between the walls and the stairs.
                    for (int yy = eaveY; yy < y; yy++) {
                        Relics.set(w, x, yy, z, fill);
                    }
                    if (ridge) {
                        Relics.set(w, x, y, z, fill);
                    } else {
                        Relics.setState(w, x, y, z, stair.method_9564()
                                .method_11657(class_2741.field_12481, face));
                    }
                }
            }
        }
    }

    /** A crossing roof over a T-plan house: one gable over the main block and one over
     *  the wing, both at the same eave height. */
    public static void crossGable(final class_3218 w, int mx0, int mz0, int mw, int md,
                                    int wx0, int wz0, int ww, int wd, int eaveY,
                                    final class_2248 stair, final class_2248 fill, final int decayPct,
                                    final class_5819 r) {
        // ridges run along each building's longer axis
        gable(w, mx0, mz0, mw, md, eaveY, stair, fill, mw >= md, decayPct, r);
        gable(w, wx0, wz0, ww, wd, eaveY, stair, fill, ww >= wd, decayPct, r);
    }

    /** Shed roof: a single slope rising one block every two toward {@code high}. */
    public static void shedRoof(final class_3218 w, final int x0, final int z0,
                                  final int width, final int depth, final int eaveY,
                                  final class_2248 stair, final class_2248 fill, final class_2350 high,
                                  final class_5819 r) {
        // East or west as the high side makes the slope run along X. Any other value, up or down
        // included, slopes along Z.
        final boolean alongX = high == class_2350.field_11034 || high == class_2350.field_11039;
        final int span = alongX ? width : depth;
        for (int s = 0; s < span; s++) {
            // The rise counts from the low edge. When west or north is high the index is reversed
            // so that the rise grows toward that side.
            final int from = (high == class_2350.field_11039 || high == class_2350.field_11043) ? span - 1 - s : s;
            // The roof rises one block for every two columns. With span 5, rises run 0,0,1,1,2.
            final int rise = from / 2;
            final int roofY = eaveY + rise;
            final int alongLen = alongX ? depth : width;
            for (int t = 0; t < alongLen; t++) {
                final int x = alongX ? x0 + s : x0 + t;
                final int z = alongX ? z0 + t : z0 + s;
                if (!loaded(w, x, z)) {
                    continue;
                }
                for (int yy = eaveY; yy < roofY; yy++) {
                    Relics.set(w, x, yy, z, fill);
                }
                // Stairs face the high side, so each step climbs with the slope.
                Relics.setState(w, x, roofY, z, stair.method_9564()
                        .method_11657(class_2741.field_12481, high));
            }
        }
    }

    /** Pyramid cap on a tower: stair rings stepping inward one block per level, topped
     *  with the cap block and one more block above it. */
    public static void towerRoof(final class_3218 w, final int cx, final int cz, final int half,
                                   final int eaveY, final class_2248 stair, final class_2248 cap) {
        int y = eaveY;
        // Each pass places one square ring at Chebyshev distance ring and then climbs one level.
        // With half 3, rings 3, 2 and 1 sit at eaveY to eaveY+2, and the cap sits at eaveY+3. The
        // cap and its topper are placed without any loaded-chunk check.
        for (int ring = half; ring >= 1; ring--) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    final int x = cx + dx, z = cz + dz;
                    if (!loaded(w, x, z)) {
                        continue;
                    }
                    // Each stair faces toward the centre along its dominant axis, and corners
                    // follow the X rule.
                    final class_2350 face = Math.abs(dx) >= Math.abs(dz)
                            ? (dx > 0 ? class_2350.field_11039 : class_2350.field_11034)
                            : (dz > 0 ? class_2350.field_11043 : class_2350.field_11035);
                    Relics.setState(w, x, y, z, stair.method_9564()
                            .method_11657(class_2741.field_12481, face));
                }
            }
            y++;
        }
        Relics.set(w, cx, y, cz, cap);
        Relics.set(w, cx, y + 1, cz, class_2246.field_10336);
    }

    /** A porch out the front door: plank floor, two-high fence posts at the outer
     *  corners, and a stair roof three blocks above the floor. */
    public static void porch(final class_3218 w, final int doorX, final int doorZ,
                               final int floorY, final class_2350 facing,
                               final int reach, final int halfWidth) {
        final class_2350 left = facing.method_10170();
        final int fx = facing.method_10148(), fz = facing.method_10165();
        for (int o = -halfWidth; o <= halfWidth; o++) {
            final int bx = doorX + left.method_10148() * o;
            final int bz = doorZ + left.method_10165() * o;
            for (int d = 1; d <= reach; d++) {
                final int px = bx + fx * d, pz = bz + fz * d;
                if (!loaded(w, px, pz)) {
                    continue;
                }
                Relics.set(w, px, floorY, pz, class_2246.field_10161);
                // Only the two outer front corners get posts. The roof stair is then laid over
                // every porch column at floorY+3, including the block above each post.
                if (Math.abs(o) == halfWidth && d == reach) {
                    Relics.set(w, px, floorY + 1, pz, class_2246.field_10620);
                    Relics.set(w, px, floorY + 2, pz, class_2246.field_10620);
                    Relics.set(w, px, floorY + 3, pz, class_2246.field_16541);
                }
                Relics.setState(w, px, floorY + 3, pz, class_2246.field_10563.method_9564()
                        .method_11657(class_2741.field_12481, facing.method_10153()));
            }
        }
    }

    /** Chimney stack from {@code fromY} to {@code toY}, with a different block on every
     *  fourth level, a cap block on top and a base block underneath. */
    public static void chimney(final class_3218 w, final int x, final int z,
                                 final int fromY, final int toY) {
        for (int y = fromY; y <= toY; y++) {
            // Every Y that is a multiple of 4 uses the alternate block. Java's % keeps the sign,
            // so a negative multiple of 4 also gives 0.
            Relics.set(w, x, y, z, y % 4 == 0 ? class_2246.field_10104 : class_2246.field_10445);
        }
        // The chimney is placed without any loaded-chunk check, as are dormer, table, chair, pile
        // and scaffold.
        Relics.setState(w, x, toY + 1, z, class_2246.field_10625.method_9564());
        // base under the stack
        Relics.set(w, x, fromY - 1, z, class_2246.field_17350);
    }

    /** Dormer: a centre block flanked by planks, with a stair above facing {@code out}. */
    public static void dormer(final class_3218 w, final int x, final int y, final int z,
                                final class_2350 out) {
        final class_2350 l = out.method_10170();
        final class_2350 r = out.method_10160();
        Relics.set(w, x, y, z, class_2246.field_10033);                       // the dormer face
        Relics.set(w, x + l.method_10148(), y, z + l.method_10165(), class_2246.field_10161);
        Relics.set(w, x + r.method_10148(), y, z + r.method_10165(), class_2246.field_10161);
        Relics.setState(w, x, y + 1, z, class_2246.field_10563.method_9564()
                .method_11657(class_2741.field_12481, out));
    }

    /** A little balcony off an upper floor: a plank floor one block out from the face,
     *  fenced. */
    public static void balcony(final class_3218 w, final int x0, final int z0, final int len,
                                 final int y, final class_2350 out) {
        final class_2350 along = out.method_10170();
        for (int i = 0; i < len; i++) {
            final int x = x0 + along.method_10148() * i + out.method_10148();
            final int z = z0 + along.method_10165() * i + out.method_10165();
            if (loaded(w, x, z)) {
                Relics.set(w, x, y, z, class_2246.field_10161);
                Relics.set(w, x, y + 1, z, class_2246.field_10620);
            }
        }
    }

    /** A short fence around a dwelling's yard with a gate on the entrance side. */
    public static void fenceYard(final class_3218 w, final int cx, final int cz,
                                   final int rx, final int rz, final int base,
                                   final class_2350 gateSide) {
        for (int dx = -rx; dx <= rx; dx++) {
            for (int dz = -rz; dz <= rz; dz++) {
                // Only the rim of the rectangle is kept, and the corners count. rx = 0 or rz = 0
                // gives a single line.
                if (Math.abs(dx) != rx && Math.abs(dz) != rz) {
                    continue;
                }
                final int x = cx + dx, z = cz + dz;
                if (!loaded(w, x, z)) {
                    continue;
                }
                // The gate sits at the middle of the chosen side. Any other direction leaves the
                // yard gateless.
                final boolean gate = (gateSide == class_2350.field_11043 && dz == -rz && dx == 0)
                        || (gateSide == class_2350.field_11035 && dz == rz && dx == 0)
                        || (gateSide == class_2350.field_11039 && dx == -rx && dz == 0)
                        || (gateSide == class_2350.field_11034 && dx == rx && dz == 0);
                // Each fence post stands one block above the local ground top, so the fence
                // follows the terrain.
                final int g = Relics.groundTop(w, x, z);
                Relics.set(w, x, g + 1, z, gate ? class_2246.field_10188 : class_2246.field_10620);
            }
        }
    }

    /** A cellar dug below the plan: a walled and floored shell four blocks deep, with a
     *  ladder shaft in one corner. {@code floorY} is the plan's ground floor. */
    public static void basement(final class_3218 w, final int cx, final int cz,
                                  final int rx, final int rz, final int floorY,
                                  final class_5819 r) {
        final int depth = 4;
        for (int dx = -rx; dx <= rx; dx++) {
            for (int dz = -rz; dz <= rz; dz++) {
                final int x = cx + dx, z = cz + dz;
                if (!loaded(w, x, z)) {
                    continue;
                }
                for (int y = floorY - depth; y < floorY; y++) {
                    // The outer ring and the bottom layer become the shell, and everything inside
                    // is set to the fill block. The walls reach up to floorY-1, so the plan's
                    // floor forms the ceiling.
                    final boolean shell = Math.abs(dx) == rx || Math.abs(dz) == rz || y == floorY - depth;
                    Relics.set(w, x, y, z, shell ? class_2246.field_10445 : class_2246.field_10124);
                }
            }
        }
        // The ladder shaft is one block in from the minus-X, minus-Z corner, so the caller needs
        // rx and rz of at least 1. The hole is cut through the ground floor.
        Relics.set(w, cx - rx + 1, floorY, cz - rz + 1, class_2246.field_10124);          // shaft hole
        // Ladders run from floorY-1 down to just above the cellar floor, covering depth-1 blocks.
        for (int y = floorY - 1; y >= floorY - depth + 1; y--) {
            Relics.setState(w, cx - rx + 1, y, cz - rz + 1, class_2246.field_9983.method_9564()
                    .method_11657(class_2741.field_12481, class_2350.field_11035));
        }
        Relics.set(w, cx, floorY - depth + 2, cz, class_2246.field_10336);
    }

    // --- furnishing -----------------------------------------------------------------

    public static void table(final class_3218 w, final int x, final int y, final int z) {
        Relics.set(w, x, y, z, class_2246.field_10620);
        Relics.set(w, x, y + 1, z, class_2246.field_10484);
    }

    public static void chair(final class_3218 w, final int x, final int y, final int z,
                               final class_2350 face) {
        Relics.setState(w, x, y, z, class_2246.field_10563.method_9564()
                .method_11657(class_2741.field_12481, face));
    }

    public static void rug(final class_3218 w, final int x, final int y, final int z,
                             final class_2248 carpet) {
        if (loaded(w, x, z) && w.method_8320(new class_2338(x, y, z)).method_26215()) {
            Relics.set(w, x, y, z, carpet);
        }
    }

    /** A 2x2 heap, each column one or two blocks high. */
    public static void pile(final class_3218 w, final int cx, final int base, final int cz,
                              final class_2248 b, final class_5819 r) {
        for (int dx = 0; dx <= 1; dx++) {
            for (int dz = 0; dz <= 1; dz++) {
                final int h = 1 + r.method_43048(2);
                for (int y = 1; y <= h; y++) {
                    Relics.set(w, cx + dx, base + y, cz + dz, b);
                }
            }
        }
    }

    /** A loose patch of flowers on grass around a point. */
    public static void flowerPatch(final class_3218 w, final int cx, final int base,
                                     final int cz, final class_5819 r) {
        // The loop bound is drawn again on each pass, so the count is random but at least 4.
        // Points fall within two blocks of the centre in each axis, and a flower is placed only on
        // grass with air above.
        for (int i = 0; i < 4 + r.method_43048(4); i++) {
            final int x = cx + r.method_43048(5) - 2, z = cz + r.method_43048(5) - 2;
            if (loaded(w, x, z) && w.method_8320(new class_2338(x, base + 1, z)).method_26215()
                    && w.method_8320(new class_2338(x, base, z)).method_27852(class_2246.field_10219)) {
                Relics.set(w, x, base + 1, z, r.method_43056() ? class_2246.field_10449 : class_2246.field_10182);
            }
        }
    }

    /** A scaffold: a fence pole {@code h} blocks high with a ladder beside it. */
    public static void scaffold(final class_3218 w, final int x, final int base, final int z,
                                  final int h) {
        for (int y = 1; y <= h; y++) {
            Relics.set(w, x, base + y, z, class_2246.field_10620);
        }
        // The ladder goes one block east of the pole, facing east so it hangs on the pole, and is
        // the same height.
        for (int y = 1; y <= h; y++) {
            Relics.setState(w, x + 1, base + y, z, class_2246.field_9983.method_9564()
                    .method_11657(class_2741.field_12481, class_2350.field_11034));
        }
    }
}
