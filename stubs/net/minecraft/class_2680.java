// Stand-in for Minecraft's BlockState (class_2680): a block with its property values. States are
// values: two states of the same block with the same properties are equal.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() { return block; }

    public boolean method_27852(class_2248 block) { return this.block == block; }

    public boolean method_26215() { return block == class_2246.field_10124; }

    public class_2498 method_26231() { return block.settings.sounds; }

    /**
     * Ignores world and pos and answers from the block's settings, where Minecraft judges from the
     * state's shape.
     */
    public boolean method_26212(class_1937 world, class_2338 pos) { return block.settings.full; }

    public boolean method_45474() { return block.settings.replaceable; }

    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }

    public class_3610 method_26227() { return new class_3610(block.settings.fluid); }

    /** Whether the block stops entities: solid, and not an open door or gate. */
    boolean blocksMotion() {
        return block.settings.solid && !Boolean.TRUE.equals(values.get(class_2741.field_12537));
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) value;
    }

    /**
     * A property the block lacks is added here, where Minecraft throws IllegalArgumentException;
     * any value is taken, not only the property's allowed ones.
     */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new class_2680(block, copy);
    }

    public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }

    public Collection<class_2769<?>> method_28501() { return values.keySet(); }

    @Override public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.values.equals(values);
    }

    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override public String toString() { return block.id() + (values.isEmpty() ? "" : values.toString()); }
}
