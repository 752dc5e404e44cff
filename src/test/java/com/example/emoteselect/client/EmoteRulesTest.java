/*
 * Checks the rules under emote playback without a launched client. BlockbenchHumanoidAnimator
 * poses six model parts from an emote's animation file at a time in seconds. ClientEmoteState
 * starts, replaces and expires emotes and cosmetics per entity id at a given game tick.
 * ActiveEmote measures progress over the EmoteSettings duration, and EmoteType splits into body
 * emotes and cosmetics. Expected angles are derived from the keyframes quoted in the comments.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.emoteselect.EmoteType;

import java.util.Arrays;

import net.minecraft.client.model.geom.ModelPart;
import org.junit.jupiter.api.Test;

/** The rules emote playback rests on: state, timing, render ids, kinds and the Blockbench sampling. */
class EmoteRulesTest {
    /**
     * Converts degrees to radians, since the keyframes are given in degrees and the ModelPart
     * rotations are compared in radians.
     */
    private static final float DEG = (float) Math.PI / 180.0F;
    /**
     * JUnit creates a new instance for each test, so every test starts from fresh parts.
     */
    private final ModelPart head = new ModelPart();
    private final ModelPart body = new ModelPart();
    private final ModelPart rightArm = new ModelPart();
    private final ModelPart leftArm = new ModelPart();
    private final ModelPart rightLeg = new ModelPart();
    private final ModelPart leftLeg = new ModelPart();

    @Test
    void theAnimatorSamplesBetweenTwoKeyframesOfTheAnimationFile() {
        // winken.animation.json, bipedRightArm rotation: 0.0 -> [0,0,0], 0.4 -> [0,0,140]
        apply(EmoteType.WINKEN, 0.1F);
        // 0.1 s is a quarter of the way to 0.4 s, so a quarter of 140 degrees: 35.
        assertEquals(35.0F * DEG, rightArm.zRot, 1.0E-4F);
        assertEquals(0.0F, rightArm.xRot);
        // klatschen.animation.json holds the animation "winken": 0.3 -> [-70,-20,0], 0.6 -> [-70,-35,0]
        apply(EmoteType.KLATSCHEN, 0.45F);
        // 0.45 s lies halfway between 0.3 and 0.6, so y is halfway from -20 to -35: -27.5 degrees.
        assertEquals(-27.5F * DEG, rightArm.yRot, 1.0E-4F);
    }

    @Test
    void theAnimatorLoopsHoldsMovesAndLeavesPartsWithoutABone() {
        // anbeten loops over 2 s: 2.5 s samples as 0.5 s, between -170 and -120
        apply(EmoteType.ANBETEN, 2.5F);
        // -145 is the midpoint of -170 and -120.
        assertEquals(-145.0F * DEG, rightArm.xRot, 1.0E-4F);
        // winken does not loop: past its end it holds the last keyframe
        apply(EmoteType.WINKEN, 3.0F);
        // The last keyframe's z rotation is 0.
        assertEquals(0.0F, rightArm.zRot, 1.0E-6F);
        // Blockbench y points up, the model's down: 0.0 -> [0,0,0], 0.5 -> [0,4,0] gives y -2 at 0.25 s
        ModelPart fresh = new ModelPart();
        // A fresh part goes in the head position, so the check sees only this sampling.
        BlockbenchHumanoidAnimator.apply(fresh, body, rightArm, leftArm, rightLeg, leftLeg, EmoteType.I_LOVE_CHICKENNUGGET, 0.25F);
        assertEquals(-2.0F, fresh.y, 1.0E-4F);
        // winken animates only the right arm; the others keep their pose, emotes without a file change nothing
        leftArm.zRot = 0.3F;
        apply(EmoteType.WINKEN, 0.2F);
        apply(EmoteType.T_POSE, 0.2F);
        // Neither call touched the left arm.
        assertEquals(0.3F, leftArm.zRot);
    }

