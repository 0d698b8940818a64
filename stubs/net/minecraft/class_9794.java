// Stand-in for Minecraft's JukeboxManager (class_9794): whether a jukebox's song plays.
package net.minecraft;

public final class class_9794 {
    private final boolean playing;

    class_9794(boolean playing) { this.playing = playing; }

    public boolean method_60754() { return playing; }
}
