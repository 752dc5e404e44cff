// Stand-in for Minecraft's player (avatar) render state.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public int id;
    public boolean isInvisible;
}
