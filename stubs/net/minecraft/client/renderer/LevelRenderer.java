// Stand-in for Minecraft's level renderer: the outline of the block under the crosshair, with its colour and line width (mixin target).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public class LevelRenderer {
    private void renderBlockOutline(PoseStack poseStack, LevelRenderState state) {
        renderHitOutline(poseStack, 0x66000000, 1.0F);
    }

    /**
     * Draws nothing; Minecraft draws the outline lines.
     */
    private void renderHitOutline(PoseStack poseStack, int color, float lineWidth) {
    }
}
