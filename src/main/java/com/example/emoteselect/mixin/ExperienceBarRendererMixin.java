/*
 * Replaces the second blitSprite call in the experience bar's extractBackground with the
 * blitSprite overload that takes a colour. The sprite is then tinted with WidgetColors.xpBarColor.
 * With the XP bar widget off, that returns the white 0xFFFFFFFF passed in, so the sprite is drawn
 * with its normal colours.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.WidgetColors;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.ExperienceBarRenderer;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/*
 * XP-Leiste: den Fortschritt in der eigenen Farbe (oder Regenbogen) zeichnen.
 */
@Mixin(ExperienceBarRenderer.class)
public abstract class ExperienceBarRendererMixin {
    /**
     * Ordinal 1 picks the second matching blitSprite call in extractBackground; the first one is
     * left alone.
     */
    @Redirect(
            method = "extractBackground",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V",
                    ordinal = 1
            )
    )
    private void emoteselect$xpBarColor(GuiGraphicsExtractor graphics, RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        // A redirect replaces the call entirely, so this line is the only draw of that sprite.
        // Position and size are passed through unchanged.
        graphics.blitSprite(pipeline, sprite, x, y, width, height, WidgetColors.xpBarColor(0xFFFFFFFF));
    }
}
