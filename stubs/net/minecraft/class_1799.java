// Stand-in for Minecraft's ItemStack (class_1799): only what the loss mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    /** The empty stack. */
    static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    /**
     * A new stack starts here with no components, while Minecraft's starts with its item's default
     * components.
     */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public int getCount() { return count; }

    public boolean method_7960() { return item == null || count <= 0; }

    public boolean method_31574(class_1792 item) { return this.item == item; }

    public boolean method_31573(class_6862<class_1792> tag) { return item != null && tag.contains(item); }

    public void method_7934(int amount) { count -= amount; }

    public boolean method_7963() { return item != null && item.settings.maxDamage > 0; }

    public int method_7936() { return item == null ? 0 : item.settings.maxDamage; }

    /**
     * Stores the value as given; Minecraft's clamps damage between zero and the item's maximum
     * damage.
     */
    public void method_7974(int damage) { this.damage = damage; }

    /** The wear on a damageable stack. */
    public int damage() { return damage; }

    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }

    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43471(item.translationKey());
    }

    @Override public String toString() {
        return count + " " + (item == null ? "air" : item.id()) + (components.containsKey(class_9334.field_49631) ? " \"" + method_7964().getString() + "\"" : "");
    }
}
