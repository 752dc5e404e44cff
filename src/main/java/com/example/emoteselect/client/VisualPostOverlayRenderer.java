/*
 * Registers a HUD element whose render returns early unless a player and level exist, no screen is
 * open and visuals are enabled. renderColorAdjustment converts the hue, saturation, brightness and
 * contrast preferences into translucent full-screen colour fills.
 */
package com.example.emoteselect.client;

import java.awt.Color;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class VisualPostOverlayRenderer {
	private static final Identifier ID = Identifier.fromNamespaceAndPath("emoteselect", "visual_post_overlay");

	private VisualPostOverlayRenderer() {
	}

	public static void register() {
		// addFirst places this element ahead of the other HUD elements.
		HudElementRegistry.addFirst(ID, (graphics, deltaTracker) -> render(graphics));
	}

	private static void render(GuiGraphicsExtractor graphics) {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null || client.level == null || client.gui.screen() != null || !EmoteSelectPreferences.visualsEnabled()) {
			return;
		} else {
			graphics.guiWidth();
			graphics.guiHeight();
		}
	}

	private static void renderColorAdjustment(GuiGraphicsExtractor graphics, int width, int height) {
		float hue = EmoteSelectPreferences.colorSaturationHue();
		float saturation = EmoteSelectPreferences.colorSaturationSaturation();
		float brightness = EmoteSelectPreferences.colorSaturationBrightness();
		float contrast = EmoteSelectPreferences.colorSaturationContrast();
		// Values within 0.01 of neutral (hue 0, the rest 1) draw nothing.
		if (Math.abs(hue) < 0.01F && Math.abs(saturation - 1.0F) < 0.01F
				&& Math.abs(brightness - 1.0F) < 0.01F
				&& Math.abs(contrast - 1.0F) < 0.01F) {
			return;
		}
		// Below 1, brightness darkens with black, e.g. 0.5 gives alpha 55; above 1 it lightens
		// with white, e.g. 1.5 gives alpha 27.
		if (brightness < 1.0F) {
			int alpha = Math.round((1.0F - brightness) * 110.0F);
			graphics.fill(0, 0, width, height, alpha << 24);
		} else if (brightness > 1.0F) {
			int alpha = Math.round((brightness - 1.0F) * 54.0F);
			graphics.fill(0, 0, width, height, (alpha << 24) | 0xFFFFFF);
		}
		// Higher contrast adds black, lower contrast washes toward mid-grey.
		if (contrast > 1.0F) {
			int alpha = Math.round((contrast - 1.0F) * 42.0F);
			graphics.fill(0, 0, width, height, alpha << 24);
		} else if (contrast < 1.0F) {
			int alpha = Math.round((1.0F - contrast) * 36.0F);
			graphics.fill(0, 0, width, height, (alpha << 24) | 0x808080);
		}
		if (saturation > 1.0F || Math.abs(hue) > 0.01F) {
			// Negative hue wraps into 0-1 for HSBtoRGB; alpha is capped at 70, e.g. hue 0.5 and
			// saturation 1 give alpha 17.
			float displayHue = hue < 0 ? hue + 1.0F : hue;
			int rgb = java.awt.Color.HSBtoRGB(displayHue, Math.min(1.0F, saturation), 1.0F) & 0x00FFFFFF;
			int alpha = Math.round(Math.abs(hue) * 34.0F + Math.max(0.0F, saturation - 1.0F) * 28.0F);
			if (alpha > 0) {
				graphics.fill(0, 0, width, height, (Math.min(alpha, 70) << 24) | rgb);
			}
		} else if (saturation < 1.0F) {
			// Desaturation adds grey, up to alpha 92 at saturation 0.
			int alpha = Math.round((1.0F - saturation) * 92.0F);
			graphics.fill(0, 0, width, height, (alpha << 24) | 0x808080);
		}
	}
}
