// Stand-in for Minecraft's MusicTracker (class_1142): the target of MusicTrackerMixin. No music plays here,
// so stopping it changes nothing.
package net.minecraft;

public class class_1142 {
    public void method_4859() {}
}
