/*
 * Rewrites the colour (index 2) and speed (index 3) arguments of submitGlint calls in renderItem
 * through WidgetColors. With the custom glint widget on, the colour is replaced by the saved one
 * and the speed is multiplied by the saved factor; otherwise both pass through unchanged. No
 * ordinal is given, so every submitGlint call in renderItem is affected.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.WidgetColors;

import net.minecraft.client.renderer.entity.ItemRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/*
 * Eigener Glint: Farbe und Geschwindigkeit aus den Einstellungen.
 */
@Mixin(ItemRenderer.class)
public abstract class ItemRendererGlintMixin {
    private static final String SUBMIT_GLINT = "Lnet/minecraft/client/renderer/entity/ItemRenderer;submitGlint(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;IF)V";

    @ModifyArg(method = "renderItem", at = @At(value = "INVOKE", target = SUBMIT_GLINT), index = 2)
    private static int emoteselect$glintColor(int color) {
        return WidgetColors.glintColor(color);
    }

    @ModifyArg(method = "renderItem", at = @At(value = "INVOKE", target = SUBMIT_GLINT), index = 3)
    private static float emoteselect$glintSpeed(float speed) {
        return WidgetColors.glintSpeed(speed);
    }
}
