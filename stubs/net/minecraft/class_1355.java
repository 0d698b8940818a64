// Stand-in for Minecraft's GoalSelector (class_1355): a mob's goals, run each tick in priority
// order, each only when it can.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_1355 {
    private record Entry(int priority, class_1352 goal) {}

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    void tick() {
        for (Entry e : goals) {
            // Unlike Minecraft, goals never block each other by control.
            if (e.goal().canRun()) e.goal().run();
        }
    }
}
