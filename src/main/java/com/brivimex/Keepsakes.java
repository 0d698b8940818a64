/*
 * Defines the six named items that count as keepsakes and looks for them in a stack list, a chest
 * or a player's inventory. stack() builds the item with its name text as a component, and
 * matches() compares a stack's base item and method_7964 string against the same pair.
 * HouseMotherEntity uses matches to find a chest holding any keepsake.
 */
package com.brivimex;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

public final class Keepsakes {
    private Keepsakes() {}

    /** One named item per friend, recognized by base item and name. */
    public enum Keepsake {
        JOURNAL(class_1802.field_8598, "Lena's Journal"),
        TAG(class_1802.field_8448, "Daisy's Tag"),
        COUNTER(class_1802.field_38747, "Theo's Counter"),
        CHARM(class_1802.field_8288, "Sam's Charm"),
        SPYGLASS(class_1802.field_27070, "Jonas's Spyglass"),
        BELL(class_1802.field_16315, "Adam's Bell");

        final class_1792 base;
        final String name;

        Keepsake(class_1792 base, String name) {
            this.base = base;
            this.name = name;
        }

        /** The keepsake at the given friend index. */
        public static Keepsake forFriend(int i) {
            // Order follows declaration; an index outside 0 to 5 throws
            // ArrayIndexOutOfBoundsException.
            return values()[i];
        }

        public class_1799 stack() {
            class_1799 s = new class_1799(base);
            s.method_57379(class_9334.field_49631, class_2561.method_43470(name).method_27692(class_124.field_1065));
            return s;
        }

        public boolean matches(class_1799 s) {
            // Null and empty stacks never match, and neither does the right name on another base
            // item or the right item with other name text.
            return s != null && !s.method_7960() && s.method_31574(base) && s.method_7964().getString().equals(name);
        }
    }

    /**
     * True only if each of the six matches some stack; an empty list gives false, and extra or
     * repeated stacks don't matter.
     */
    public static boolean allPresent(List<class_1799> stacks) {
        outer:
        for (Keepsake k : Keepsake.values()) {
            for (class_1799 s : stacks) {
                if (k.matches(s)) continue outer;
            }
            return false;
        }
        return true;
    }

    /** How many of the six keepsakes this player is carrying right now (inventory only). */
    public static int countHeld(class_1657 player) {
        // Counts distinct keepsakes, not stacks: two copies of one add 1, so the result runs from
        // 0 to 6.
        int n = 0;
        class_1661 inv = player.method_31548();
        outer:
        for (Keepsake k : Keepsake.values()) {
            for (int i = 0; i < inv.method_5439(); i++) {
                if (k.matches(inv.method_5438(i))) {
                    n++;
                    continue outer;
                }
            }
        }
        return n;
    }
}
