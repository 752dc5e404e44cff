package com.example.emoteselect.client.render;

import com.geckolib.renderer.GeoObjectRenderer;

public class HotdogGeoRenderer extends GeoObjectRenderer<HotdogAnimatable, Integer> {
	public HotdogGeoRenderer() {
		super(new HotdogGeoModel());
	}

	// Each player and emote keeps its own animation state (see ClientEmoteState.renderId)
	@Override
	public long getInstanceId(HotdogAnimatable animatable, Integer renderId) {
		return renderId;
	}
}
