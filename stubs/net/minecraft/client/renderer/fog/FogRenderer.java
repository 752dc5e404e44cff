// Stand-in for Minecraft's fog renderer: sets up a frame's fog (mixin target).
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;

public class FogRenderer {
    /**
     * Only the render distance shapes this fog; Minecraft also weighs the camera, level, effects
     * and darkening.
     */
    public FogData setupFog(Camera camera, int renderDistance, DeltaTracker deltaTracker, float darkenWorldAmount, ClientLevel level) {
        FogData fog = new FogData();
        fog.renderDistanceEnd = renderDistance * 16.0F;
        fog.environmentalEnd = fog.renderDistanceEnd;
        return fog;
    }
}
