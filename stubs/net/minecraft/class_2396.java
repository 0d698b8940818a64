// Stand-in for Minecraft's ParticleType (class_2396): a kind of particle.
package net.minecraft;

public class class_2396<T extends class_2394> {
    final String id;

    class_2396(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
