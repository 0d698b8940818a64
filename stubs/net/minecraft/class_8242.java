// Stand-in for Minecraft's SignText (class_8242): the four lines of one side of a sign.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public final class class_8242 {
    private final class_2561[] lines;

    public class_8242() {
        this(new class_2561[] {class_2561.method_43470(""), class_2561.method_43470(""), class_2561.method_43470(""), class_2561.method_43470("")});
    }

    private class_8242(class_2561[] lines) { this.lines = lines; }

    public class_8242 method_49857(int line, class_2561 text) {
        class_2561[] copy = lines.clone();
        copy[line] = text;
        return new class_8242(copy);
    }

    /** The lines as strings. */
    public List<String> lines() { return Arrays.stream(lines).map(class_2561::getString).toList(); }
}
