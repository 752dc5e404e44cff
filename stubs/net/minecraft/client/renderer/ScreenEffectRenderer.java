// Stand-in for Minecraft's screen effect renderer: the first-person fire overlay (mixin target).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class ScreenEffectRenderer {
    /**
     * Draws nothing; Minecraft draws the burning overlay.
     */
    private static void submitFire(PoseStack poseStack, SubmitNodeCollector collector, TextureAtlasSprite sprite) {
    }
}
