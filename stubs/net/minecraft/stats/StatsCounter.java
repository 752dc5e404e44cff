// Stand-in for Minecraft's statistics of the local player: values the server sent, 0 until then.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) {
        return this.values.getOrDefault(stat, 0);
    }

    public void setValue(Stat<?> stat, int value) {
        this.values.put(stat, value);
    }
}
