// Stand-in for Minecraft's MobEntity (class_1308): only what the loss mod uses. A mob runs its
// target and goal selectors and walks its navigation each tick unless its AI is disabled.
package net.minecraft;

public class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();
    public final class_1355 field_6185 = new class_1355();
    protected int field_6194;
    private final class_1408 navigation = new class_1408(this);
    private boolean aiDisabled;
    private boolean persistent;
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    protected void method_5959() {}

    /**
     * Always empty here; Minecraft's mob gives what it holds.
     */
    @Override public class_1799 method_5998(class_1268 hand) { return class_1799.EMPTY; }

    public void method_5977(boolean disabled) { aiDisabled = disabled; }

    public boolean method_5987() { return aiDisabled; }

    public void method_5971() { persistent = true; }

    /** Whether the mob never despawns (read by the host and tests). */
    public boolean isPersistent() { return persistent; }

    public boolean method_5974(double distance) { return true; }

    public boolean method_17326() { return false; }

    protected class_3414 method_5994() { return null; }

    public class_1408 method_5942() { return navigation; }

    public class_1309 method_5968() { return target; }

    public void method_5980(class_1309 target) { this.target = target; }

    @Override public void method_5773() {
        if (!aiDisabled) {
            if (target != null && (!target.method_5805() || target.method_31481())) target = null;
            field_6185.tick();
            field_6201.tick();
            navigation.tick();
        }
        super.method_5773();
    }
}
