/*
 * Rewrites the colour (index 1) and line width (index 2) of renderHitOutline calls in
 * renderBlockOutline. With the block outline widget on, WidgetColors gives the saved colour, or a
 * time-cycling hue that keeps the saved alpha, and the saved width. Otherwise the vanilla values
 * pass through.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.WidgetColors;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/*
 * Block-Umrandung: eigene Farbe (oder Regenbogen) und Linienbreite.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererBlockOutlineMixin {
    private static final String RENDER_HIT_OUTLINE = "Lnet/minecraft/client/renderer/LevelRenderer;renderHitOutline(Lcom/mojang/blaze3d/vertex/PoseStack;IF)V";

    @ModifyArg(method = "renderBlockOutline", at = @At(value = "INVOKE", target = RENDER_HIT_OUTLINE), index = 1)
    private int emoteselect$outlineColor(int color) {
        return WidgetColors.blockOutlineColor(color);
    }

    /**
     * The saved width replaces the vanilla width outright; it does not scale it.
     */
    @ModifyArg(method = "renderBlockOutline", at = @At(value = "INVOKE", target = RENDER_HIT_OUTLINE), index = 2)
    private float emoteselect$outlineWidth(float lineWidth) {
        return WidgetColors.blockOutlineWidth(lineWidth);
    }
}
