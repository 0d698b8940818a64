/*
 * Builds a random set of item stacks for a chest at a position and places them into it. fill
 * checks that the block entity is a class_2595 and computes a distance tier once. It then gathers
 * stacks in a fixed order: common draws, the theme's set, chance keepsakes, MemoryBooks results,
 * and notes picked by tier. scatter then places the gathered stacks into random free slots in that
 * same order. The shared class_5819 is drawn in this order, so adding or reordering a draw changes
 * every later roll for the same random state. The package-level named, cnt and dmg helpers build
 * the individual stacks.
 */
package com.brivimex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_9334;

/**
 * Themed, world-history-aware loot for the memory structures.
 *
 * fill(world, pos, rng, theme) mixes common supplies, a theme-specific set of
 * items, occasional emotional or unsettling keepsakes and memory books, and
 * tier-dependent notes based on the chest's distance from spawn.
 */
public final class MemoryLoot {
    /**
     * Holds only static helpers, so the private constructor keeps instances from being created.
     */
    private MemoryLoot() {}

    /**
     * Selects which branch of themed runs. Each of the 21 constants has its own case there, and a
     * constant added without a case would contribute no themed stacks.
     */
    public enum Theme {
        STARTER, STORAGE, EMOTIONAL, SKY, MINING, FARM, REDSTONE, NETHER, CASTLE, TREEHOUSE,
        TWO_BED_OURS, TWO_BED_THEIRS, DOG, SPAWN, FIRST_HOUSE, STATUE, BRIDGE,
        PAINTING, LAVA, ROLLERCOASTER, FORAGE
    }

    /** Fills the chest at pos; does nothing if there is no chest there. */
    public static void fill(class_3218 world, class_2338 pos, class_5819 random, Theme theme) {
        // Returns before any draw from random when the block entity is not a class_2595, so the
        // caller's random state is left untouched in that case. The pattern variable chest is the
        // container that scatter later fills.
        if (!(world.method_8321(pos) instanceof class_2595 chest)) return;
        List<class_1799> cargo = new ArrayList<>();
        // Computed once so that storyPaper and dogTag both use the same tier for this chest.
        int tier = tierAt(world, pos);

        // Gives between one and three common passes, since method_43048(3) yields 0, 1 or 2.
        int commons = 1 + random.method_43048(3);
        common(cargo, random, commons);
        themed(cargo, random, theme);
        // Each extra below rolls independently, so a chest can get any mix of them, from none to
        // all.
        if (random.method_43048(3) == 0) cargo.add(emotional(random));
        // Rarer than the emotional keepsake: 1 in 9 against 1 in 3.
        if (random.method_43048(9) == 0) cargo.add(unsettling(random));
        // Narrative artifacts.
        if (random.method_43048(3) == 0) cargo.add(MemoryBooks.forLocation(world, pos, random));
        // A second, independent forLocation roll, so a chest can hold two location books.
        if (random.method_43048(5) == 0) cargo.add(MemoryBooks.forLocation(world, pos, random));
        if (random.method_43048(8) == 0) cargo.add(MemoryBooks.happy(random));
        if (random.method_43048(4) == 0) cargo.add(MemoryBooks.biomeWarning(world, pos, random));
        if (random.method_43048(5) == 0) cargo.add(storyPaper(random, tier));
        if (random.method_43048(8) == 0) cargo.add(dogTag(random, tier));

        // Stacks are placed in gathering order. When the chest runs out of free slots, the later
        // extras, such as the dog tag, are the ones dropped.
        scatter(chest, cargo, random);
    }

    // ── World context ─────────────────────────────────────────────────────────

    // Tier grows with horizontal distance from the world spawn.
    private static int tierAt(class_3218 world, class_2338 pos) {
        class_2338 spawn = world.method_74854().method_74897();
        double dx = pos.method_10263() - spawn.method_10263();
        double dz = pos.method_10260() - spawn.method_10260();
        // Height is ignored. A chest at x 30, z -40 with spawn at x 0, z 0 gives sqrt(900 + 1600)
        // = 50, whatever its Y.
        return AgeLogic.tier(Math.sqrt(dx * dx + dz * dz));
    }

    // ── Mix ───────────────────────────────────────────────────────────────────

