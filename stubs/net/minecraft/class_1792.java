// Stand-in for Minecraft's Item (class_1792): only what the loss mod uses.
package net.minecraft;

public class class_1792 implements class_1935 {
    final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    /** The item's registry id, known from the key its settings carry. */
    public class_2960 id() { return settings.key.method_29177(); }

    String translationKey() {
        class_2960 id = id();
        return (settings.blockPrefixed ? "block." : "item.") + id.method_12836() + "." + id.method_12832();
    }

    @Override public class_1792 method_8389() { return this; }

    public class_1799 method_7854() { return new class_1799(this); }

    @Override public String toString() { return "Item{" + id() + "}"; }

    /**
     * These settings only keep the values given; Minecraft's build them into the item's default
     * components.
     */
    public static class class_1793 {
        class_5321<class_1792> key;
        int maxCount = 64;
        int maxDamage;
        class_1814 rarity = class_1814.field_8906;
        boolean fireproof;
        boolean blockPrefixed;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        public class_1793 method_24359() {
            this.fireproof = true;
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        public class_1793 method_63685() {
            this.blockPrefixed = true;
            return this;
        }
    }
}
