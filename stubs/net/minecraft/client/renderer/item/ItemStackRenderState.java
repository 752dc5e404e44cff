// Stand-in for Minecraft's item render state: inert.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;

public class ItemStackRenderState {
    /**
     * Draws nothing, unlike Minecraft, which submits the item's model.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
    }
}
