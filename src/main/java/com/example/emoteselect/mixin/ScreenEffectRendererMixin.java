/*
 * Moves the first-person fire overlay down when the low-fire effect is enabled. It wraps
 * submitFire in a pose push with a translation at its start and a pop at its end.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.VisualEffect;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Mit dem Low-Fire-Effekt wird das Feuer-Overlay auf dem Bildschirm
 * nach unten verschoben.
 */
@Mixin(ScreenEffectRenderer.class)
public abstract class ScreenEffectRendererMixin {
    @Inject(method = "submitFire", at = @At("HEAD"))
    private static void emoteselect$lowFirePush(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            TextureAtlasSprite sprite,
            CallbackInfo ci
    ) {
        if (EmoteSelectPreferences.isVisualEffectEnabled(VisualEffect.LOW_FIRE)) {
            poseStack.pushPose();
            // The -0.38 y translation shifts the overlay down. pushPose keeps the shift from
            // reaching anything drawn after submitFire.
            poseStack.translate(0.0f, -0.38f, 0.0f);
        }
    }

    @Inject(method = "submitFire", at = @At("RETURN"))
    private static void emoteselect$lowFirePop(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            TextureAtlasSprite sprite,
            CallbackInfo ci
    ) {
        // The pop is guarded by the same preference check as the push. The pose stack stays
        // balanced only if that setting does not change while submitFire runs.
        if (EmoteSelectPreferences.isVisualEffectEnabled(VisualEffect.LOW_FIRE)) {
            poseStack.popPose();
        }
    }
}
