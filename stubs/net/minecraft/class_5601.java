// Stand-in for Minecraft's EntityModelLayer (class_5601): the name a model's data is registered under.
package net.minecraft;

public final class class_5601 {
    private final class_2960 id;
    private final String name;

    public class_5601(class_2960 id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override public String toString() { return id + "#" + name; }
}
