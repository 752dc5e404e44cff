/*
 * Hooks player rendering so NametagEffectRenderer can draw styled player nametags. After vanilla
 * fills a render state, the player's name is stored under the state's entity id. When the nametag
 * is about to be submitted, the styled renderer is offered the tag first. The state is extracted
 * before it is submitted, so the name is already stored when the tag is drawn.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.NametagEffectRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Spieler-Namensschilder: Name je Entity-ID merken und das Schild durch den
 * gestylten Namen ersetzen, wenn NametagEffectRenderer es übernimmt.
 */
@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererNametagMixin {
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void emoteselect$rememberName(Player player, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        // At TAIL, vanilla has already filled state.id, so the name is keyed by the same id that
        // submitNameTag later sees.
        NametagEffectRenderer.rememberPlayerName(state.id, player.getName().getString());
    }

    @Inject(method = "submitNameTag", at = @At("HEAD"), cancellable = true)
    private void emoteselect$styledNameTag(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState, CallbackInfo ci) {
        // Passes the inverse of the state's discrete (sneaking) flag. A true result means the
        // styled tag was drawn, so cancelling skips the vanilla tag; on false the vanilla tag is
        // drawn as usual.
        if (NametagEffectRenderer.render(state.id, state.nameTag, state.nameTagAttachment, state.lightCoords, !state.isDiscrete, poseStack, collector, cameraState)) {
            ci.cancel();
        }
    }
}
