/*
 * Before each frame, sets the game renderer's post effect to the mod's
 * "emoteselect:visual_effects" shader when visuals and the colour saturation widget are on, a
 * world is shown and no screen is open. It only fills an empty slot or one it already holds. When
 * the effect turns off, it only clears its own id, so a post effect set by anything else is left
 * alone.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.UiWidget;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererVisualPostMixin {
	private static final String TREE_NAMESPACE = "emoteselect";
	private static final String VISUAL_EFFECTS_PATH = "visual_effects";
	private static final Identifier VISUAL_EFFECTS_ID = Identifier.fromNamespaceAndPath(TREE_NAMESPACE, VISUAL_EFFECTS_PATH);

	/**
	 * Shadowed renderer fields, written directly so the renderer uses the chosen effect on this
	 * frame.
	 */
	@Shadow
	private Identifier postEffectId;

	@Shadow
	private boolean effectActive;

	@Inject(method = "render", at = @At("HEAD"))
	private void emoteselect$updateVisualPostEffect(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
		Minecraft minecraft = Minecraft.getInstance();
		boolean active = renderLevel
			&& minecraft.player != null
			&& minecraft.level != null
			&& minecraft.gui.screen() == null
			&& EmoteSelectPreferences.visualsEnabled()
			&& EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.COLOR_SATURATION.id());

		if (active) {
			// Only take over when no other post effect is set
			if (postEffectId == null || isTreeVisualPostEffect(postEffectId)) {
				postEffectId = VISUAL_EFFECTS_ID;
				effectActive = true;
			}
		} else if (isTreeVisualPostEffect(postEffectId)) {
			postEffectId = null;
			effectActive = false;
		}
	}

	private static boolean isTreeVisualPostEffect(Identifier id) {
		// Compares namespace and path separately, and null is never a match.
		return id != null && TREE_NAMESPACE.equals(id.getNamespace()) && VISUAL_EFFECTS_PATH.equals(id.getPath());
	}
}
