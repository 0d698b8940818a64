package com.brivimex;

import net.minecraft.class_1799;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_6880;

/** The memory structures Relics places: what the six friends built, left or lost. Every build
 *  reached through a budget wrapper checks its site first and places nothing when it is
 *  unsuitable or not loaded; when it builds, it records itself once with
 *  {@link Landmarks#addStructure}. */
public final class MemoryStructures {

    private MemoryStructures() {}

    // ---------------- queries and decoration ----------------

    /** True in the five biomes that have a stalker: birch forest, swamp, snowy plains, taiga and
     *  desert. */
    static boolean isStalkerBiome(class_3218 world, int x, int z) {
        // The biome is sampled one block above the ground top, so the surface biome decides.
        class_6880<class_1959> b = world.method_23753(new class_2338(x, Relics.groundTop(world, x, z) + 1, z));
        return b.method_40225(class_1972.field_9412) || b.method_40225(class_1972.field_9471)
                || b.method_40225(class_1972.field_35117) || b.method_40225(class_1972.field_9420)
                || b.method_40225(class_1972.field_9424);
    }

    /** Two to five bare trunks in chunk (cx,cz): logs with a few fence stubs for branches, no
     *  leaves. */
    static void scatterDeadTrees(class_3218 world, int cx, int cz, class_5819 r) {
        // There are two to five trunks. A trunk whose spot fails is skipped, not retried, so fewer
        // may stand.
        int n = 2 + r.method_43048(4);
        for (int k = 0; k < n; k++) {
            // One block in from the chunk's edges, so a branch never leaves the chunk.
            int x = (cx << 4) + 1 + r.method_43048(14), z = (cz << 4) + 1 + r.method_43048(14);
            int g = spot(world, x, z);
            if (g < 0) continue;
            // Each trunk is three to six logs tall.
            int h = 3 + r.method_43048(4);
            for (int y = 1; y <= h; y++) Relics.set(world, x, g + y, z, class_2246.field_10431);
            int branches = r.method_43048(3);
            for (int b = 0; b < branches; b++) {
                class_2350 dir = horizontals()[r.method_43048(4)];
                // by spans g+2 to g+h, from the second log up to the top one; for h = 3 it is g+2
                // or g+3. nextInt(h-1) needs h of at least 2, which h = 3..6 ensures.
                int bx = x + dir.method_10148(), by = g + 2 + r.method_43048(h - 1), bz = z + dir.method_10165();
                // A branch goes only into an empty block, so it never replaces the trunk or
                // anything else.
                if (world.method_8320(new class_2338(bx, by, bz)).method_26215())
                    Relics.set(world, bx, by, bz, class_2246.field_10620);
            }
        }
    }

    /** A gable over a w×d shell: the ridge runs north-south over column x0+half, stairs climb to
     *  it from both sides and the fill block sits under them and along the ridge. */
    static void gableRoof(class_3218 world, int x0, int z0, int w, int d, int y, class_2248 stair,
                          class_2248 fill, int half) {
        // top is the highest rise any column reaches. For w = 7 and half = 3 the rises are
        // 0,1,2,3,2,1,0, with one ridge column; for w = 6 they are 0,1,2,2,1,0. A smaller half
        // flattens the middle: w = 11 with half 3 gives a ridge five columns wide.
        int top = Math.min((w - 1) / 2, half);
        for (int i = 0; i < w; i++) {
            int rise = Math.min(Math.min(i, w - 1 - i), half);
            // A stair's FACING is its tall side, so the west slope faces east and the east slope west.
            class_2350 face = i * 2 < w - 1 ? class_2350.field_11034 : class_2350.field_11039;
            int x = x0 + i;
            for (int z = z0; z < z0 + d; z++) {
                // Columns in unloaded chunks are skipped one at a time, so a roof can stop short
                // at a chunk edge.
                if (!world.method_8393(x >> 4, z >> 4)) continue;
                // Fill stacks from y up to each stair, so no gap opens between the wall top and
                // the slope.
                for (int yy = y; yy < y + rise; yy++) Relics.set(world, x, yy, z, fill);
                // Both middle columns are ridge when w is even.
                if (rise == top) Relics.set(world, x, y + rise, z, fill);
                else Relics.setState(world, x, y + rise, z, stair.method_9564().method_11657(class_2741.field_12481, face));
            }
        }
    }

    // ---------------- small relics ----------------

    /** A signpost with a warning in the biome's own voice. */
    static void buildBiomeWarning(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        if (g < 0) return;
        class_6880<class_1959> b = world.method_23753(new class_2338(x, g + 1, z));
        // The first matching biome wins. Any biome outside the five gets the last line.
        String[] text = b.method_40225(class_1972.field_9412) ? new String[]{"count the", "birches"}
                : b.method_40225(class_1972.field_9471) ? new String[]{"stay back", "from the water"}
                : b.method_40225(class_1972.field_35117) ? new String[]{"it is always", "hungry"}
                : b.method_40225(class_1972.field_9420) ? new String[]{"keep", "walking"}
                : b.method_40225(class_1972.field_9424) ? new String[]{"that tower", "is walking"}
                : new String[]{"leave the", "last chest shut"};
        Relics.set(world, x, g + 1, z, class_2246.field_10620);
        // The rotation is one of the 16 standing-sign rotations, picked at random.
        Relics.placeSign(world, x, g + 2, z, r.method_43048(16), text);
        // The landmark is recorded at the ground block, not at the post.
        Landmarks.addStructure(x, g, z);
    }

    /** A campfire with a stair seat on each side, each seat facing the fire. */
    static void buildCampfireCircle(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        if (g < 0) return;
        Relics.set(world, x, g + 1, z, class_2246.field_17350);
        for (class_2350 dir : horizontals()) {
            // Each seat sits two blocks out. A seat whose own spot fails is left out without
            // stopping the circle.
            int sx = x + 2 * dir.method_10148(), sz = z + 2 * dir.method_10165();
            int sg = spot(world, sx, sz);
            if (sg >= 0) Architecture.chair(world, sx, sg + 1, sz, dir);
        }
        Landmarks.addStructure(x, g, z);
    }

    /** A forage chest among red flowers. The mod names no berry bush, so poppies stand in for the
     *  berries. */
    static void buildBerryThicket(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        if (g < 0) return;
        Relics.placeLootChest(world, x, g + 1, z, class_2350.field_11035, r, MemoryLoot.Theme.FORAGE);
        // There are six to ten tries inside the 5×5 square round the chest. Repeated or failed
        // spots mean fewer flowers.
        int n = 6 + r.method_43048(5);
        for (int k = 0; k < n; k++) {
            int px = x + r.method_43048(5) - 2, pz = z + r.method_43048(5) - 2;
            int pg = Relics.groundTop(world, px, pz);
            class_2248 ground = world.method_8320(new class_2338(px, pg, pz)).method_26204();
            // Only grass and the two other ground blocks listed take a flower, and only with an
            // empty block above.
            if ((ground == class_2246.field_10219 || ground == class_2246.field_10566 || ground == class_2246.field_10520)
                    && world.method_8320(new class_2338(px, pg + 1, pz)).method_26215())
                Relics.set(world, px, pg + 1, pz, class_2246.field_10449);
        }
        Landmarks.addStructure(x, g, z);
    }

    /** One chair alone in the open. */
    static void buildWatcherChair(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        if (g < 0) return;
        Architecture.chair(world, x, g + 1, z, horizontals()[r.method_43048(4)]);
        Landmarks.addStructure(x, g, z);
    }

    /** One dog's grave. */
    static void buildWolfGrave(class_3218 world, int x, int z, class_5819 r) {
        String[] dogs = {"Biscuit", "Pixel", "Rocket", "Bandit"};
        // g is used only for the landmark. grave() runs its own checks, and when it fails nothing
        // is recorded.
        int g = Relics.groundTop(world, x, z);
        if (!grave(world, x, z, "R.I.P.", dogs[r.method_43048(dogs.length)])) return;
        Landmarks.addStructure(x, g, z);
    }

    /** A plank kennel, roofed and open to the south, in a fenced yard with a DOG chest. */
    static void buildDogHouse(class_3218 world, int x, int z, class_5819 r) {
        // The survey covers x-3..x+3 and z-2..z+4, so kennel and yard are checked together.
        int floorY = site(world, x - 3, z - 2, 7, 7, 1);
        if (floorY < 0) return;
        for (int ox = -1; ox <= 1; ox++) {
            Relics.foundation(world, x + ox, z - 1, floorY, class_2246.field_10566);
            Relics.foundation(world, x + ox, z, floorY, class_2246.field_10566);
            // The back row at z-1 is three high. The front row at z gets a roof block at floorY+2;
            // the loop below gives it two-high side posts and leaves the middle open as the
            // doorway.
            for (int y = 0; y <= 2; y++) Relics.set(world, x + ox, floorY + y, z - 1, class_2246.field_10161);
            Relics.set(world, x + ox, floorY + 2, z, class_2246.field_10161);
        }
        for (int y = 0; y <= 1; y++) {
            Relics.set(world, x - 1, floorY + y, z, class_2246.field_10161);
            Relics.set(world, x + 1, floorY + y, z, class_2246.field_10161);
        }
        Architecture.fenceYard(world, x, z + 1, 3, 3, floorY - 1, class_2350.field_11035);
        Relics.set(world, x + 2, floorY, z + 3, class_2246.field_10124);
        Relics.placeLootChest(world, x + 2, floorY, z + 3, class_2350.field_11043, r, MemoryLoot.Theme.DOG);
        Landmarks.addStructure(x, floorY, z);
    }

