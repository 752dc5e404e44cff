/*
 * Replaces the red damage flash on living entities with a configurable tint. At each return, the
 * vanilla result of getModelTint goes through HitColorState.applyEntityHitColor. When
 * shouldUseHitColor holds, getOverlayCoords returns coordinates with the hurt flag false, so the
 * red overlay disappears while the white overlay progress still applies.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.HitColorState;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/*
 * Getroffene Entities mit der eigenen Trefferfarbe tönen statt mit dem roten Overlay.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererHitColorMixin {
    /**
     * Injecting at RETURN lets vanilla compute its tint first, which is then passed in and
     * possibly replaced.
     */
    @Inject(method = "getModelTint", at = @At("RETURN"), cancellable = true)
    private void emoteselect$hitColorTint(LivingEntityRenderState state, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(HitColorState.applyEntityHitColor(state, cir.getReturnValue()));
    }

    @Inject(method = "getOverlayCoords", at = @At("HEAD"), cancellable = true)
    private static void emoteselect$noRedOverlay(LivingEntityRenderState state, float whiteOverlayProgress, CallbackInfoReturnable<Integer> cir) {
        if (HitColorState.shouldUseHitColor(state)) {
            // u keeps the white flash progress, as used by a swelling creeper; v(false) selects
            // the not-hurt row, which drops the red.
            cir.setReturnValue(OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(false)));
        }
    }
}
