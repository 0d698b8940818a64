// Stand-in for Minecraft's PlayerEntity (class_1657): only what the loss mod uses. A player keeps
// the chat and action-bar lines sent to it, for the host and tests to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final List<String> chat = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    private final List<class_2561> messages = new ArrayList<>();

    protected class_1657(class_1299<? extends class_1657> type, class_1937 world) {
        super(type, world);
    }

    public class_1661 method_31548() { return inventory; }

    @Override float eyeHeight() { return 1.62f; }

    public boolean method_68878() { return false; }

    @Override public class_1799 method_5998(class_1268 hand) { return inventory.method_5438(inventory.selectedSlot); }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
        (overlay ? actionBar : chat).add(message.getString());
    }

    /** The chat lines received, in order. */
    public List<String> chat() { return chat; }

    /** The action-bar lines received, in order. */
    public List<String> actionBar() { return actionBar; }

    /** Every message received, chat and action bar, as sent. */
    public List<class_2561> messages() { return messages; }

    public static class class_1658 {
        private final class_2561 message;

        public class_1658(class_2561 message) { this.message = message; }

        /** The line shown to the player whose sleep is refused. */
        public class_2561 message() { return message; }
    }
}
