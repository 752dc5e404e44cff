/*
 * Puts both the primed TNT renderer and the TNT minecart renderer behind
 * TntOptimizer.shouldRenderTnt. Because this one mixin lists both targets, the hook goes into each
 * class's submit method. It runs first and cancels the call when the optimizer refuses, so that
 * entity is not drawn for that frame.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.TntOptimizer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.TntMinecartRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Bei sehr viel TNT entfernte TNT-Blöcke und TNT-Loren nicht mehr zeichnen.
 */
@Mixin({TntRenderer.class, TntMinecartRenderer.class})
public abstract class TntRendererMixin {
    @Inject(method = "submit", at = @At("HEAD"), cancellable = true)
    private void emoteselect$cullTnt(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole vanilla submit, model and any extras alike.
        if (!TntOptimizer.shouldRenderTnt(state)) {
            ci.cancel();
        }
    }
}
