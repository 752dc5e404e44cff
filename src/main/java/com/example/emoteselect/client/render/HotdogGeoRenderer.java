package com.example.emoteselect.client.render;

import com.geckolib.renderer.GeoObjectRenderer;
import com.geckolib.renderer.base.RenderPassInfo;

public class HotdogGeoRenderer extends GeoObjectRenderer<HotdogAnimatable, Integer> {
	public HotdogGeoRenderer() {
		super(new HotdogGeoModel());
	}

	// Each player and emote keeps its own animation state (see ClientEmoteState.renderId)
	@Override
	public long getInstanceId(HotdogAnimatable animatable, Integer renderId) {
		return renderId;
	}

	// The player layer pose is flipped and lifted; stand the model back on the player's feet
	@Override
	public void adjustRenderPose(RenderPassInfo info) {
		info.poseStack().translate(0.0F, 1.501F, 0.0F);
		info.poseStack().scale(-1.0F, -1.0F, 1.0F);
	}
}
