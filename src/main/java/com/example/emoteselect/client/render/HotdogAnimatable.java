/*
 * Provides a single shared GeckoLib animatable that every emote render pass uses. Before a pass,
 * callers put the emote and an optional animation name into thread-local slots. The controller
 * reads those slots to choose either a looping or a play-and-hold animation. clearCurrentEmote
 * empties both slots afterwards. Per-render animation state lives in the singleton instance cache,
 * keyed by render id, so resetAnimation affects one id only.
 */
package com.example.emoteselect.client.render;

import com.example.emoteselect.EmoteType;
import com.geckolib.animatable.SingletonGeoAnimatable;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;

public final class HotdogAnimatable implements SingletonGeoAnimatable {
	public static final HotdogAnimatable INSTANCE = new HotdogAnimatable();
	/**
	 * Thread-local, so a value set for one render pass on one thread is never seen by another
	 * thread; HotdogEmoteLayer sets it before each pass and clears it in a finally block.
	 */
	private static final ThreadLocal<EmoteType> CURRENT_EMOTE = new ThreadLocal<>();
	private static final ThreadLocal<String> CURRENT_ANIMATION = new ThreadLocal<>();

	private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

	private HotdogAnimatable() {
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>("hotdog", state -> {
			EmoteType emote = CURRENT_EMOTE.get();
			String animationName = CURRENT_ANIMATION.get();
			// With no explicit name set, the emote's own animation is used, or HOTDOG's when no
			// emote is set either.
			if (animationName == null) {
				animationName = emote != null ? emote.animationName() : EmoteType.HOTDOG.animationName();
			}
			// Wings, pets, halos and the web hang loop; everything else plays once and holds the last frame
			RawAnimation animation = emote == EmoteType.LAVA_WINGS
				|| emote == EmoteType.ENGEL_FLUEGEL
				|| emote == EmoteType.VOID_WING
				|| emote == EmoteType.BEE_PET
				|| emote == EmoteType.SCHILDKROETEN_PET
				|| emote == EmoteType.SLIME_PET
				|| emote == EmoteType.KANINCHEN_PET
				|| emote == EmoteType.DUCK_PET
				|| emote == EmoteType.DUCK_PET_YELLOW
				|| emote == EmoteType.WEB_HANG
				|| emote == EmoteType.ENGELS_RING
				|| emote == EmoteType.VOID_HALO
				? RawAnimation.begin().thenLoop(animationName)
				: RawAnimation.begin().thenPlayAndHold(animationName);
			// The chosen animation is returned on every controller call, so whichever name is
			// currently set keeps playing.
			return state.setAndContinue(animation);
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	/**
	 * Resets every controller registered for that render id, so a newly chosen animation starts
	 * from its first frame instead of resuming the old one.
	 */
	public void resetAnimation(int renderId) {
		this.cache.getManagerForId(renderId).getAnimationControllers().values().forEach(AnimationController::reset);
	}

	public void setCurrentEmote(EmoteType emote) {
		CURRENT_EMOTE.set(emote);
	}

	public void setCurrentAnimation(String animationName) {
		CURRENT_ANIMATION.set(animationName);
	}

	public void clearCurrentEmote() {
		CURRENT_EMOTE.remove();
		CURRENT_ANIMATION.remove();
	}

	/**
	 * Never returns null: with no emote set on this thread it falls back to HOTDOG, which the
	 * model needs to build its resource ids.
	 */
	public EmoteType currentEmote() {
		EmoteType emote = CURRENT_EMOTE.get();
		return emote != null ? emote : EmoteType.HOTDOG;
	}
}
