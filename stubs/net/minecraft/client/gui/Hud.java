// Stand-in for Minecraft's HUD: draws the registered HUD elements in order; the crosshair and texture overlays are the mixins' targets.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class Hud {
    private static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("hud/crosshair");

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        HudElementRegistry.extract(graphics, deltaTracker);
        extractCrosshair(graphics, deltaTracker);
    }

    /**
     * Drawn always here; Minecraft hides it outside first person.
     */
    private void extractCrosshair(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CROSSHAIR, (graphics.guiWidth() - 15) / 2, (graphics.guiHeight() - 15) / 2, 15, 15);
    }

    /**
     * Alpha is ignored here; Minecraft tints the overlay with it.
     */
    private void extractTextureOverlay(GuiGraphicsExtractor graphics, Identifier texture, float alpha) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, 0, 0, 0.0F, 0.0F, graphics.guiWidth(), graphics.guiHeight(),
                graphics.guiWidth(), graphics.guiHeight());
    }
}
