// Stand-in for Minecraft's DamageSources (class_8109): only the sources the loss mod makes.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48812(class_1309 attacker) { return new class_1282("mob_attack", attacker); }

    public class_1282 method_48836() { return new class_1282("freeze", null); }
}
