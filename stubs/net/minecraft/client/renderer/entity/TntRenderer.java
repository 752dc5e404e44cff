// Stand-in for Minecraft's primed TNT renderer: inert (mixin target).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class TntRenderer {
    /**
     * Submits nothing here, while Minecraft's renderer submits the primed TNT block.
     */
    public void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
    }
}
