// Stand-in for Minecraft's game renderer: the active post effect (mixin target of render).
package net.minecraft.client.renderer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;

public class GameRenderer {
    private Identifier postEffectId;
    private boolean effectActive;

    /**
     * Draws nothing; Minecraft renders the level and the GUI here.
     */
    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
    }
}