    @Test
    void startingReplacesStopsOrRestartsAndInfiniteEmotesRunOn() {
        ClientEmoteState.start(1, EmoteType.T_POSE, 200L); // infinite, no animation file
        assertEquals(EmoteType.T_POSE, ClientEmoteState.get(1, 100_000L).type());
        assertNull(ClientEmoteState.get(2, 100_000L));
        // A different type replaces the running emote.
        ClientEmoteState.start(1, EmoteType.SIT, 300L);
        assertEquals(EmoteType.SIT, ClientEmoteState.get(1, 301L).type());
        ClientEmoteState.start(1, EmoteType.SIT, 302L);
        // Starting the same type again at 302 stops SIT instead of restarting it.
        assertNull(ClientEmoteState.get(1, 302L));

        ClientEmoteState.start(1, EmoteType.WINKEN, 400L);
        ClientEmoteState.start(1, EmoteType.WINKEN, 430L);
        // Unlike SIT, a second WINKEN restarts from 430. It lasts 40 ticks, so it still runs at
        // 469 with the new start tick.
        assertEquals(430L, ClientEmoteState.get(1, 469L).startTick());
    }

    @Test
    void progressRunsOverTheSettingsDurationAndSecondsCountTheTicks() {
        assertEquals(60, EmoteSettings.load(EmoteType.HOTDOG).durationTicks());
        // T_POSE still has 30 ticks in its settings, though the test above shows it running on
        // long after.
        assertEquals(30, EmoteSettings.load(EmoteType.T_POSE).durationTicks());
        ActiveEmote hotdog = new ActiveEmote(EmoteType.HOTDOG, 100L);
        // HOTDOG lasts 60 ticks: (129 - 100 + 1.0) / 60 = 0.5.
        assertEquals(0.5F, hotdog.progress(129L, 1.0F), 1.0E-6F);
        // Past the end, progress is clamped to 1.
        assertEquals(1.0F, hotdog.progress(1000L, 0.5F));
        // (120 - 100 + 0.5) ticks at 20 per second = 1.025 s.
        assertEquals(1.025F, hotdog.elapsedSeconds(120L, 0.5F), 1.0E-6F);
    }

    @Test
    void cosmeticsAreKeptPerPlayerAndTypeAndTheirRenderIdsNeverCollide() {
        ClientEmoteState.toggleCosmetic(7, EmoteType.LAVA_WINGS, 0L);
        ClientEmoteState.toggleCosmetic(7, EmoteType.PARTICLE_HEART, 0L);
        ClientEmoteState.toggleCosmetic(8, EmoteType.LAVA_WINGS, 0L);
        assertEquals(2, ClientEmoteState.getCosmetics(7, 50_000L).size());
        // Cosmetics are kept apart from the body emote, which stays unset.
        assertNull(ClientEmoteState.get(7, 0L));
        assertEquals(EmoteType.LAVA_WINGS, ClientEmoteState.getCosmetic(8, EmoteType.LAVA_WINGS, 5L).type());
        // An unknown player gives an empty collection, not null.
        assertTrue(ClientEmoteState.getCosmetics(9, 0L).isEmpty());

        // The last type of one player stays below the first of the next.
        EmoteType[] types = EmoteType.values();
        assertTrue(ClientEmoteState.renderId(7, types[types.length - 1]) < ClientEmoteState.renderId(8, types[0]));
    }

    @Test
    void eachTypeIsOfOneKindAndNametagModifiersAreNoStyles() {
        long bodyEmotes = Arrays.stream(EmoteType.values()).filter(type -> !ClientEmoteState.isCosmetic(type)).count();
        // Every type that is not a cosmetic is a body emote, and there are 15 of them.
        assertEquals(15, bodyEmotes);
        assertTrue(ClientEmoteState.isNametagStyleCosmetic(EmoteType.NAMETAG_COLOR_EMBER));
        // Flipping and wave modify the tag without counting as a style.
        assertFalse(ClientEmoteState.isNametagStyleCosmetic(EmoteType.NAMETAG_FLIPPING));
        assertFalse(ClientEmoteState.isNametagStyleCosmetic(EmoteType.NAMETAG_MOD_WAVE));
    }

    private void apply(EmoteType type, float seconds) {
        BlockbenchHumanoidAnimator.apply(head, body, rightArm, leftArm, rightLeg, leftLeg, type, seconds);
    }
}