    private static class_1799 storyPaper(class_5819 r, int tier) {
        // Picks one name from a pool chosen by tier and puts it on a class_1802.field_8407 stack.
        String[] common = {"Adam + Sam build co.", "Mia's zoo - members only", "best world ever", "our spot under the oak"};
        String[] odd = {"who keeps moving my stuff", "the new kid again?", "lock your chests", "is he still online?"};
        String[] rare = {"R.I.P. Biscuit", "who did this?", "i never saw it happen", "has anyone seen Adam?", "not a mob"};
        String[] unsettling = {"who is the sixth?", "it has a face I know", "do not log in at night", "i can't remember leaving", "it never logs off"};
        // Only tiers 1, 2 and 3 have their own pools. Every other value, including 0 or anything
        // above 3, falls through to the unsettling pool, so tier 5 draws from the same five names
        // as tier 4.
        String[] pool = tier == 1 ? common : tier == 2 ? odd : tier == 3 ? rare : unsettling;
        return named(class_1802.field_8407, pool[r.method_43048(pool.length)]);
    }

    /**
     * Names a class_1802.field_8448 stack after one of five names. From tier 3 up, method_43056
     * decides whether the suffix is appended, so tier 3 may give "Rocket - good boy" while tier 2
     * always gives the bare name.
     */
    private static class_1799 dogTag(class_5819 r, int tier) {
        String[] dogs = {"Biscuit", "Pixel", "Rocket", "Bandit", "Daisy"};
        String name = dogs[r.method_43048(dogs.length)];
        if (tier >= 3 && r.method_43056()) name += " - good boy";
        return named(class_1802.field_8448, name);
    }

