// Stand-in for Minecraft's TNT minecart renderer: inert (mixin target).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class TntMinecartRenderer {
    /**
     * Submits nothing here, while Minecraft's renderer submits the minecart.
     */
    public void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
    }
}
