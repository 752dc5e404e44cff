/*
 * Rewrites the colour argument, index 4 (the last int in the descriptor), of the submitLayer calls
 * in renderLayers. The first call gets ArmorVisibilityState.applyAlpha; the second gets the
 * overload with true. Per the file's comment, the slot and hit state that these colours depend on
 * are set by HumanoidArmorLayerMixin around renderArmorPiece.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.ArmorVisibilityState;

import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/*
 * Rüstungsfarbe beim Einreichen: Sichtbarkeit als Alpha und Treffer-Rotton
 * (Slot und Treffer setzt HumanoidArmorLayerMixin um renderArmorPiece).
 */
@Mixin(EquipmentLayerRenderer.class)
public abstract class EquipmentLayerRendererMixin {
    private static final String SUBMIT_LAYER = "Lnet/minecraft/client/renderer/entity/layers/EquipmentLayerRenderer;submitLayer(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/resources/Identifier;I)V";

    /**
     * Ordinal 0 is the first submitLayer call in renderLayers.
     */
    @ModifyArg(method = "renderLayers", at = @At(value = "INVOKE", target = SUBMIT_LAYER, ordinal = 0), index = 4)
    private int emoteselect$armorLayerColor(int color) {
        return ArmorVisibilityState.applyAlpha(color);
    }

    /**
     * Ordinal 1 is the second submitLayer call, which the handler name treats as the trim.
     */
    @ModifyArg(method = "renderLayers", at = @At(value = "INVOKE", target = SUBMIT_LAYER, ordinal = 1), index = 4)
    private int emoteselect$armorTrimColor(int color) {
        return ArmorVisibilityState.applyAlpha(color, true);
    }
}