    /**
     * Adds the theme's fixed stacks, then its chance stacks, each rolled on its own. The number of
     * draws taken from r differs by theme. A null theme makes the switch throw
     * NullPointerException.
     */
    private static void themed(List<class_1799> cargo, class_5819 r, Theme theme) {
        switch (theme) {
            case STARTER -> {
                // The integer pair in a dmg call is inclusive percentage bounds, and in a cnt call
                // inclusive count bounds.
                cargo.add(dmg(class_1802.field_8647, r, 70, 90));
                cargo.add(dmg(class_1802.field_8091, r, 50, 80));
                cargo.add(cnt(class_1802.field_8118, r, 3, 10));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "first day"));
                if (r.method_43048(40) == 0) cargo.add(named(class_1802.field_8477, "do not lose"));
            }
            case STORAGE -> {
                cargo.add(dmg(class_1802.field_8387, r, 30, 70));
                cargo.add(cnt(class_1802.field_8713, r, 3, 12));
                cargo.add(cnt(class_1802.field_8620, r, 1, 4));
                if (r.method_43048(4) == 0) cargo.add(named(class_1802.field_8407, "mining plan"));
                if (r.method_43048(30) == 0) cargo.add(class_1802.field_8144.method_7854());
            }
            case EMOTIONAL -> {
                cargo.add(cnt(class_1802.field_8695, r, 1, 3));
                cargo.add(cnt(class_1802.field_8725, r, 4, 16));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8448, "secret"));
                if (r.method_43048(4) == 0) cargo.add(named(class_1802.field_8407, "nobody knows"));
                if (r.method_43048(20) == 0) cargo.add(named(class_1802.field_8606, "best dog"));
            }
            case SKY -> {
                cargo.add(cnt(class_1802.field_8153, r, 1, 3));
                cargo.add(cnt(class_1802.field_8543, r, 1, 8));
                cargo.add(named(class_1802.field_8895, "view"));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "i can see everything"));
                if (r.method_43048(15) == 0) cargo.add(named(class_1802.field_27070, "render distance"));
            }
            case MINING -> {
                cargo.add(dmg(class_1802.field_8387, r, 20, 70));
                cargo.add(cnt(class_1802.field_8810, r, 8, 32));
                cargo.add(cnt(class_1802.field_33400, r, 1, 6));
                if (r.method_43048(4) == 0) cargo.add(named(class_1802.field_8407, "diamonds at level 12"));
                if (r.method_43048(12) == 0) cargo.add(dmg(class_1802.field_8403, r, 20, 60));
                if (r.method_43048(25) == 0) cargo.add(named(class_1802.field_8477, "level 12"));
            }
            case FARM -> {
                cargo.add(cnt(class_1802.field_8861, r, 3, 16));
                cargo.add(cnt(class_1802.field_8317, r, 8, 32));
                cargo.add(cnt(class_1802.field_8229, r, 1, 5));
                cargo.add(cnt(class_1802.field_8324, r, 1, 8));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "food"));
                if (r.method_43048(18) == 0) cargo.add(named(class_1802.field_8071, "special food"));
            }
            case REDSTONE -> {
                cargo.add(cnt(class_1802.field_8725, r, 8, 32));
                cargo.add(cnt(class_1802.field_8865, r, 1, 3));
                cargo.add(cnt(class_1802.field_8619, r, 1, 3));
                cargo.add(new class_1799(class_1802.field_8249));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "secret door tutorial"));
                if (r.method_43048(14) == 0) cargo.add(named(class_1802.field_8251, "it points behind you"));
            }
            case NETHER -> {
                cargo.add(dmg(class_1802.field_8884, r, 30, 70));
                cargo.add(cnt(class_1802.field_8281, r, 1, 3));
                cargo.add(cnt(class_1802.field_8695, r, 1, 4));
                cargo.add(cnt(class_1802.field_8511, r, 2, 8));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "hell gate"));
                if (r.method_43048(16) == 0) cargo.add(named(class_1802.field_22421, "wrong block"));
            }
            // The richest theme: seven unconditional stacks plus six independent chance rolls.
            case CASTLE -> {
                cargo.add(cnt(class_1802.field_8695, r, 3, 8));
                cargo.add(cnt(class_1802.field_8687, r, 2, 6));
                // The count of 1 to 3 is set before naming. named mutates and returns the same
                // stack, so the value dmg sets on the blade survives the naming.
                cargo.add(named(class_1802.field_8477, 1 + r.method_43048(3), "the king's hoard"));
                cargo.add(named(dmg(class_1802.field_8371, r, 0, 25), "the king's blade"));
                cargo.add(named(class_1802.field_8102, "the long bow"));
                cargo.add(cnt(class_1802.field_8107, r, 12, 32));
                cargo.add(new class_1799(class_1802.field_8463));
                if (r.method_43048(2) == 0) cargo.add(named(class_1802.field_8862, "the crown"));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8523, "royal mail"));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8802, "heirloom"));
                if (r.method_43048(4) == 0) cargo.add(named(class_1802.field_8058, "the king's armour"));
                if (r.method_43048(6) == 0) cargo.add(new class_1799(class_1802.field_8367));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "castle plan"));
            }
            case TREEHOUSE -> {
                cargo.add(cnt(class_1802.field_8279, r, 1, 4));
                cargo.add(cnt(class_1802.field_8600, r, 4, 16));
                cargo.add(dmg(class_1802.field_8102, r, 30, 70));
                cargo.add(cnt(class_1802.field_8107, r, 2, 10));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "tree base"));
                if (r.method_43048(18) == 0) cargo.add(class_1802.field_8075.method_7854());
            }
            // Has no chance rolls. Apart from the cnt counts and the dmg value in the next case,
            // the contents of both two-bed themes are fixed.
            case TWO_BED_OURS -> {
                cargo.add(named(class_1802.field_8091, "mine"));
                cargo.add(cnt(class_1802.field_8229, r, 1, 3));
                cargo.add(cnt(class_1802.field_8810, r, 2, 8));
                cargo.add(named(class_1802.field_8895, "our base"));
            }
            case TWO_BED_THEIRS -> {
                cargo.add(named(dmg(class_1802.field_8387, r, 20, 60), "theirs"));
                cargo.add(cnt(class_1802.field_8279, r, 1, 2));
                cargo.add(new class_1799(class_1802.field_8606));
                cargo.add(named(class_1802.field_8407, "where did they go"));
            }
            case DOG -> {
                cargo.add(cnt(class_1802.field_8606, r, 1, 5));
                cargo.add(cnt(class_1802.field_8511, r, 1, 3));
                cargo.add(named(class_1802.field_8745, "old collar"));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "sit here"));
                if (r.method_43048(12) == 0) cargo.add(class_1802.field_8075.method_7854());
            }
            case SPAWN -> {
                cargo.add(dmg(class_1802.field_8406, r, 30, 70));
                cargo.add(dmg(class_1802.field_8647, r, 30, 70));
                cargo.add(cnt(class_1802.field_8583, r, 3, 8));
                cargo.add(named(class_1802.field_8407, "new world"));
                if (r.method_43048(10) == 0) cargo.add(named(class_1802.field_8251, "spawn"));
            }
            // Every stack here except the last roll is unconditional, so this theme always
            // contributes at least seven stacks.
            case FIRST_HOUSE -> {
                cargo.add(named(class_1802.field_8091, "first sword"));
                cargo.add(named(class_1802.field_8647, "first pickaxe"));
                // A fixed count of 64 with a name; unlike cnt, this takes no draw.
                cargo.add(named(class_1802.field_8831, 64, "important dirt"));
                cargo.add(new class_1799(class_1802.field_8279));
                cargo.add(class_1802.field_8075.method_7854());
                cargo.add(named(class_1802.field_8407, "last played"));
                cargo.add(named(class_1802.field_8895, "home"));
                if (r.method_43048(4) == 0) cargo.add(named(class_1802.field_8606, "best dog"));
            }
            case STATUE -> {
                cargo.add(cnt(class_1802.field_19044, r, 8, 24));
                cargo.add(dmg(class_1802.field_8868, r, 30, 70));
                cargo.add(new class_1799(class_1802.field_17518));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "statue plan"));
                if (r.method_43048(14) == 0) cargo.add(named(class_1802.field_8267, "face"));
            }
            case BRIDGE -> {
                cargo.add(new class_1799(class_1802.field_8533));
                cargo.add(cnt(class_1802.field_8600, r, 3, 12));
                cargo.add(cnt(class_1802.field_8229, r, 1, 2));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8895, "other side"));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "finish later"));
            }
            // Matches EMOTIONAL's stacks but adds a dmg stack and makes the "secret" stack
            // unconditional, with its note at 1 in 3 instead of 1 in 4.
            case PAINTING -> {
                cargo.add(cnt(class_1802.field_8695, r, 1, 3));
                cargo.add(cnt(class_1802.field_8725, r, 4, 16));
                cargo.add(dmg(class_1802.field_8371, r, 20, 60));
                cargo.add(named(class_1802.field_8448, "secret"));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "nobody knows"));
                if (r.method_43048(20) == 0) cargo.add(named(class_1802.field_8606, "best dog"));
            }
            case LAVA -> {
                cargo.add(cnt(class_1802.field_8280, r, 8, 24));
                cargo.add(new class_1799(class_1802.field_8550));
                cargo.add(cnt(class_1802.field_8261, r, 1, 3));
                cargo.add(dmg(class_1802.field_8528, r, 20, 60));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "cool lava house"));
                if (r.method_43048(16) == 0) cargo.add(named(class_1802.field_8814, "bad idea"));
            }
            case ROLLERCOASTER -> {
                cargo.add(new class_1799(class_1802.field_8045));
                cargo.add(cnt(class_1802.field_8129, r, 8, 24));
                cargo.add(cnt(class_1802.field_8848, r, 1, 6));
                cargo.add(cnt(class_1802.field_8725, r, 3, 12));
                if (r.method_43048(3) == 0) cargo.add(named(class_1802.field_8407, "fun ride"));
                // This roll is separate from the one above, so both can hit and add two
                // class_1802.field_8407 stacks.
                if (r.method_43048(8) == 0) cargo.add(named(class_1802.field_8407, "do not ride alone"));
            }
            case FORAGE -> {
                cargo.add(cnt(class_1802.field_8229, r, 3, 8));
                cargo.add(cnt(class_1802.field_8176, r, 2, 5));
                cargo.add(cnt(class_1802.field_8179, r, 3, 9));
                cargo.add(cnt(class_1802.field_8279, r, 2, 6));
                cargo.add(cnt(class_1802.field_16998, r, 3, 10));
                // Unnamed, unlike FARM's special-food roll, and counted 1 to 2 through cnt.
                if (r.method_43048(3) == 0) cargo.add(cnt(class_1802.field_8071, r, 1, 2));
                if (r.method_43048(8) == 0) cargo.add(named(class_1802.field_8463, "for the road"));
            }
        }
    }

    // The shared middle of the loot table.
    private static void common(List<class_1799> cargo, class_5819 r, int n) {
        // Each pass adds exactly one stack, so n passes give n stacks. Values 0 to 16 map to fixed
        // cases, and the remaining value splits again.
        for (int i = 0; i < n; i++) {
            switch (r.method_43048(18)) {
                case 0 -> cargo.add(cnt(class_1802.field_8229, r, 2, 6));
                case 1 -> cargo.add(cnt(class_1802.field_8279, r, 2, 5));
                case 2 -> cargo.add(cnt(class_1802.field_8179, r, 2, 6));
                case 3 -> cargo.add(cnt(class_1802.field_8512, r, 2, 5));
                case 4 -> cargo.add(cnt(class_1802.field_8261, r, 1, 4));
                case 5 -> cargo.add(cnt(class_1802.field_8176, r, 1, 3));
                case 6 -> cargo.add(cnt(class_1802.field_8423, r, 3, 9));
                case 7 -> cargo.add(cnt(class_1802.field_8551, r, 4, 12));
                case 8 -> cargo.add(cnt(class_1802.field_20412, r, 8, 48));
                case 9 -> cargo.add(cnt(class_1802.field_8118, r, 4, 24));
                case 10 -> cargo.add(cnt(class_1802.field_8810, r, 3, 24));
                case 11 -> cargo.add(cnt(class_1802.field_8713, r, 2, 12));
                case 12 -> cargo.add(cnt(class_1802.field_8600, r, 2, 16));
                case 13 -> cargo.add(dmg(class_1802.field_8647, r, 40, 90));
                case 14 -> cargo.add(dmg(class_1802.field_8387, r, 20, 70));
                case 15 -> cargo.add(dmg(class_1802.field_8528, r, 20, 70));
                case 16 -> cargo.add(cnt(class_1802.field_8620, r, 1, 3));
                // Reached only for 17. One in 5 of those gives 1 to 2 class_1802.field_8687,
                // otherwise 8 to 32 class_1802.field_8831, so the first comes up 1 in 90 per pass
                // overall.
                default -> {
                    if (r.method_43048(5) == 0) cargo.add(cnt(class_1802.field_8687, r, 1, 2));
                    else cargo.add(cnt(class_1802.field_8831, r, 8, 32));
                }
            }
        }
    }

    // ── Item constructors ─────────────────────────────────────────────────────

    private static class_1799 emotional(class_5819 r) {
        // Eight outcomes, with 7 falling to the default. Several reuse names given by themed, so a
        // FIRST_HOUSE chest can end up with two "first sword" stacks.
        return switch (r.method_43048(8)) {
            case 0 -> new class_1799(class_1802.field_8477);
            case 1 -> named(class_1802.field_8407, "first day");
            case 2 -> named(class_1802.field_8407, "last played");
            case 3 -> named(class_1802.field_8606, "best dog");
            case 4 -> named(class_1802.field_8647, "first pickaxe");
            case 5 -> named(class_1802.field_8091, "first sword");
            case 6 -> named(class_1802.field_8895, "home");
            default -> named(class_1802.field_8557, "broken time");
        };
    }

    /**
     * Six outcomes, reached from fill on a 1 in 9 roll; value 5 falls to the default.
     */
    private static class_1799 unsettling(class_5819 r) {
        return switch (r.method_43048(6)) {
            case 0 -> named(class_1802.field_8407, "you were here");
            case 1 -> named(class_1802.field_8407, "do not turn around");
            case 2 -> named(class_1802.field_8895, "not your world");
            case 3 -> named(class_1802.field_8251, "it points to spawn");
            case 4 -> named(class_1802.field_8606, "it waited");
            default -> named(class_1802.field_8091, "too late");
        };
    }

    // ── Primitives ────────────────────────────────────────────────────────────

    static class_1799 named(class_1792 item, String name) {
        return named(new class_1799(item), name);
    }
    static class_1799 named(class_1792 item, int count, String name) {
        return named(new class_1799(item, count), name);
    }
    /**
     * Sets the class_9334.field_49631 component to literal text and returns the same stack it was
     * given, which lets calls nest around cnt or dmg results. The other two overloads build a
     * fresh stack and delegate here.
     */
    static class_1799 named(class_1799 stack, String name) {
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }
    static class_1799 cnt(class_1792 item, class_5819 r, int min, int max) {
        // The count is min plus a draw in 0..max-min, inclusive at both ends, so 3 and 10 give 3 +
        // 0..7, that is 3 to 10. Math.max keeps the bound at least 1, so a max below min returns
        // min.
        return new class_1799(item, min + r.method_43048(Math.max(1, max - min + 1)));
    }
    static class_1799 dmg(class_1792 item, class_5819 r, int minPct, int maxPct) {
        class_1799 stack = new class_1799(item);
        // Only stacks for which method_7963 holds are changed; others come back as built.
        if (stack.method_7963()) {
            int pct = minPct + r.method_43048(Math.max(1, maxPct - minPct + 1));
            // Integer division rounds down: a method_7936 of 250 with pct 70 gives 175, and pct 0
            // gives 0.
            stack.method_7974((stack.method_7936() * pct) / 100);
        }
        return stack;
    }

    // Puts each stack in a random slot, probing forward for a free one; drops it if the chest is full.
    private static void scatter(class_2595 chest, List<class_1799> cargo, class_5819 r) {
        int size = chest.method_5439();
        for (class_1799 stack : cargo) {
            // Null and empty entries are skipped, so they take no slot.
            if (stack == null || stack.method_7960()) continue;
            int slot = r.method_43048(size);
            // Probes at most size slots, wrapping with modulo. In a 27-slot chest starting at slot
            // 26 with 26 taken, the next probe is 0. Stacks already in the chest count as occupied
            // and are never overwritten.
            for (int tries = 0; tries < size && !chest.method_5438(slot).method_7960(); tries++) {
                slot = (slot + 1) % size;
            }
            // Checked again because the loop also ends after size probes with every slot taken. In
            // that case the stack is left out without notice.
            if (chest.method_5438(slot).method_7960()) chest.method_5447(slot, stack);
        }
    }

}
