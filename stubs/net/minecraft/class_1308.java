// Stand-in for Minecraft's MobEntity (class_1308): only what the loss mod uses.
package net.minecraft;

public class class_1308 extends class_1309 {
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    @Override public class_1799 method_5998(class_1268 hand) { return new class_1799(null); }

    public void method_5977(boolean disabled) { aiDisabled = disabled; }

    public boolean method_5987() { return aiDisabled; }
}
