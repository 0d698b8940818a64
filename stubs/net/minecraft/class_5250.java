// Stand-in for Minecraft's MutableText (class_5250): only what the loss mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting.add(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        formatting.addAll(Arrays.asList(formattings));
        return this;
    }

    /** The translation key, or null for a literal text (read by the host and tests). */
    public String key() { return key; }

    /** The formattings applied, in order (read by the host and tests). */
    public List<class_124> formatting() { return formatting; }

    @Override public String getString() {
        if (literal != null) return literal;
        if (args.length == 0) return key;
        // Args come after the key in brackets, unlike the game, which fills them into the
        // translation.
        return key + Arrays.stream(args)
                .map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a))
                .collect(Collectors.joining(", ", "[", "]"));
    }

    @Override public String toString() { return getString(); }
}
