// Stand-in for Minecraft's experience bar: its background and progress sprites (mixin target).
package net.minecraft.client.gui.contextualbar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class ExperienceBarRenderer {
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("hud/experience_bar_background");
    private static final Identifier PROGRESS = Identifier.withDefaultNamespace("hud/experience_bar_progress");

    public void extractBackground(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int x = graphics.guiWidth() / 2 - 91;
        int y = graphics.guiHeight() - 29;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND, x, y, 182, 5);
        // Progress is always drawn zero wide here, whatever the player's experience.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PROGRESS, x, y, 0, 5);
    }
}
