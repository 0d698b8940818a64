// Stand-in for Minecraft's Wolf (class_1493): a plain mob.
package net.minecraft;

public class class_1493 extends class_1308 {
    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }

    private class_1657 owner;
    private boolean sitting, inSittingPose;

    public void method_6170(class_1657 owner) { this.owner = owner; }

    /** The wolf's owner. */
    public class_1657 owner() { return owner; }

    public void method_24346(boolean sitting) { this.sitting = sitting; }

    /** Whether the wolf was told to sit. */
    public boolean isSitting() { return sitting; }

    public void method_6179(boolean inSittingPose) { this.inSittingPose = inSittingPose; }
}
