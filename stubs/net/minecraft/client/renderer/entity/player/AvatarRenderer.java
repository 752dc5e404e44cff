// Stand-in for Minecraft's player renderer: the player model and its render layers, submitted for each player in a frame.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer implements RenderLayerParent<AvatarRenderState, PlayerModel> {
    private final PlayerModel model = new PlayerModel();
    private final List<RenderLayer<AvatarRenderState, PlayerModel>> layers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public AvatarRenderer() {
        for (LivingEntityRenderLayerRegistrationCallback callback : LivingEntityRenderLayerRegistrationCallback.EVENT.listeners()) {
            callback.registerRenderLayers(this, layer -> this.layers.add((RenderLayer<AvatarRenderState, PlayerModel>) layer));
        }
    }

    @Override
    public PlayerModel getModel() {
        return this.model;
    }

    public void submit(Player player, PoseStack poseStack, SubmitNodeCollector collector) {
        AvatarRenderState state = new AvatarRenderState();
        state.id = player.getId();
        this.model.setupAnim(state);
        for (RenderLayer<AvatarRenderState, PlayerModel> layer : this.layers) {
            // Light is fixed at full brightness here rather than sampled from the world.
            layer.submit(poseStack, collector, 0xF000F0, state, player.getYRot(), 0.0F);
        }
    }

    public void extractRenderState(Player player, AvatarRenderState state, float partialTick) {
        // Only the id and name tag are copied; Minecraft fills in position, pose, skin and more.
        state.id = player.getId();
        state.nameTag = player.getName();
    }

    /**
     * Draws nothing here.
     */
    protected void submitNameTag(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
    }
}
