/*
 * Draws custom-geometry emotes and cosmetics as a layer of the player renderer. submit looks up
 * the player's active emote and cosmetics; an active emote is drawn alone, otherwise each non-aura
 * custom-geometry cosmetic is drawn. renderEmote fills the shared HotdogAnimatable's thread-local
 * slots and resets its controllers when the animation name for that render id changes. It then
 * runs a GeckoLib pass that copies the player model's limb rotations onto matching bones. Pet jump
 * state and the last animation name are kept per render id in static maps.
 */
package com.example.emoteselect.client.render;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.client.ActiveEmote;
import com.example.emoteselect.client.ClientEmoteState;
import com.example.emoteselect.client.EmoteSelectPreferences;
import com.geckolib.renderer.base.BoneSnapshots;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Entity;

public class HotdogEmoteLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
	/**
	 * Length of a pet's jump window in game ticks, which is two seconds at the normal 20 ticks per
	 * second.
	 */
	private static final int PET_JUMP_TICKS = 40;
	/**
	 * Render id to the game tick at which that pet's current jump window ends.
	 */
	private static final Map<Integer, Long> PET_JUMP_UNTIL = new HashMap<>();
	/**
	 * Whether the owner was off the ground on the previous call, so the take-off edge can be
	 * detected.
	 */
	private static final Map<Integer, Boolean> PET_WAS_AIRBORNE = new HashMap<>();
	/**
	 * Last animation name used per render id; a change triggers a controller reset.
	 */
	private static final Map<Integer, String> LAST_ANIMATION = new HashMap<>();

	private final HotdogGeoRenderer renderer = new HotdogGeoRenderer();

	public HotdogEmoteLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {
		super(renderer);
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, AvatarRenderState playerRenderState, float limbSwing, float limbSwingAmount) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.level == null || playerRenderState.isInvisible) {
			return;
		}

		ActiveEmote active = ClientEmoteState.get(playerRenderState.id, minecraft.level.getGameTime());
		Iterable<ActiveEmote> cosmetics = ClientEmoteState.getCosmetics(playerRenderState.id, minecraft.level.getGameTime());
		// Nothing to draw when there is neither an active emote nor any cosmetic.
		if (active == null && !cosmetics.iterator().hasNext()) {
			return;
		}
		// Aura cosmetics and types without custom geometry are not drawn by this layer.
		if (active != null && active.type().customGeometry() && !ClientEmoteState.isAuraCosmetic(active.type())) {
			this.renderEmote(poseStack, submitNodeCollector, lightCoords, playerRenderState, active);
		}
		// An active emote hides the cosmetics
		if (active != null) {
			return;
		}
		for (ActiveEmote emote : cosmetics) {
			if (emote.type().customGeometry() && !ClientEmoteState.isAuraCosmetic(emote.type())) {
				this.renderEmote(poseStack, submitNodeCollector, lightCoords, playerRenderState, emote);
			}
		}
	}

	private void renderEmote(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, AvatarRenderState playerRenderState, ActiveEmote active) {
		// The push and pop bracket the mirror scale so it cannot leak into later layers.
		poseStack.pushPose();
		// Set before the pass so the controller and model read this emote; the finally block
		// clears it even if rendering throws, so no stale emote carries over to the next render on
		// this thread.
		HotdogAnimatable.INSTANCE.setCurrentEmote(active.type());
		try {
			// Mirror the turtle pet onto the other shoulder
			if (active.type() == EmoteType.SCHILDKROETEN_PET && EmoteSelectPreferences.isTurtlePetRightShoulder()) {
				// A negative x scale flips the model left to right.
				poseStack.scale(-1.0F, 1.0F, 1.0F);
			}
			Minecraft minecraft = Minecraft.getInstance();
			PlayerModel model = this.getParentModel();
			long gameTime = minecraft.level.getGameTime();
			float partialTickTime = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
			String currentAnimation = animationFor(minecraft, playerRenderState, active, gameTime);
			HotdogAnimatable.INSTANCE.setCurrentAnimation(currentAnimation);
			// The id combines the player id and the emote type, so each cosmetic on one player
			// keeps separate animation state.
			int renderId = ClientEmoteState.renderId(playerRenderState.id, active.type());
			String previousAnimation = LAST_ANIMATION.put(renderId, currentAnimation);
			// The first render has no previous name, so it resets too; e.g. a turtle pet switching
			// from its base animation to "wenn_springen" restarts its controllers, while an
			// unchanged name keeps playing.
			if (!Objects.equals(previousAnimation, currentAnimation)) {
				HotdogAnimatable.INSTANCE.resetAnimation(renderId);
			}
			// The emote's elapsed seconds drive animation time, and the callback edits bone
			// snapshots before drawing.
			this.renderer.performRenderPass(HotdogAnimatable.INSTANCE, renderId, poseStack, submitNodeCollector, null, lightCoords, active.elapsedSeconds(gameTime, partialTickTime), (info, snapshots) -> {
				if (active.type() == EmoteType.WEB_HANG) {
					snapshots.ifPresent("bipedRig", snapshot -> {
						snapshot.setRotation(0.0F, 0.0F, 0.0F);
						snapshot.setTranslation(0.0F, 46.0F, -2.0F);
					});
					snapshots.ifPresent("bone", snapshot -> snapshot.setTranslation(0.0F, -36.0F, 0.0F));
				}
				// HUHN_COSMETIC swaps sides: its right leg bone follows the player's left leg and
				// its left leg bone follows the right.
				if (active.type() == EmoteType.HUHN_COSMETIC) {
					copyBonePose(snapshots, "bipedRightLeg", model.leftLeg);
					copyBonePose(snapshots, "bipedLeftLeg", model.rightLeg);
				} else {
					copyBonePose(snapshots, "bipedRightLeg", model.rightLeg);
					copyBonePose(snapshots, "bipedLeftLeg", model.leftLeg);
				}
				copyBonePose(snapshots, "bipedRightArm", model.rightArm);
				copyBonePose(snapshots, "bipedLeftArm", model.leftArm);
				copyBonePose(snapshots, "bipedBody", model.body);
				copyHeadBonePose(snapshots, model.head);
			});
		} finally {
			HotdogAnimatable.INSTANCE.clearCurrentEmote();
			poseStack.popPose();
		}
	}

	private static void copyBonePose(BoneSnapshots snapshots, String boneName, ModelPart part) {
		snapshots.ifPresent(boneName, snapshot -> snapshot.setRotation(part.xRot, part.yRot, part.zRot));
	}

	private static void copyHeadBonePose(BoneSnapshots snapshots, ModelPart part) {
		// Pitch and yaw are negated and roll is copied as is, unlike copyBonePose, which copies
		// all three unchanged.
		snapshots.ifPresent("bipedHead", snapshot -> snapshot.setRotation(-part.xRot, -part.yRot, part.zRot));
	}

	/**
	 * Returns a pet's jump animation inside the window after its owner leaves the ground,
	 * otherwise its normal one. E.g. take-off at tick 1000 stores 1040, and ticks 1000 to 1040
	 * inclusive return the jump name even after landing.
	 */
	private static String animationFor(Minecraft minecraft, AvatarRenderState playerRenderState, ActiveEmote active, long gameTime) {
		String jumpAnimation = petJumpAnimation(active.type());
		if (jumpAnimation == null) {
			return active.type().animationName();
		}
		Entity entity = minecraft.level.getEntity(playerRenderState.id);
		int renderId = ClientEmoteState.renderId(playerRenderState.id, active.type());
		// An entity not found in the level counts as grounded.
		boolean airborne = entity != null && !entity.onGround();
		boolean wasAirborne = PET_WAS_AIRBORNE.getOrDefault(renderId, false);
		// Only a grounded-to-airborne change opens a window, so staying in the air does not extend
		// it.
		boolean jumpStarted = airborne && !wasAirborne;
		if (jumpStarted) {
			PET_JUMP_UNTIL.put(renderId, gameTime + PET_JUMP_TICKS);
		}
		PET_WAS_AIRBORNE.put(renderId, airborne);
		Long jumpUntil = PET_JUMP_UNTIL.get(renderId);
		if (jumpUntil != null && gameTime <= jumpUntil && gameTime >= jumpUntil - PET_JUMP_TICKS) {
			return jumpAnimation;
		}
		return active.type().animationName();
	}

	/**
	 * Only SCHILDKROETEN_PET and SLIME_PET have jump variants; null means none.
	 */
	private static String petJumpAnimation(EmoteType type) {
		return switch (type) {
			case SCHILDKROETEN_PET -> "wenn_springen";
			case SLIME_PET -> "wenn_spieler_springt";
			default -> null;
		};
	}
}
