// Stand-in for Minecraft's local player: the one this client controls, with its statistics.
package net.minecraft.client.player;

import net.minecraft.stats.StatsCounter;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(Level level, String name) {
        super(level, name);
    }

    public StatsCounter getStats() {
        return this.stats;
    }
}
