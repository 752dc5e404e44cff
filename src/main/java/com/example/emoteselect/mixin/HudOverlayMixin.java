/*
 * Cancels texture overlays whose id contains "pumpkin" while the no-pumpkin-overlay effect is
 * enabled.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.VisualEffect;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class HudOverlayMixin {
	@Inject(method = "extractTextureOverlay", at = @At("HEAD"), cancellable = true)
	private void emoteselect$hidePumpkinOverlay(GuiGraphicsExtractor graphics, Identifier texture, float alpha, CallbackInfo ci) {
		// A plain substring test on the full id text, so "pumpkin" in either the namespace or the
		// path matches.
		if (EmoteSelectPreferences.isVisualEffectEnabled(VisualEffect.NO_PUMPKIN_OVERLAY) && texture.toString().contains("pumpkin")) {
			ci.cancel();
		}
	}
}
