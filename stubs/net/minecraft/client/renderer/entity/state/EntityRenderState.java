// Stand-in for Minecraft's per-frame entity render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public double distanceToCameraSq;
    public int lightCoords;
    public boolean isDiscrete;
    public Component nameTag;
    public Vec3 nameTagAttachment;
}
