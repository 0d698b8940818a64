// Stand-in for Minecraft's LivingEntityRenderState (class_10042): a render state with the walk of the limbs.
package net.minecraft;

public class class_10042 extends class_10017 {
    public float field_53450; // limb frequency
    public float field_53451; // limb amplitude multiplier
}
