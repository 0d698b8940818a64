// Stand-in for Minecraft's DamageSource (class_1282): what deals damage (a damage type) and who.
package net.minecraft;

public class class_1282 {
    private final String type;
    private final class_1297 attacker;

    /** A source of the given damage type (for example "mob_attack", "freeze", "lava"). */
    public class_1282(String type, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public class_1297 method_5529() { return attacker; }

    public boolean method_48789(class_6862<String> tag) { return tag.contains(type); }

    @Override public String toString() { return "DamageSource{" + type + "}"; }
}
