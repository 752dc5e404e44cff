// Stand-in for Minecraft's frame timing: the stand-in always renders on a tick boundary.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        // Always 0; Minecraft gives the elapsed fraction of the current tick.
        return 0.0F;
    }
}
