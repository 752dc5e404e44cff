/*
 * Adjusts the fog data vanilla has already computed, once setupFog returns. When the no-fog effect
 * or widget is on, all fog distances are pushed out to at least a million blocks. Otherwise, if
 * better fog is on and the camera is in open air without blindness, darkness or world darkening,
 * the biome's configured colour and density are applied. These values ease from the previous
 * biome's over 1.5 seconds, using static transition state shared across calls.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.UiWidget;
import com.example.emoteselect.client.VisualEffect;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.material.FogType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FogRenderer.class)
public abstract class FogRendererMixin {
	/**
	 * Length of the biome-to-biome fog blend, in wall-clock milliseconds.
	 */
	private static final long TRANSITION_MILLIS = 1500L;
	/**
	 * An empty id means no biome has been seen yet, so the first biome starts at its target values
	 * with no fade.
	 */
	private static String currentBiomeId = "";
	private static int startColor = 0xFFFFFFFF;
	private static int targetColor = 0xFFFFFFFF;
	private static float startDensity = 1.0F;
	private static float targetDensity = 1.0F;
	private static long transitionStartedAt = 0L;

	@Inject(method = "setupFog", at = @At("RETURN"))
	private void emoteselect$noFog(Camera camera, int renderDistance, DeltaTracker deltaTracker, float darkenWorldAmount, ClientLevel level, CallbackInfoReturnable<FogData> cir) {
		FogData fogData = cir.getReturnValue();
		boolean noFog = EmoteSelectPreferences.isVisualEffectEnabled(VisualEffect.NO_FOG)
			|| EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.NO_FOG.id());
		if (!noFog) {
			applyBetterFog(camera, level, fogData, darkenWorldAmount);
			return;
		}

		// Takes the larger of one million and the render distance in blocks (chunks times 16), so
		// fog always starts beyond view.
		float fogDistance = Math.max(1_000_000.0F, renderDistance * 16.0F);
		fogData.environmentalStart = fogDistance;
		fogData.environmentalEnd = fogDistance;
		fogData.renderDistanceStart = fogDistance;
		fogData.renderDistanceEnd = fogDistance;
		fogData.skyEnd = fogDistance;
		fogData.cloudEnd = fogDistance;
	}

	private void applyBetterFog(Camera camera, ClientLevel level, FogData fogData, float darkenWorldAmount) {
		if (!EmoteSelectPreferences.isVisualEffectEnabled(VisualEffect.BETTER_FOG)) {
			return;
		}
		Minecraft minecraft = Minecraft.getInstance();
		// Vanilla fog is kept while blindness, darkness or world darkening applies, and likewise
		// inside water, lava or powder snow below.
		if (minecraft.player != null && (minecraft.player.hasEffect(MobEffects.BLINDNESS) || minecraft.player.hasEffect(MobEffects.DARKNESS) || darkenWorldAmount > 0.01F)) {
			return;
		}
		FogType fluidType = camera.getFluidInCamera();
		if (fluidType == FogType.WATER || fluidType == FogType.LAVA || fluidType == FogType.POWDER_SNOW) {
			return;
		}
		String biomeId = level.getBiome(camera.blockPosition()).unwrapKey().map(key -> key.identifier().toString()).orElse("");
		// A biome without a registry key leaves vanilla fog unchanged.
		if (biomeId.isEmpty()) {
			return;
		}

		FogProfile profile = interpolatedProfile(biomeId);
		int color = profile.color();
		// Unpacks the 0xRRGGBB channels into floats from 0 to 1, with alpha forced to 1.
		fogData.color.set(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, 1.0F);
		float density = Math.max(0.0F, Math.min(2.0F, profile.density()));
		// Near-zero density removes distance fog and also avoids dividing by zero below.
		if (density <= 0.01F) {
			fogData.environmentalStart = 1_000_000.0F;
			fogData.environmentalEnd = 1_000_000.0F;
			fogData.renderDistanceStart = 1_000_000.0F;
			fogData.renderDistanceEnd = 1_000_000.0F;
			return;
		}

		// Distances are divided by density: 2 halves them and pulls fog closer, while 0.5 doubles
		// them.
		float densityFactor = 1.0F / density;
		fogData.environmentalStart *= densityFactor;
		fogData.environmentalEnd *= densityFactor;
		fogData.renderDistanceStart *= densityFactor;
		fogData.renderDistanceEnd *= densityFactor;
	}

	private FogProfile interpolatedProfile(String biomeId) {
		long now = System.currentTimeMillis();
		EmoteSelectPreferences.FogSetting targetSetting = EmoteSelectPreferences.betterFogSetting(biomeId);
		// On a biome change the blend starts from whatever is shown right now, even mid-blend, so
		// switching back and forth never jumps.
		if (!biomeId.equals(currentBiomeId)) {
			FogProfile previousProfile = currentBiomeId.isEmpty()
				? new FogProfile(targetSetting.color(), targetSetting.density())
				: lerpProfile(now);
			currentBiomeId = biomeId;
			startColor = previousProfile.color();
			startDensity = previousProfile.density();
			targetColor = targetSetting.color();
			targetDensity = targetSetting.density();
			transitionStartedAt = now;
		} else {
			// In the same biome the targets are refreshed without restarting the timer, so changed
			// settings apply at once once the blend has finished.
			targetColor = targetSetting.color();
			targetDensity = targetSetting.density();
		}
		return lerpProfile(now);
	}

	private FogProfile lerpProfile(long now) {
		// A start time of 0 means no blend has begun, so progress is full; otherwise elapsed time
		// over 1500 ms is clamped to the range 0 to 1.
		float progress = transitionStartedAt == 0L ? 1.0F : Math.min(1.0F, Math.max(0.0F, (now - transitionStartedAt) / (float) TRANSITION_MILLIS));
		// Smoothstep easing
		progress = progress * progress * (3.0F - 2.0F * progress);
		return new FogProfile(lerpColor(startColor, targetColor, progress), startDensity + (targetDensity - startDensity) * progress);
	}

	/**
	 * Blends each 8-bit channel linearly with rounding; the result always has full alpha, whatever
	 * the inputs' alpha.
	 */
	private int lerpColor(int from, int to, float progress) {
		int redFrom = (from >> 16) & 0xFF;
		int greenFrom = (from >> 8) & 0xFF;
		int blueFrom = from & 0xFF;
		int redTo = (to >> 16) & 0xFF;
		int greenTo = (to >> 8) & 0xFF;
		int blueTo = to & 0xFF;
		int red = Math.round(redFrom + (redTo - redFrom) * progress);
		int green = Math.round(greenFrom + (greenTo - greenFrom) * progress);
		int blue = Math.round(blueFrom + (blueTo - blueFrom) * progress);
		return 0xFF000000 | red << 16 | green << 8 | blue;
	}

	private record FogProfile(int color, float density) {
	}
}