    // ---------------- unbudgeted traces ----------------

    /** A loose patch of flowers on grass. */
    static void buildMemorialFlowers(class_3218 world, int x, int z, class_5819 r) {
        // Traces in this part never call Landmarks.addStructure.
        int g = Relics.groundTop(world, x, z);
        if (!world.method_8320(new class_2338(x, g, z)).method_27852(class_2246.field_10219)) return;
        Architecture.flowerPatch(world, x, g, z, r);
    }

    /** A fence post with fence arms and a white wool head. */
    static void buildScarecrow(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        if (g < 0) return;
        Relics.set(world, x, g + 1, z, class_2246.field_10620);
        Relics.set(world, x, g + 2, z, class_2246.field_10620);
        Relics.set(world, x, g + 3, z, class_2246.field_10446);
        // The arms stick out one block east and west at the upper post's height, and only into
        // empty blocks.
        for (int dx = -1; dx <= 1; dx += 2)
            if (world.method_8320(new class_2338(x + dx, g + 2, z)).method_26215())
                Relics.set(world, x + dx, g + 2, z, class_2246.field_10620);
    }

    /** A bare trunk with two scratches where the log is worn down to a fence-thin post. */
    static void buildClawedTree(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        if (g < 0) return;
        // The trunk is five to seven tall. Scratches land from g+2 to g+h-1 (g+2 to g+4 for h =
        // 5), never on the bottom or top log. Both can hit the same log, leaving one.
        int h = 5 + r.method_43048(3);
        for (int y = 1; y <= h; y++) Relics.set(world, x, g + y, z, class_2246.field_10431);
        for (int k = 0; k < 2; k++) Relics.set(world, x, g + 2 + r.method_43048(h - 2), z, class_2246.field_10620);
    }

    /** Two to four dog graves in a row. */
    static void buildGraves(class_3218 world, int x, int z, class_5819 r) {
        String[] dogs = {"Biscuit", "Pixel", "Rocket", "Bandit"};
        // There are two to four graves, two blocks apart along x, named in array order, so Biscuit
        // is always first. n never exceeds four, so dogs[k] stays in range. A grave that fails its
        // own check leaves a gap.
        int n = 2 + r.method_43048(3);
        for (int k = 0; k < n; k++) grave(world, x + 2 * k, z, "R.I.P.", dogs[k]);
    }

    /** A swing frame: one post with a crossbar and the seat hanging from it, the far post snapped
     *  off at the ground. */
    static void buildBrokenSwing(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        // The loaded check covers x to x+3, the frame and the far post.
        if (g < 0 || !loaded(world, x, z, 4, 1)) return;
        // The near post, crossbar and seat all hang from g, the ground at x. Only the stub at x+3
        // stands on its own ground.
        for (int y = 1; y <= 4; y++) Relics.set(world, x, g + y, z, class_2246.field_10620);
        Relics.set(world, x + 1, g + 4, z, class_2246.field_10620);
        Relics.set(world, x + 2, g + 4, z, class_2246.field_10620);
        Relics.set(world, x + 2, g + 3, z, class_2246.field_10620);
        Relics.set(world, x + 2, g + 2, z, class_2246.field_10161);
        int fg = spot(world, x + 3, z);
        if (fg >= 0) Relics.set(world, x + 3, fg + 1, z, class_2246.field_10620);
    }

    /** An abandoned camp: a campfire, a bed roll and a FORAGE chest. */
    static void buildTakenCamp(class_3218 world, int x, int z, class_5819 r) {
        // Slope 0 demands a fully flat 5×2 footprint, x-2..x+2 by z..z+1.
        int floorY = site(world, x - 2, z, 5, 2, 0);
        if (floorY < 0) return;
        Relics.set(world, x, floorY, z, class_2246.field_17350);
        // The bed's foot is at z and its head at z+1, both inside the footprint.
        bed(world, x + 2, floorY, z, class_2350.field_11035);
        Relics.set(world, x - 2, floorY, z, class_2246.field_10124);
        Relics.placeLootChest(world, x - 2, floorY, z, class_2350.field_11034, r, MemoryLoot.Theme.FORAGE);
    }

    /** A short cobblestone wall hung with signs of tally marks. */
    static void buildTallyWall(class_3218 world, int x, int z, class_5819 r) {
        int floorY = site(world, x, z, 5, 2, 1);
        if (floorY < 0) return;
        // Each sign picks its lines independently, so marks repeat along the wall.
        String[][] marks = {{"IIII  IIII"}, {"IIII  IIII", "IIII  II"}, {"IIII  III"}, {"count again"}};
        for (int i = 0; i < 5; i++) {
            Relics.foundation(world, x + i, z, floorY, class_2246.field_10445);
            for (int y = 0; y <= 2; y++) Relics.set(world, x + i, floorY + y, z, class_2246.field_10445);
            for (int y = 0; y <= 1; y++) {
                Relics.set(world, x + i, floorY + y, z + 1, class_2246.field_10124);
                // Signs hang on the wall's south face, two rows high, one per column.
                Relics.placeWallSign(world, x + i, floorY + y, z + 1, class_2350.field_11035,
                        marks[r.method_43048(marks.length)]);
            }
        }
    }

    /** Milo's counting machine. The mod names no redstone parts, so glowstone stands in for the
     *  lamps on a cobblestone bench and a fence post for the lever. */
    static void buildMiloMachine(class_3218 world, int x, int z, class_5819 r) {
        int floorY = site(world, x, z, 5, 1, 1);
        if (floorY < 0) return;
        for (int i = 0; i < 5; i++) {
            Relics.foundation(world, x + i, z, floorY, class_2246.field_10445);
            Relics.set(world, x + i, floorY, z, class_2246.field_10445);
            // Lamps go in columns x, x+2 and x+4.
            Relics.set(world, x + i, floorY + 1, z, i % 2 == 0 ? class_2246.field_10171 : class_2246.field_10124);
        }
        // This runs after the loop, so the lever post replaces what the loop left in column x+1.
        Relics.set(world, x + 1, floorY + 1, z, class_2246.field_10620);
    }

    // ---------------- major buildings ----------------

    /** The old house: one storey (walls 3-4 high) or two (4 each, a plank upper floor and a
     *  ladder), glass windows at eye level, a north door, a gable, a chest per floor and a bell. */
    static void buildBetaHouse(class_3218 world, int x0, int z0, int w, int d, int storeys, class_5819 r) {
        // Slope 5 is the loosest survey any build here uses.
        int floorY = site(world, x0, z0, w, d, 5);
        if (floorY < 0) return;
        class_2248[] mats = storeys > 1
                ? new class_2248[]{class_2246.field_10445, class_2246.field_10161, class_2246.field_9975, class_2246.field_10104}
                : new class_2248[]{class_2246.field_10445, class_2246.field_10161, class_2246.field_10104};
        class_2248 wall = mats[r.method_43048(mats.length)];
        int storeyH = 4;
        // Two storeys make the walls 8 high. One storey picks 3 or 4.
        int wallH = storeys > 1 ? storeyH * 2 : 3 + r.method_43048(2);
        shell(world, x0, z0, w, d, floorY, wallH, wall, class_2350.field_11043);
        if (storeys > 1) {
            for (int x = 1; x < w - 1; x++)
                for (int z = 1; z < d - 1; z++) Relics.set(world, x0 + x, floorY + storeyH, z0 + z, class_2246.field_10161);
            Architecture.windowBand(world, x0, z0, w, d, floorY + storeyH + 2, 3, class_2246.field_10033);
            // The top rung takes the place of the upper floor's corner block, leaving the way up.
            for (int y = 1; y <= storeyH; y++) Relics.setState(world, x0 + 1, floorY + y, z0 + 1, ladder());
        }
        class_2248 stair = wall == class_2246.field_10104 ? class_2246.field_10089
                : wall == class_2246.field_10445 ? class_2246.field_10596 : class_2246.field_10563;
        gableRoof(world, x0, z0, w, d, floorY + wallH + 1, stair, wall, w / 2);
        Relics.placeLootChest(world, x0 + 1, floorY + 1, z0 + d - 2, class_2350.field_11035, r, MemoryLoot.Theme.STORAGE);
        if (storeys > 1) Relics.placeLootChest(world, x0 + w - 2, floorY + storeyH + 1, z0 + 1, class_2350.field_11043, r,
                MemoryLoot.Theme.EMOTIONAL);
        Relics.placeBell(world, x0 + w - 2, floorY + 1, z0 + d - 2);
        // Webs go in after the chests and bell, so they never take those spots.
        int webs = 2 + r.method_43048(4);
        for (int i = 0; i < webs; i++) {
            // Webs land in the interior columns, x0+1..x0+w-2 by z0+1..z0+d-2, from floorY+1 to
            // floorY+wallH. w and d must be at least 3 so each nextInt bound is positive.
            int wx = x0 + 1 + r.method_43048(w - 2), wz = z0 + 1 + r.method_43048(d - 2),
                    wy = floorY + 1 + r.method_43048(wallH);
            // Only empty blocks take a web, so the upper floor, ladder, chests and bell are never
            // replaced.
            if (world.method_8320(new class_2338(wx, wy, wz)).method_26215()) Relics.set(world, wx, wy, wz, class_2246.field_10343);
        }
        Landmarks.addStructure(x0 + w / 2, floorY, z0 + d / 2);
    }

