// Stand-in for Minecraft's TagKey (class_6862): a named set of things of one kind.
package net.minecraft;

import java.util.Set;

public final class class_6862<T> {
    private final String name;
    private final Set<T> members;

    class_6862(String name, Set<T> members) {
        this.name = name;
        this.members = members;
    }

    boolean contains(T value) { return members.contains(value); }

    @Override public String toString() { return "#" + name; }
}
