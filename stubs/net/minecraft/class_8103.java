// Stand-in for Minecraft's DamageTypeTags (class_8103): only the tags the loss mod uses; the
// stand-in's damage types are named by strings.
package net.minecraft;

import java.util.Set;

public final class class_8103 {
    private class_8103() {}

    public static final class_6862<String> field_42242 = new class_6862<>("bypasses_invulnerability", Set.of("out_of_world", "generic_kill"));
    /**
     * Vanilla's tag holds more types.
     */
    public static final class_6862<String> field_42247 = new class_6862<>("is_projectile", Set.of("arrow", "trident"));
    public static final class_6862<String> field_42249 = new class_6862<>("is_fire", Set.of("in_fire", "on_fire", "lava"));
}