    /** A fenced field of fallow dirt rows either side of a water channel, with a FARM chest. The
     *  mod names no farmland or wheat. */
    static void buildWheatFarm(class_3218 world, int x, int z, class_5819 r) {
        // The field spans x-4..x+4 and z-4..z+4.
        int x0 = x - 4, z0 = z - 4;
        int floorY = site(world, x0, z0, 9, 9, 2);
        if (floorY < 0) return;
        for (int ox = 0; ox < 9; ox++)
            for (int oz = 0; oz < 9; oz++) {
                int bx = x0 + ox, bz = z0 + oz;
                Relics.foundation(world, bx, bz, floorY, class_2246.field_10566);
                // The outer ring gets only a foundation, which the fence yard stands on.
                if (ox == 0 || ox == 8 || oz == 0 || oz == 8) continue;
                // Water takes the soil layer in the middle column (ox = 4), so the channel runs
                // north to south through the field.
                Relics.set(world, bx, floorY - 1, bz, ox == 4 ? class_2246.field_10382 : class_2246.field_10566);
                Relics.clearColumn(world, bx, bz, floorY, floorY + 1);
            }
        Architecture.fenceYard(world, x, z, 4, 4, floorY - 1, class_2350.field_11043);
        // The chest sits in the cleared north-west corner, inside the fence.
        Relics.placeLootChest(world, x0 + 1, floorY, z0 + 1, class_2350.field_11035, r, MemoryLoot.Theme.FARM);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A log pillar with a ladder up its south side to a fenced plank platform and a SKY chest. */
    static void buildWoodenSkyTower(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        // The ladder column at z+1 must have the same ground height, so the ladder starts at the
        // ground. The loaded check covers the 5×5 platform.
        if (g < 0 || spot(world, x, z + 1) != g || !loaded(world, x - 2, z - 2, 5, 5)) return;
        // The platform stands 14 to 19 above the ground.
        int top = g + 14 + r.method_43048(6);
        for (int y = g + 1; y < top; y++) Relics.set(world, x, y, z, class_2246.field_10431);
        // The ladder runs one block past the logs, to the platform level where its plank is left
        // out.
        for (int y = g + 1; y <= top; y++) Relics.setState(world, x, y, z + 1, ladder());
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 1) continue; // the ladder comes up here
                Relics.set(world, x + dx, top, z + dz, class_2246.field_10161);
                // The railing circles the platform's outer ring at top+1.
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2) Relics.set(world, x + dx, top + 1, z + dz, class_2246.field_10620);
            }
        Relics.placeLootChest(world, x - 1, top + 1, z - 1, class_2350.field_11035, r, MemoryLoot.Theme.SKY);
        Landmarks.addStructure(x, g, z);
    }

    /** A plank deck on log pilings with its middle never built, and a BRIDGE chest at one end. */
    static void buildBrokenBridge(class_3218 world, int x, int z, class_5819 r) {
        boolean alongX = r.method_43056();
        // The bridge is nine to twelve blocks long.
        int len = 9 + r.method_43048(4);
        int g = spot(world, x, z);
        if (g < 0 || !loaded(world, x, z, alongX ? len : 1, alongX ? 1 : len)) return;
        // The deck sits two above the anchor's ground throughout, so it stays level whatever the
        // terrain under it does.
        int deck = g + 2;
        for (int i = 0; i < len; i++) {
            // Three planks round the middle never go in; for len = 10 those are i = 4, 5 and 6.
            if (Math.abs(i - len / 2) <= 1) continue;
            int bx = alongX ? x + i : x, bz = alongX ? z : z + i;
            // Ground is read before the deck goes in, since the deck becomes the column's top.
            int gt = Relics.groundTop(world, bx, bz);
            Relics.set(world, bx, deck, bz, class_2246.field_10161);
            // Every third plank from the first gets a log pile down to just above the ground.
            // Where the ground reaches deck-1 or higher, the pile has no blocks.
            if (i % 3 == 0) for (int y = deck - 1; y > gt; y--) Relics.set(world, bx, y, bz, class_2246.field_10431);
        }
        // The chest stands on the first plank, at the anchor.
        Relics.placeLootChest(world, x, deck + 1, z, alongX ? class_2350.field_11034 : class_2350.field_11035, r,
                MemoryLoot.Theme.BRIDGE);
        Landmarks.addStructure(x, g, z);
    }

    /** A log-framed shaft mouth with two torches and a ladder down to a MINING chest. */
    static void buildMineEntrance(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        // The loaded check covers x-1..x+1 by z..z+1, the posts and their torches.
        if (g < 0 || !loaded(world, x - 1, z, 3, 2)) return;
        int depth = 8 + r.method_43048(5);
        // The shaft is cleared from the ground block itself downward, depth + 1 blocks in all,
        // with depth 8 to 12.
        for (int dy = 0; dy <= depth; dy++) Relics.set(world, x, g - dy, z, class_2246.field_10124);
        // Each rung hangs on the shaft's north side.
        for (int dy = 0; dy < depth; dy++) Relics.setState(world, x, g - dy, z, ladder());
        // The chest takes the bottom block, one below the last rung.
        Relics.placeLootChest(world, x, g - depth, z, class_2350.field_11035, r, MemoryLoot.Theme.MINING);
        for (int dx = -1; dx <= 1; dx += 2) {
            Relics.foundation(world, x + dx, z, g + 1, class_2246.field_10431);
            for (int dy = 1; dy <= 3; dy++) Relics.set(world, x + dx, g + dy, z, class_2246.field_10431);
            // Each torch hangs on its post's south face.
            Relics.wallTorch(world, x + dx, g + 2, z + 1, class_2350.field_11035);
        }
        // The lintel rests across the post tops at g+4.
        for (int dx = -1; dx <= 1; dx++) Relics.set(world, x + dx, g + 4, z, class_2246.field_10161);
        Landmarks.addStructure(x, g, z);
    }

    /** A plank room up a bare trunk, a ladder through its floor and a TREEHOUSE chest. */
    static void buildTreehouse(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        if (g < 0 || !loaded(world, x - 2, z - 2, 5, 5)) return;
        // The room's floor is 7 to 9 above the ground.
        int fy = g + 7 + r.method_43048(3);
        for (int y = g + 1; y < fy; y++) Relics.set(world, x, y, z, class_2246.field_10431);
        for (int y = g + 1; y <= fy; y++) Relics.setState(world, x, y, z + 1, ladder());
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) {
                int bx = x + dx, bz = z + dz;
                boolean edge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                // The floor leaves out column (0,1), so the ladder comes up into the room.
                if (dx != 0 || dz != 1) Relics.set(world, bx, fy, bz, class_2246.field_10161);
                for (int y = 1; y <= 2; y++) {
                    // The room is two high. The outer ring gets glass in the middle of each side
                    // on the upper row and planks elsewhere; the inside stays empty.
                    class_2248 b = !edge ? class_2246.field_10124
                            : y == 2 && (dx == 0 || dz == 0) ? class_2246.field_10033 : class_2246.field_10161;
                    Relics.set(world, bx, fy + y, bz, b);
                }
                Relics.set(world, bx, fy + 3, bz, class_2246.field_10161);
            }
        Relics.placeLootChest(world, x - 1, fy + 1, z - 1, class_2350.field_11035, r, MemoryLoot.Theme.TREEHOUSE);
        Landmarks.addStructure(x, g, z);
    }

    /** A mossy altar on a cobblestone step with a chest on top holding one book. */
    static void buildWrongShrine(class_3218 world, int x, int z, class_5819 r) {
        // The survey covers the 3×3 step round (x,z).
        int floorY = site(world, x - 1, z - 1, 3, 3, 1);
        if (floorY < 0) return;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                Relics.foundation(world, x + dx, z + dz, floorY, class_2246.field_10445);
                Relics.set(world, x + dx, floorY, z + dz, class_2246.field_10445);
            }
        Relics.set(world, x, floorY + 1, z, class_2246.field_9989);
        // If the block above the altar is not empty, neither the chest nor the book is placed.
        bookChest(world, x, floorY + 2, z, class_2350.field_11043, MemoryBooks.random(r));
        Landmarks.addStructure(x, floorY, z);
    }

    /** A small house with two beds side by side and a chest beside each. */
    static void buildTwoBedHouse(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 3, z0 = z - 3;
        int floorY = site(world, x0, z0, 7, 7, 4);
        if (floorY < 0) return;
        shell(world, x0, z0, 7, 7, floorY, 4, class_2246.field_10161, class_2350.field_11043);
        // The roof starts one above the 4-high walls. half 3 with odd width 7 gives a single ridge
        // column.
        gableRoof(world, x0, z0, 7, 7, floorY + 5, class_2246.field_10563, class_2246.field_10161, 3);
        // The bed feet are at z0+4 and the heads at z0+5, between the two chests.
        bed(world, x0 + 2, floorY + 1, z0 + 4, class_2350.field_11035);
        bed(world, x0 + 3, floorY + 1, z0 + 4, class_2350.field_11035);
        Relics.placeLootChest(world, x0 + 1, floorY + 1, z0 + 5, class_2350.field_11043, r, MemoryLoot.Theme.TWO_BED_OURS);
        Relics.placeLootChest(world, x0 + 4, floorY + 1, z0 + 5, class_2350.field_11043, r, MemoryLoot.Theme.TWO_BED_THEIRS);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A stretch of stone wall with merlons and a gateway, a CASTLE chest behind it. */
    static void buildCastleWall(class_3218 world, int x, int z, class_5819 r) {
        int len = 9 + r.method_43048(5);
        int g = spot(world, x, z);
        // The loaded check covers the wall and the row z+1 behind it.
        if (g < 0 || !loaded(world, x, z, len, 2)) return;
        for (int i = 0; i < len; i++) {
            int wx = x + i, wg = Relics.groundTop(world, wx, z);
            // Each column follows its own ground. A column that is not natural ground is left out,
            // leaving a gap.
            if (!Relics.naturalGround(world, wx, wg, z)) continue;
            for (int y = 1; y <= 4; y++) {
                if (i == len / 2 && y <= 2) continue; // the gateway
                // About one block in three is the mossy kind.
                Relics.set(world, wx, wg + y, z, r.method_43048(3) == 0 ? class_2246.field_9989 : class_2246.field_10056);
            }
            // Merlons sit on even i, starting at i = 0.
            if (i % 2 == 0) Relics.set(world, wx, wg + 5, z, class_2246.field_10056);
        }
        int cg = Relics.groundTop(world, x + 1, z + 1);
        Relics.set(world, x + 1, cg + 1, z + 1, class_2246.field_10124);
        Relics.placeLootChest(world, x + 1, cg + 1, z + 1, class_2350.field_11035, r, MemoryLoot.Theme.CASTLE);
        // The landmark is at the gateway.
        Landmarks.addStructure(x + len / 2, g, z);
    }

    /** A secret base: a cellar under flat ground, its ladder hidden under a closed trapdoor, with
     *  a PAINTING chest. */
    static void buildPaintingBase(class_3218 world, int x, int z, class_5819 r) {
        // Slope 0 requires the 5×5 round (x,z) to be fully flat.
        int floorY = site(world, x - 2, z - 2, 5, 5, 0);
        if (floorY < 0) return;
        int g = floorY - 1;
        // With the plan floor at ground level, the ground itself is the cellar's ceiling.
        Architecture.basement(world, x, z, 2, 2, g, r);
        Relics.set(world, x - 1, g, z - 1, class_2246.field_10137);
        Relics.placeLootChest(world, x + 1, g - 3, z + 1, class_2350.field_11043, r, MemoryLoot.Theme.PAINTING);
        Landmarks.addStructure(x, g, z);
    }

    /** A start platform with a ROLLERCOASTER chest and a plank track on fence legs that rises and
     *  dips. The mod names no rails. */
    static void buildRollercoaster(class_3218 world, int x, int z, class_5819 r) {
        int len = 14 + r.method_43048(6);
        int g = spot(world, x, z);
        // The loaded check covers x-2..x+len by z-1..z+1, the platform and the whole track.
        if (g < 0 || !loaded(world, x - 2, z - 1, len + 3, 3)) return;
        for (int dx = -2; dx <= 0; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                Relics.foundation(world, x + dx, z + dz, g + 2, class_2246.field_10445);
                Relics.set(world, x + dx, g + 2, z + dz, class_2246.field_10161);
            }
        Relics.set(world, x - 2, g + 3, z - 1, class_2246.field_10124);
        Relics.placeLootChest(world, x - 2, g + 3, z - 1, class_2350.field_11034, r, MemoryLoot.Theme.ROLLERCOASTER);
        for (int i = 1; i <= len; i++) {
            int tx = x + i;
            // The height is g+3 plus round(2·sin((i-1)/2)), from g+1 to g+5. i = 1 gives g+3, i =
            // 4 gives g+5 (sin 1.5 ≈ 1.0), and i = 11 gives g+1 (sin 5 ≈ -0.96).
            int ty = g + 3 + (int) Math.round(2 * Math.sin((i - 1) * 0.5));
            int tg = Relics.groundTop(world, tx, z);
            if (ty <= tg) continue; // the dip runs into the hill
            Relics.set(world, tx, ty, z, class_2246.field_10161);
            // Every third segment gets a fence leg down to just above its own ground.
            if (i % 3 == 0) for (int y = ty - 1; y > tg; y--) Relics.set(world, tx, y, z, class_2246.field_10620);
        }
        Landmarks.addStructure(x, g, z);
    }

    /** A cobblestone room round an obsidian portal frame that is never lit, with a NETHER chest. */
    static void buildNetherPortalRoom(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 3, z0 = z - 3;
        int floorY = site(world, x0, z0, 7, 7, 4);
        if (floorY < 0) return;
        // The walls are 6 high, so the roof starts at floorY+7.
        shell(world, x0, z0, 7, 7, floorY, 6, class_2246.field_10445, class_2350.field_11043);
        gableRoof(world, x0, z0, 7, 7, floorY + 7, class_2246.field_10596, class_2246.field_10445, 3);
        // The frame is four wide and five high at z0+4, from x0+2 to x0+5. Only its border is set,
        // leaving a 2×3 opening.
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 5; j++)
                if (i == 0 || i == 3 || j == 0 || j == 4)
                    Relics.set(world, x0 + 2 + i, floorY + 1 + j, z0 + 4, class_2246.field_10540);
        Relics.placeLootChest(world, x0 + 1, floorY + 1, z0 + 5, class_2350.field_11043, r, MemoryLoot.Theme.NETHER);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A glass house on a cobblestone floor with lava sunk down its middle under glass. Every face
     *  of the lava touches cobblestone, glass or more lava; nothing that burns touches it. */
    static void buildGlassLavaHouse(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 2, z0 = z - 2;
        int floorY = site(world, x0, z0, 5, 5, 3);
        if (floorY < 0) return;
        for (int ox = 0; ox < 5; ox++)
            for (int oz = 0; oz < 5; oz++) {
                int bx = x0 + ox, bz = z0 + oz;
                boolean edge = ox == 0 || ox == 4 || oz == 0 || oz == 4;
                Relics.foundation(world, bx, bz, floorY, class_2246.field_10445);
                // The inside is cleared from floorY+1 to floorY+4 before the glass goes in.
                Relics.clearColumn(world, bx, bz, floorY + 1, floorY + 4);
                Relics.set(world, bx, floorY, bz, class_2246.field_10445);
                if (edge) for (int y = 1; y <= 3; y++) Relics.set(world, bx, floorY + y, bz, class_2246.field_10033);
                Relics.set(world, bx, floorY + 4, bz, class_2246.field_10033);
            }
        for (int dz = 1; dz <= 3; dz++) {
            // The lava strip lies at floor level along z0+1..z0+3. Its ends touch the edge floor
            // at z0 and z0+4, its sides touch floor at x-1 and x+1, and glass covers it at
            // floorY+1.
            Relics.set(world, x, floorY, z0 + dz, class_2246.field_10164);
            Relics.set(world, x, floorY + 1, z0 + dz, class_2246.field_10033);
        }
        // The door replaces the middle glass of the north wall, just before the strip begins.
        Relics.placeDoor(world, x, floorY + 1, z0, class_2350.field_11043);
        // The chest sits one column west of the strip and one block up, so none of its faces
        // touches lava.
        Relics.placeLootChest(world, x0 + 1, floorY + 1, z0 + 3, class_2350.field_11034, r, MemoryLoot.Theme.LAVA);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A cobblestone room lined with STORAGE chests. */
    static void buildStorageRoom(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 3, z0 = z - 2;
        int floorY = site(world, x0, z0, 7, 5, 4);
        if (floorY < 0) return;
        shell(world, x0, z0, 7, 5, floorY, 3, class_2246.field_10445, class_2350.field_11043);
        gableRoof(world, x0, z0, 7, 5, floorY + 4, class_2246.field_10596, class_2246.field_10445, 3);
        for (int k = 0; k < 3; k++)
            Relics.placeLootChest(world, x0 + 1 + 2 * k, floorY + 1, z0 + 3, class_2350.field_11043, r, MemoryLoot.Theme.STORAGE);
        // The two front chests take the corners beside the north door at x0+3, keeping the door
        // column clear.
        Relics.placeLootChest(world, x0 + 1, floorY + 1, z0 + 1, class_2350.field_11034, r, MemoryLoot.Theme.STORAGE);
        Relics.placeLootChest(world, x0 + 5, floorY + 1, z0 + 1, class_2350.field_11039, r, MemoryLoot.Theme.STORAGE);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A cobblestone wall with a two-by-two stone-brick door in it that never opens, and a
     *  REDSTONE chest behind. The mod names no piston, lever or dust. */
    static void buildRedstoneDoor(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 4;
        // The 8-long wall runs x-4..x+3. The door is its columns 3 and 4, that is x-1 and x.
        int floorY = site(world, x0, z, 8, 2, 2);
        if (floorY < 0) return;
        for (int ox = 0; ox < 8; ox++) {
            Relics.foundation(world, x0 + ox, z, floorY, class_2246.field_10445);
            // The wall is four high from floorY, with the lower two rows of the door columns in
            // stone brick.
            for (int y = 0; y <= 3; y++) {
                boolean door = (ox == 3 || ox == 4) && y <= 1;
                Relics.set(world, x0 + ox, floorY + y, z, door ? class_2246.field_10056 : class_2246.field_10445);
            }
        }
        Relics.set(world, x, floorY, z + 1, class_2246.field_10124);
        Relics.placeLootChest(world, x, floorY, z + 1, class_2350.field_11035, r, MemoryLoot.Theme.REDSTONE);
        Landmarks.addStructure(x, floorY, z);
    }

    /** The giant: a figure twelve high east of (x,z), made only of the four blocks the awakening
     *  can crumble (cobblestone, mossy cobblestone, oak planks, white wool) inside the 5x5 column
     *  round (sx,sz), with a STATUE chest outside it. The anchor column stays open. */
    static void buildGiantStatue(class_3218 world, int x, int z, class_5819 r) {
        int sx = x + 5, sz = z;
        // The survey covers sx-2..sx+2 by sz-2..sz+4, the figure and the chest four south of it.
        // The anchor, five west, lies outside it.
        int sy = spineSite(world, sx - 2, sz - 2, 5, 7, x, z);
        if (sy < 0) return;
        // Dirt levels the ground under the figure and the chest; it is not part of the statue.
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 4; dz++) Relics.foundation(world, sx + dx, sz + dz, sy, class_2246.field_10566);
        // The legs at sx±1 are four high from sy. The body, three wide, runs from sy+4 to sy+8.
        for (int dy = 0; dy <= 3; dy++) {
            Relics.set(world, sx - 1, sy + dy, sz, class_2246.field_10445);
            Relics.set(world, sx + 1, sy + dy, sz, class_2246.field_10445);
        }
        for (int dy = 4; dy <= 8; dy++)
            for (int dx = -1; dx <= 1; dx++)
                Relics.set(world, sx + dx, sy + dy, sz, r.method_43056() ? class_2246.field_9989 : class_2246.field_10445);
        // The arms are wrong: one hangs past the hip, the other reaches up past the head.
        for (int dy = 2; dy <= 7; dy++) Relics.set(world, sx - 2, sy + dy, sz, class_2246.field_10161);
        for (int dy = 6; dy <= 11; dy++) Relics.set(world, sx + 2, sy + dy, sz, class_2246.field_10161);
        // The head at sy+9..sy+11 and the raised arm make the figure twelve blocks tall.
        for (int dy = 9; dy <= 11; dy++) Relics.set(world, sx, sy + dy, sz, class_2246.field_10446);
        Landmarks.addStatue(sx, sy, sz);
        Relics.set(world, sx, sy, sz + 4, class_2246.field_10124);
        Relics.placeLootChest(world, sx, sy, sz + 4, class_2350.field_11043, r, MemoryLoot.Theme.STATUE);
        Relics.putBookInChest(world, sx, sy, sz + 4, MemoryBooks.theBigOne(world, new class_2338(sx, sy, sz + 4)));
        Landmarks.addStructure(sx, sy, sz);
    }

    /** Six beds lined up in a row in the open, a Sleeper lying in one, and a chest at the end. */
    static void buildBedField(class_3218 world, int x, int z, class_5819 r) {
        // The beds run from x-3 to x+2, and the chest is at x+3.
        int x0 = x - 3, z0 = z - 1;
        int floorY = site(world, x0, z0, 7, 2, 1);
        if (floorY < 0) return;
        class_2350 facing = class_2350.field_11043;
        for (int k = 0; k < 7; k++) {
            Relics.foundation(world, x0 + k, z0, floorY, class_2246.field_10566);
            Relics.foundation(world, x0 + k, z0 + 1, floorY, class_2246.field_10566);
            // Each bed's foot is at z0+1 and its head at z0.
            if (k < 6) bed(world, x0 + k, floorY, z0 + 1, facing);
        }
        Relics.set(world, x0 + 6, floorY, z0, class_2246.field_10124);
        Relics.placeLootChest(world, x0 + 6, floorY, z0, class_2350.field_11035, r, MemoryLoot.Theme.EMOTIONAL);
        // The Sleeper lies on the head block of one bed, turned the way that bed faces.
        int k = r.method_43048(6);
        SleeperEntity s = ModEntities.SLEEPER.method_5883(world, class_3730.field_16467);
        // If the entity cannot be created, the field is still built and recorded, without a
        // Sleeper.
        if (s != null) {
            s.bedFacing = facing;
            // The Sleeper is centred on the head block at z0. 0.5625 is a bed's 9/16 height, so it
            // lies on the mattress. Yaw 180 points north, the way the beds face.
            s.method_5808(x0 + k + 0.5, floorY + 0.5625, z0 + 0.5, 180.0f, 0.0f);
            s.method_5971();
            world.method_8649(s);
        }
        Landmarks.addStructure(x, floorY, z);
    }

    /** The dirt box: 5x5 dirt walls and roof, a doorway, a torch and a FIRST_HOUSE chest. */
    static void buildFirstHouse(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 2, z0 = z - 2;
        int floorY = site(world, x0, z0, 5, 5, 1);
        if (floorY < 0) return;
        for (int ox = 0; ox < 5; ox++)
            for (int oz = 0; oz < 5; oz++) {
                int bx = x0 + ox, bz = z0 + oz;
                boolean edge = ox == 0 || ox == 4 || oz == 0 || oz == 4;
                Relics.foundation(world, bx, bz, floorY, class_2246.field_10566);
                // The walls and roof rise from floorY itself: three rows of wall and the roof at
                // floorY+3, with the inside cleared.
                for (int y = 0; y <= 2; y++)
                    Relics.set(world, bx, floorY + y, bz, edge ? class_2246.field_10566 : class_2246.field_10124);
                Relics.set(world, bx, floorY + 3, bz, class_2246.field_10566);
            }
        // The doorway is two high in the middle of the north wall.
        Relics.set(world, x, floorY, z0, class_2246.field_10124);
        Relics.set(world, x, floorY + 1, z0, class_2246.field_10124);
        Relics.wallTorch(world, x0 + 1, floorY + 1, z0 + 1, class_2350.field_11034);
        // The chest sits on the floor in the south-east inside corner.
        Relics.placeLootChest(world, x0 + 3, floorY, z0 + 3, class_2350.field_11043, r, MemoryLoot.Theme.FIRST_HOUSE);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A cobblestone platform with a SPAWN chest and a sign. */
    static void buildSpawnPlatform(class_3218 world, int x, int z, class_5819 r) {
        int floorY = site(world, x - 2, z - 2, 5, 5, 2);
        if (floorY < 0) return;
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) {
                Relics.foundation(world, x + dx, z + dz, floorY, class_2246.field_10445);
                // The platform is laid at floorY, the first layer above ground, with three layers
                // cleared above it.
                Relics.set(world, x + dx, floorY, z + dz, class_2246.field_10445);
                Relics.clearColumn(world, x + dx, z + dz, floorY + 1, floorY + 3);
            }
        Relics.placeLootChest(world, x, floorY + 1, z, class_2350.field_11043, r, MemoryLoot.Theme.SPAWN);
        // The sign stands on the platform's south edge.
        Relics.placeSign(world, x, floorY + 1, z + 2, 0, new String[]{"spawn", "day 1"});
        Landmarks.addStructure(x, floorY, z);
    }

    // ---------------- huge buildings ----------------

    /** A stone-brick nave under a pyramid steeple: pews, an altar with the awakening bell on the
     *  floor before it, two doors and four torches near the bell, and a chest with the bell's
     *  book. The nave starts two blocks south of (x,z), leaving the anchor open. */
    static void buildChurch(class_3218 world, int x, int z, class_5819 r) {
        // The nave covers x-4..x+4 and z+2..z+10.
        int x0 = x - 4, z0 = z + 2, w = 9, d = 9;
        int floorY = spineSite(world, x0, z0, w, d, x, z);
        if (floorY < 0) return;
        // The walls are five high. Besides the north door from shell, a second door goes in the
        // east wall at z0+6.
        shell(world, x0, z0, w, d, floorY, 5, class_2246.field_10056, class_2350.field_11043);
        Relics.placeDoor(world, x0 + w - 1, floorY + 1, z0 + 6, class_2350.field_11034);
        Architecture.towerRoof(world, x, z0 + 4, 4, floorY + 6, class_2246.field_10596, class_2246.field_10056);
        // Pews stand on rows z0+2 and z0+4, three on each side, leaving column x as the aisle to
        // the bell.
        for (int row = 2; row <= 4; row += 2)
            for (int dx = 1; dx <= 3; dx++) {
                Architecture.chair(world, x - dx, floorY + 1, z0 + row, class_2350.field_11043);
                Architecture.chair(world, x + dx, floorY + 1, z0 + row, class_2350.field_11043);
            }
        // The bell stands on the floor, 6 from the front door and 4 from the side door, with the
        // torches 3 to 4 away and 2 above it.
        Relics.set(world, x, floorY + 1, z0 + 7, class_2246.field_10056);
        Relics.placeAwakeningBell(world, x, floorY + 1, z0 + 6);
        for (int dz = 5; dz <= 7; dz += 2) {
            Relics.wallTorch(world, x0 + 1, floorY + 3, z0 + dz, class_2350.field_11034);
            Relics.wallTorch(world, x0 + w - 2, floorY + 3, z0 + dz, class_2350.field_11039);
        }
        // The chest stands by the west wall next to the bell row, under one of the torches.
        Relics.placeLootChest(world, x0 + 1, floorY + 1, z0 + 7, class_2350.field_11034, r, MemoryLoot.Theme.EMOTIONAL);
        Relics.putBookInChest(world, x0 + 1, floorY + 1, z0 + 7, MemoryBooks.theBell());
        // The landmark is the nave's centre, not the anchor.
        Landmarks.addStructure(x, floorY, z0 + 4);
    }

    /** A brick schoolroom with two rows of desks and chairs facing the front. */
    static void buildSchool(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 5, z0 = z - 4;
        int floorY = site(world, x0, z0, 11, 9, 4);
        if (floorY < 0) return;
        shell(world, x0, z0, 11, 9, floorY, 4, class_2246.field_10104, class_2350.field_11043);
        gableRoof(world, x0, z0, 11, 9, floorY + 5, class_2246.field_10089, class_2246.field_10104, 5);
        for (int row = 3; row <= 5; row += 2)
            for (int dx = -3; dx <= 3; dx += 2) {
                Architecture.table(world, x + dx, floorY + 1, z0 + row);
                Architecture.chair(world, x + dx, floorY + 1, z0 + row + 1, class_2350.field_11035);
            }
        // The chest goes in the south-west inside corner.
        Relics.placeLootChest(world, x0 + 1, floorY + 1, z0 + 7, class_2350.field_11043, r, MemoryLoot.Theme.STARTER);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A spruce hall with rows of plank shelves (the mod names no bookshelf) and a chest holding
     *  a book. */
    static void buildLibrary(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 5, z0 = z - 4;
        int floorY = site(world, x0, z0, 11, 9, 4);
        if (floorY < 0) return;
        shell(world, x0, z0, 11, 9, floorY, 4, class_2246.field_9975, class_2350.field_11043);
        gableRoof(world, x0, z0, 11, 9, floorY + 5, class_2246.field_10563, class_2246.field_9975, 5);
        // Shelf rows sit at z0+3 and z0+6, running from x±1 to x±4 and leaving column x as the
        // aisle.
        for (int row = 3; row <= 6; row += 3)
            for (int dx = 1; dx <= 4; dx++)
                for (int y = 1; y <= 2; y++) {
                    Relics.set(world, x - dx, floorY + y, z0 + row, class_2246.field_9975);
                    Relics.set(world, x + dx, floorY + y, z0 + row, class_2246.field_9975);
                }
        Relics.placeLootChest(world, x, floorY + 1, z0 + 7, class_2350.field_11043, r, MemoryLoot.Theme.EMOTIONAL);
        Relics.putBookInChest(world, x, floorY + 1, z0 + 7,
                MemoryBooks.forLocation(world, new class_2338(x, floorY + 1, z0 + 7), r));
        Landmarks.addStructure(x, floorY, z);
    }

    /** Adam's house: two beds, a chest with his book for his brother under a sign with a name on
     *  it, and a bell. */
    static void buildAdamsHouse(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 4, z0 = z - 3;
        int floorY = site(world, x0, z0, 9, 7, 4);
        if (floorY < 0) return;
        shell(world, x0, z0, 9, 7, floorY, 4, class_2246.field_10161, class_2350.field_11043);
        gableRoof(world, x0, z0, 9, 7, floorY + 5, class_2246.field_10563, class_2246.field_10161, 4);
        bed(world, x0 + 2, floorY + 1, z0 + 4, class_2350.field_11035);
        bed(world, x0 + 3, floorY + 1, z0 + 4, class_2350.field_11035);
        Relics.placeLootChest(world, x0 + 6, floorY + 1, z0 + 5, class_2350.field_11043, r, MemoryLoot.Theme.EMOTIONAL);
        Relics.putBookInChest(world, x0 + 6, floorY + 1, z0 + 5, MemoryBooks.brother());
        // The sign hangs one block above the chest.
        Relics.placeWallSign(world, x0 + 6, floorY + 2, z0 + 5, class_2350.field_11043,
                new String[]{"for", Relics.someName(world)});
        // The bell stands in the north-east inside corner.
        Relics.placeBell(world, x0 + 7, floorY + 1, z0 + 1);
        Landmarks.addStructure(x, floorY, z);
    }

    /** A fenced graveyard with a gate: two rows of graves and a chest. */
    static void buildGraveyard(class_3218 world, int x, int z, class_5819 r) {
        int g = spot(world, x, z);
        // The loaded check covers x-5..x+5 by z-4..z+4.
        if (g < 0 || !loaded(world, x - 5, z - 4, 11, 9)) return;
        Architecture.fenceYard(world, x, z, 5, 4, g, class_2350.field_11043);
        String[][] names = {{"R.I.P.", "Adam"}, {"R.I.P.", "Biscuit"}, {"R.I.P.", "Pixel"},
                {"R.I.P.", "Rocket"}, {"R.I.P.", "Bandit"}, {"who is", "the sixth?"}};
        // Graves stand at x-3, x and x+3. The north row is at z-2 and the south row at z+1, and
        // since each grave spans three rows they never overlap. A grave that fails is skipped
        // without a word.
        for (int k = 0; k < names.length; k++) grave(world, x - 3 + 3 * (k % 3), k < 3 ? z - 2 : z + 1, names[k]);
        // The chest goes in the south-east corner at (x+4, z+3).
        int cg = Relics.groundTop(world, x + 4, z + 3);
        Relics.set(world, x + 4, cg + 1, z + 3, class_2246.field_10124);
        Relics.placeLootChest(world, x + 4, cg + 1, z + 3, class_2350.field_11043, r, MemoryLoot.Theme.EMOTIONAL);
        Landmarks.addStructure(x, g, z);
    }

    /** A 15-block square curtain wall with a gate, solid corner towers under pyramid caps and a
     *  keep with CASTLE chests. */
    static void buildCastle(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 7, z0 = z - 7, s = 15;
        // The towers stand one block out past the wall line.
        int floorY = site(world, x0 - 1, z0 - 1, s + 2, s + 2, 4);
        if (floorY < 0) return;
        for (int ox = 0; ox < s; ox++)
            for (int oz = 0; oz < s; oz++) {
                // Only the outer ring of the 15×15 square is built.
                if (ox != 0 && ox != s - 1 && oz != 0 && oz != s - 1) continue;
                int bx = x0 + ox, bz = z0 + oz;
                Relics.foundation(world, bx, bz, floorY, class_2246.field_10445);
                for (int y = 0; y <= 4; y++) {
                    if (oz == 0 && Math.abs(ox - s / 2) <= 1 && y <= 2) continue; // the gate
                    Relics.set(world, bx, floorY + y, bz, r.method_43048(4) == 0 ? class_2246.field_9989 : class_2246.field_10056);
                }
                // Merlons go where ox + oz is even, so they alternate along each side.
                if ((ox + oz) % 2 == 0) Relics.set(world, bx, floorY + 5, bz, class_2246.field_10056);
            }
        // The towers come after the ring and overwrite its corners. Each is 3×3 and eight high
        // round a wall corner.
        for (int[] c : new int[][]{{x0, z0}, {x0 + s - 1, z0}, {x0, z0 + s - 1}, {x0 + s - 1, z0 + s - 1}}) {
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    Relics.foundation(world, c[0] + dx, c[1] + dz, floorY, class_2246.field_10445);
                    for (int y = 0; y <= 7; y++) Relics.set(world, c[0] + dx, floorY + y, c[1] + dz, class_2246.field_10056);
                }
            Architecture.towerRoof(world, c[0], c[1], 1, floorY + 8, class_2246.field_10596, class_2246.field_10056);
        }
        // The keep spans x-3..x+3, leaving a three-block gap to the ring.
        shell(world, x - 3, z - 3, 7, 7, floorY, 5, class_2246.field_10056, class_2350.field_11043);
        gableRoof(world, x - 3, z - 3, 7, 7, floorY + 6, class_2246.field_10596, class_2246.field_10056, 3);
        Relics.placeLootChest(world, x - 2, floorY + 1, z + 2, class_2350.field_11043, r, MemoryLoot.Theme.CASTLE);
        Relics.placeLootChest(world, x + 2, floorY + 1, z + 2, class_2350.field_11043, r, MemoryLoot.Theme.CASTLE);
        Landmarks.addStructure(x, floorY, z);
    }

    // ---------------- the spine, the town and the road ends ----------------

    /** The quiet one's shack: spruce walls, a shed roof, a porch out the north door, and the
     *  blade with its books in a chest at the back beside the sign that warns against it. The
     *  porch ends a block short of (x,z), which stays open. */
    static void buildLurkersHut(class_3218 world, int x, int z, class_5819 r) {
        int x0 = x - 2, z0 = z + 3, w = 5, d = 5;
        // The loaded check covers x-4..x+4 by z-2..z+9, the porch and the hut.
        if (!loaded(world, x0 - 2, z - 2, w + 4, d + 7)) return;
        // Built on the graded pad at the anchor's height, with no survey to fail.
        int floorY = Relics.groundTop(world, x, z) + 1;
        shell(world, x0, z0, w, d, floorY, 3, class_2246.field_9975, class_2350.field_11043);
        Architecture.shedRoof(world, x0, z0, w, d, floorY + 4, class_2246.field_10563, class_2246.field_9975,
                class_2350.field_11035, r);
        Architecture.porch(world, x, z0, floorY, class_2350.field_11043, 2, 1);
        // The chest sits at the back, in line with the door. If that spot is not empty, nothing is
        // placed.
        bookChest(world, x, floorY + 1, z0 + d - 2, class_2350.field_11043, MemoryBooks.miloConfession(),
                MemoryBooks.miloNotes(), MemoryBooks.dontUseIt(), new class_1799(ModItems.THE_SEVERING));
        // The sign hangs one block west of the chest, facing east.
        Relics.placeWallSign(world, x - 1, floorY + 1, z0 + d - 2, class_2350.field_11034,
                new String[]{"do not use it", "it only makes", "another one"});
        Landmarks.addStructure(x, floorY, z0 + d / 2);
    }

    /** The town: a paved square with lantern posts and a bell, the hall south of it with the
     *  board of six roads and Lena's two books, and two houses in the gaps between the roads.
     *  Everything stays within 23 blocks of the centre. */
    static void buildTown(class_3218 world, int cx, int cz, class_5819 r) {
        // g0 is the centre's ground top. The square is paved at g0 and the hall's floor is g0+1,
        // with no survey for either.
        int g0 = Relics.groundTop(world, cx, cz);
        // The square: level with the centre, paved, cleared above; the centre column stays open.
        Relics.clearTrees(world, cx - 6, cz - 6, 13, 13, g0 + 1);
        for (int dx = -6; dx <= 6; dx++)
            for (int dz = -6; dz <= 6; dz++) {
                Relics.foundation(world, cx + dx, cz + dz, g0 + 1, class_2246.field_10566);
                // Six layers are cleared above the paving.
                Relics.clearColumn(world, cx + dx, cz + dz, g0 + 1, g0 + 6);
                Relics.set(world, cx + dx, g0, cz + dz, class_2246.field_10445);
            }
        for (int[] c : new int[][]{{-6, -6}, {-6, 6}, {6, -6}, {6, 6}}) {
            Relics.set(world, cx + c[0], g0 + 1, cz + c[1], class_2246.field_10620);
            Relics.set(world, cx + c[0], g0 + 2, cz + c[1], class_2246.field_10620);
            // Each corner gets two fence posts topped by a lantern.
            Relics.set(world, cx + c[0], g0 + 3, cz + c[1], class_2246.field_16541);
        }
        Relics.placeBell(world, cx + 3, g0 + 1, cz + 3);
        Landmarks.addStructure(cx, g0, cz);

        // The hall lies due south, where no road runs: the roads leave the square on bearings
        // about 60 and 120 degrees from east on that side.
        int x0 = cx - 4, z0 = cz + 12, w = 9, d = 8, floorY = g0 + 1;
        // The hall covers cx-4..cx+4 and cz+12..cz+19, its floor level with the square's top.
        Relics.clearTrees(world, x0, z0, w, d, floorY);
        shell(world, x0, z0, w, d, floorY, 5, class_2246.field_10104, class_2350.field_11043);
        gableRoof(world, x0, z0, w, d, floorY + 6, class_2246.field_10089, class_2246.field_10104, w / 2);
        // The board: one wall sign per road on the back wall, Milo's road not among them.
        for (int i = 0; i < Geography.FRIENDS.length; i++)
            Relics.placeWallSign(world, x0 + 1 + i, floorY + 3, z0 + d - 2, class_2350.field_11043,
                    new String[]{Geography.FRIENDS[i] + "'s road", ">> " + Geography.DESTINATIONS[i], Geography.BIOMES[i]});
        // The board reads DESTINATIONS and BIOMES at every FRIENDS index, so both must be at least
        // as long. Signs stay inside the walls (x0+1..x0+7) for up to seven entries.
        bookChest(world, x0 + w - 2, floorY + 1, z0 + d - 2, class_2350.field_11043,
                MemoryBooks.townHall(), MemoryBooks.theIncident());
        Landmarks.addStructure(x0 + w / 2, floorY, z0 + d / 2);

        // The houses span cx+16..cx+22 and cx-22..cx-16, so the farthest block is 22 from the
        // centre. Unlike the square and hall, each house runs its own survey and may not be built.
        buildBetaHouse(world, cx + 16, cz + 4, 7, 7, 1, r);
        buildBetaHouse(world, cx - 22, cz + 4, 7, 7, 1, r);
    }

    /** Road end i on its graded pad: a house with its door to the south, the keepsake chest with
     *  the friend's book at the back (the highest chest on the site), a cellar with the friend's
     *  note below it, and what that friend left around it. (ax, base+1, az+13) stays clear for
     *  the name sign. */
    static void buildRoadEnd(class_3218 world, int i, int ax, int az, int base, class_5819 r) {
        // The house spans ax-4..ax+4 and az-3..az+3, with the door at az+3.
        int x0 = ax - 4, z0 = az - 3, w = 9, d = 7, floorY = base + 1, wallH = 4;
        // walls and stairs hold six entries each, so i must be 0 to 5; any other value throws at
        // the first lookup, before anything is placed.
        class_2248[] walls = {class_2246.field_10104, class_2246.field_10161, class_2246.field_10445,
                class_2246.field_10056, class_2246.field_9975, class_2246.field_10161};
        class_2248[] stairs = {class_2246.field_10089, class_2246.field_10563, class_2246.field_10596,
                class_2246.field_10596, class_2246.field_10563, class_2246.field_10563};
        shell(world, x0, z0, w, d, floorY, wallH, walls[i], class_2350.field_11035);
        gableRoof(world, x0, z0, w, d, floorY + wallH + 1, stairs[i], walls[i], w / 2);
        // The cellar chest sits at base-2, under the keepsake chest, so it never takes the keepsake.
        Architecture.basement(world, ax, az, 3, 2, floorY, r);
        bookChest(world, ax + 1, floorY - 3, az, class_2350.field_11043, MemoryBooks.cellarNote(i));
        // The keepsake chest stands at base+2 in the inside row by the north wall, four above the
        // cellar chest.
        bookChest(world, ax, floorY + 1, z0 + 1, class_2350.field_11035, MemoryBooks.destinationBook(i));
        switch (i) {
            case 0 -> { // the library: shelf rows either side of the aisle
                for (int dx = 1; dx <= 3; dx++)
                    for (int y = 1; y <= 2; y++) {
                        Relics.set(world, ax - dx, floorY + y, az + 1, class_2246.field_9975);
                        Relics.set(world, ax + dx, floorY + y, az + 1, class_2246.field_9975);
                    }
            }
            case 1 -> { // the dogs: an empty pen and four graves
                Architecture.fenceYard(world, ax - 9, az, 3, 3, base, class_2350.field_11035);
                String[] dogs = {"Biscuit", "Pixel", "Rocket", "Bandit"};
                // The graves stand at ax+7, ax+9, ax+11 and ax+13, with headstones at az-2.
                for (int k = 0; k < dogs.length; k++) grave(world, ax + 7 + 2 * k, az - 1, "R.I.P.", dogs[k]);
            }
            case 2 -> { // the workshop: benches and furnaces, and seven lamps in the back wall for six names
                for (int dz = 0; dz <= 1; dz++) {
                    Relics.set(world, ax - 3, floorY + 1, az + dz, class_2246.field_9980);
                    Relics.setState(world, ax + 3, floorY + 1, az + dz, class_2246.field_10181.method_9564()
                            .method_11657(class_2741.field_12481, class_2350.field_11039));
                }
                for (int dx = -3; dx <= 3; dx++) Relics.set(world, ax + dx, floorY + 3, z0, class_2246.field_10171);
            }
            case 3 -> { // the keep: old mossy blocks sealed in its back wall
                for (int k = 0; k < 5; k++)
                    Relics.set(world, x0 + 1 + r.method_43048(w - 2), floorY + 3, z0, class_2246.field_9989);
            }
            case 4 -> { // the towers: one each side, a ladder inside to lookout windows under a cap
                for (int side = -1; side <= 1; side += 2) {
                    // The towers span ax-11..ax-7 and ax+7..ax+11. Each is 5×5 and 14 high, with
                    // windows at floorY+12 and a cap at floorY+15.
                    int tx = ax + side * 9 - 2, tz = az - 2;
                    Architecture.wallBox(world, tx, tz, 5, 5, floorY, 14, class_2246.field_10445, class_2246.field_10161);
                    Architecture.windowBand(world, tx, tz, 5, 5, floorY + 12, 3, class_2246.field_10033);
                    for (int y = 1; y <= 14; y++) Relics.setState(world, tx + 1, floorY + y, tz + 1, ladder());
                    Relics.placeDoor(world, tx + 2, floorY + 1, tz + 4, class_2350.field_11035);
                    Architecture.towerRoof(world, tx + 2, tz + 2, 2, floorY + 15, class_2246.field_10596,
                            class_2246.field_10445);
                }
            }
            default -> { // home: your room with two beds on the bare floor, and a bell
                // The bed feet are at az-1 and the heads at az-2.
                bed(world, ax + 2, floorY + 1, az - 1, class_2350.field_11043);
                bed(world, ax + 3, floorY + 1, az - 1, class_2350.field_11043);
                Relics.placeBell(world, ax - 3, floorY + 1, az + 2);
            }
        }
        Landmarks.addStructure(ax, floorY, az);
    }

    // ---------------- shared pieces ----------------

    /** North, east, south and west. */
    private static class_2350[] horizontals() {
        // A new array is made on every call, so no caller can change another's. nextInt(4) over it
        // picks each side equally.
        return new class_2350[]{class_2350.field_11043, class_2350.field_11034, class_2350.field_11035,
                class_2350.field_11039};
    }

    /** A ladder hung on the block to its north. */
    private static class_2680 ladder() {
        return class_2246.field_9983.method_9564().method_11657(class_2741.field_12481, class_2350.field_11035);
    }

    /** True when every chunk under the w×d rectangle at (x0,z0) is loaded. */
    private static boolean loaded(class_3218 world, int x0, int z0, int w, int d) {
        // >> 4 rounds toward negative infinity, so x0 = -3 with w = 5 checks chunks -1 and 0.
        for (int cx = x0 >> 4; cx <= (x0 + w - 1) >> 4; cx++)
            for (int cz = z0 >> 4; cz <= (z0 + d - 1) >> 4; cz++)
                if (!world.method_8393(cx, cz)) return false;
        return true;
    }

    /** Floor Y for a footprint (surveyFlat: natural ground, trees cleared), or -1 when it fails or
     *  any chunk within two blocks of it is not loaded. */
    private static int site(class_3218 world, int x0, int z0, int w, int d, int maxSlope) {
        // A two-block margin round the footprint must be loaded as well.
        if (!loaded(world, x0 - 2, z0 - 2, w + 4, d + 4)) return -1;
        return Relics.surveyFlat(world, x0, z0, w, d, maxSlope);
    }

    /** Like {@link #site}, but also accepts a pad graded flat round (ax,az): grass at the
     *  anchor's height with air above. A trunk or bank left standing above the pad's cleared band
     *  can fail the survey there. */
    private static int spineSite(class_3218 world, int x0, int z0, int w, int d, int ax, int az) {
        // The plain survey at slope 3 is tried first. The pad is only a fallback.
        int floorY = site(world, x0, z0, w, d, 3);
        // A failure caused by unloaded chunks is returned as it is and never tested against the
        // pad.
        if (floorY >= 0 || !loaded(world, x0 - 2, z0 - 2, w + 4, d + 4)) return floorY;
        int g = Relics.groundTop(world, ax, az);
        // Every footprint column must be grass at exactly the anchor's ground height, with an
        // empty block above. One miss fails the whole site.
        for (int x = x0; x < x0 + w; x++)
            for (int z = z0; z < z0 + d; z++)
                if (!world.method_8320(new class_2338(x, g, z)).method_27852(class_2246.field_10219)
                        || !world.method_8320(new class_2338(x, g + 1, z)).method_26215()) return -1;
        // The floor is one above the pad's grass, as site's floor is.
        return g + 1;
    }

    /** Ground Y at (x,z) when its chunk is loaded and it is natural ground with air above, else -1. */
    private static int spot(class_3218 world, int x, int z) {
        if (!world.method_8393(x >> 4, z >> 4)) return -1;
        int g = Relics.groundTop(world, x, z);
        // A tree or any placed block standing on the column fails it.
        if (!Relics.naturalGround(world, x, g, z) || !world.method_8320(new class_2338(x, g + 1, z)).method_26215()) return -1;
        return g;
    }

    /** Walls with log posts, a plank floor, glass windows at floor+2 and a door in the middle of
     *  the north or south wall, with a cleared step outside it. The roof is the caller's. */
    private static void shell(class_3218 world, int x0, int z0, int w, int d, int floorY, int wallH,
                              class_2248 wall, class_2350 doorSide) {
        Architecture.wallBox(world, x0, z0, w, d, floorY, wallH, wall, class_2246.field_10161);
        Architecture.windowBand(world, x0, z0, w, d, floorY + 2, 3, class_2246.field_10033);
        // The door goes at x0 + w/2, the middle column for odd w (x0+3 for w = 7).
        int doorX = x0 + w / 2;
        // Any side other than south puts the door in the north wall.
        int doorZ = doorSide == class_2350.field_11035 ? z0 + d - 1 : z0;
        // The step is the block just outside the door, given a foundation and two cleared blocks
        // above.
        int stepZ = doorZ + doorSide.method_10165();
        Relics.foundation(world, doorX, stepZ, floorY + 1, class_2246.field_10445);
        Relics.clearColumn(world, doorX, stepZ, floorY + 1, floorY + 2);
        // Set last, so it replaces any window that fell in the door column.
        Relics.placeDoor(world, doorX, floorY + 1, doorZ, doorSide);
    }

    /** A bed with its foot at (x,y,z) and its head one block toward {@code facing}. */
    private static void bed(class_3218 world, int x, int y, int z, class_2350 facing) {
        class_2680 b = class_2246.field_10069.method_9564().method_11657(class_2741.field_12481, facing);
        // Both halves share the same facing, so the head always lies on the facing side of the
        // foot.
        Relics.setState(world, x, y, z, b.method_11657(class_2741.field_12483, class_2742.field_12557));
        Relics.setState(world, x + facing.method_10148(), y, z + facing.method_10165(),
                b.method_11657(class_2741.field_12483, class_2742.field_12560));
    }

    /** A grave: a coarse-dirt plot at z and z+1, a mossy headstone at z-1 with a sign on top.
     *  False, placing nothing, when (x,z) is not natural ground or a chunk is not loaded. */
    private static boolean grave(class_3218 world, int x, int z, String... lines) {
        // The check spans z-1 to z+1, from headstone to plot.
        if (!loaded(world, x, z - 1, 1, 3)) return false;
        int g = Relics.groundTop(world, x, z);
        if (!Relics.naturalGround(world, x, g, z)) return false;
        // Only ground at (x,z) is checked. The plot at z+1 and the headstone at z-1 use its
        // height.
        Relics.set(world, x, g, z, class_2246.field_10253);
        Relics.set(world, x, g, z + 1, class_2246.field_10253);
        Relics.set(world, x, g + 1, z - 1, class_2246.field_9989);
        Relics.placeSign(world, x, g + 2, z - 1, 0, lines);
        return true;
    }

    /** A plain chest (only into air) holding the given stacks and nothing else. */
    private static void bookChest(class_3218 world, int x, int y, int z, class_2350 facing, class_1799... items) {
        // If the spot is not empty, no chest is placed and none of the items go in.
        if (!world.method_8320(new class_2338(x, y, z)).method_26215()) return;
        Relics.setState(world, x, y, z, class_2246.field_10034.method_9564().method_11657(class_2741.field_12481, facing));
        // The items go in in argument order.
        for (class_1799 item : items) Relics.putBookInChest(world, x, y, z, item);
    }
}
