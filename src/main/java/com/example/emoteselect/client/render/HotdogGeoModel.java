/*
 * Supplies the GeckoLib model, texture and animation ids, all in the "emoteselect" namespace, for
 * the emote set on HotdogAnimatable for the current thread. DUCK_PET_YELLOW reuses DUCK_PET's
 * geometry and animations but keeps its own texture. VOID_HALO picks one of three textures from
 * the game time.
 */
package com.example.emoteselect.client.render;

import com.example.emoteselect.EmoteType;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class HotdogGeoModel extends GeoModel<HotdogAnimatable> {
	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		// Reads the thread-local emote, not the render state, so the emote must be set before the
		// render pass.
		return Identifier.fromNamespaceAndPath("emoteselect", assetId(HotdogAnimatable.INSTANCE.currentEmote()));
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return Identifier.fromNamespaceAndPath("emoteselect", texturePath(HotdogAnimatable.INSTANCE.currentEmote()));
	}

	@Override
	public Identifier getAnimationResource(HotdogAnimatable animatable) {
		return Identifier.fromNamespaceAndPath("emoteselect", assetId(animatable.currentEmote()));
	}

	private static String assetId(EmoteType emote) {
		return emote == EmoteType.DUCK_PET_YELLOW ? EmoteType.DUCK_PET.id() : emote.id();
	}

	private static String texturePath(EmoteType emote) {
		if (emote != EmoteType.VOID_HALO) {
			return emote.texturePath();
		}
		// The void halo cycles through three texture frames every 10 ticks
		Minecraft minecraft = Minecraft.getInstance();
		// Without a level the time is 0, which selects the first frame.
		long gameTime = minecraft.level == null ? 0L : minecraft.level.getGameTime();
		// E.g. tick 25 gives 25 / 10 = 2 and 2 % 3 = 2, the third texture; tick 30 gives 3 % 3 = 0
		// and wraps back to the first.
		return switch ((int) ((gameTime / 10L) % 3L)) {
			case 0 -> "textures/emotes/void_halo/void_halo_0.png";
			case 1 -> "textures/emotes/void_halo/void_halo_1.png";
			default -> "textures/emotes/void_halo/void_halo_2.png";
		};
	}
}
