// Stand-in for Minecraft's ParticleTypes (class_2398): only the particles the loss mod uses.
package net.minecraft;

/**
 * Each type here is a plain object built from its id alone; in Minecraft these are entries of the
 * particle type registry.
 */
public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_11203 = new class_2400("large_smoke");
    public static final class_2400 field_11207 = new class_2400("enchant");
    public static final class_2396<class_2388> field_11217 = new class_2396<>("block");
    public static final class_2400 field_11237 = new class_2400("poof");
    public static final class_2400 field_11238 = new class_2400("end_rod");
    public static final class_2400 field_11247 = new class_2400("flame");
    public static final class_2400 field_11251 = new class_2400("smoke");
    public static final class_2400 field_22248 = new class_2400("soul");
    public static final class_2400 field_23956 = new class_2400("ash");
    public static final class_2400 field_28013 = new class_2400("snowflake");
}
