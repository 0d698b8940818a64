// Stand-in for Minecraft's DataComponentTypes (class_9334): only the components the loss mod uses.
package net.minecraft;

public final class class_9334 {
    private class_9334() {}

    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9302> field_49606 = new class_9331<>("written_book_content");
    public static final class_9331<class_9291> field_49614 = new class_9331<>("lodestone_tracker");
}
