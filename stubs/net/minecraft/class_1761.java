// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab with its title, icon and entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entries;

    private class_1761(class_7913 builder) {
        this.displayName = builder.displayName;
        this.icon = builder.icon;
        this.entries = builder.entries;
    }

    /** The tab's title (read by the host and tests). */
    public class_2561 displayName() { return displayName; }

    /** The tab's icon (read by the host and tests). */
    public class_1799 icon() { return icon.get(); }

    /** The stacks the tab lists, in order, as the creative screen collects them. */
    public List<class_1799> displayStacks() {
        List<class_1799> stacks = new ArrayList<>();
        // The context is null here; Minecraft always passes one.
        entries.accept(null, new class_7704() {
            // Duplicates are kept; Minecraft throws on a stack added twice.
            @Override public void method_45420(class_1799 stack) { stacks.add(stack); }
            @Override public void method_45421(class_1935 item) { stacks.add(new class_1799(item)); }
        });
        return stacks;
    }

    public static class class_7913 {
        private class_2561 displayName;
        private Supplier<class_1799> icon;
        private class_7914 entries;

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 entries) {
            this.entries = entries;
            return this;
        }

        public class_1761 method_47324() { return new class_1761(this); }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(Object displayContext, class_7704 entries);
    }

    public interface class_7704 {
        void method_45420(class_1799 stack);

        void method_45421(class_1935 item);
    }
}
