/*
 * Poses the humanoid model for a running emote, after the vanilla animation has set up the pose
 * for the frame. The hook looks up the entity's active emote by id and game time and derives
 * progress and elapsed seconds from it. It then dispatches on the emote type, either to a local
 * pose method or to BlockbenchHumanoidAnimator. Several local poses lerp from or add to the values
 * already on the shared model parts, so they rely on running after the vanilla setup. The Handy
 * pose reads degree keyframes from piecewise tables and converts them to radians.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.client.ActiveEmote;
import com.example.emoteselect.client.BlockbenchHumanoidAnimator;
import com.example.emoteselect.client.ClientEmoteState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Hier lebt die eigentliche **Animationslogik**. HumanoidModel enthält die
 * Körperteile des Spielers und setupAnim wird jeden Frame aufgerufen.
 */
@Mixin(HumanoidModel.class)
public abstract class PlayerModelMixin {
    // Gemeinsame Körperteile aus Basis-Pose und Emote teilen sich dieselbe Modellgeometrie.
    @Shadow
    public ModelPart rightArm;

    @Shadow
    public ModelPart leftArm;

    @Shadow
    public ModelPart body;

    @Shadow
    public ModelPart head;

    @Shadow
    public ModelPart rightLeg;

    @Shadow
    public ModelPart leftLeg;

    /**
     * TAIL runs after vanilla setupAnim has written the walk and look pose, so emote values
     * override it or build on it.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
    private void emoteselect$setupAnim(HumanoidRenderState state, CallbackInfo ci) {
        // Die gleiche Datenpipeline rendert Spieler, Mobs und Rüstungsständer.
        // Nur echte Avatar-Zustände tragen eine Entity-ID, auf die unser gemeinsamer Emote-State zugreifen kann.
        if (state instanceof AvatarRenderState avatarState) {
            Minecraft client = Minecraft.getInstance();

            // Without a level there is no game time, so the emote can be neither looked up nor
            // timed, and the frame keeps the vanilla pose.
            if (client.level == null) {
                return;
            }

            ActiveEmote active =
                    ClientEmoteState.get(avatarState.id, client.level.getGameTime());

            // Null means this entity has no emote running at the current game time.
            if (active == null) {
                return;
            }

            /*
             * Timing wird einmal pro Frame berechnet:
             * - progress ist 0..1 (0 = Start, 1 = Ende)
             * - seconds ist die seit dem Start vergangene Zeit
             * - bite ist ein einzelner Sinusbogen über die ersten 66 % des Fortschritts
             * - settle ist der Restanteil (1 - progress)
             */
            float progress = active.progress(
                    client.level.getGameTime(),
                    client.getDeltaTracker().getGameTimeDeltaPartialTick(false)
            );
            float seconds = active.elapsedSeconds(
                    client.level.getGameTime(),
                    client.getDeltaTracker().getGameTimeDeltaPartialTick(false)
            );

            // Worked example: progress 0.33 gives 0.33 / 0.66 * PI = PI/2, so bite is 1. From 0.66
            // on, the argument stays at PI, so bite is about 0 for the last third.
            float bite = Mth.sin(Math.min(progress, 0.66f) / 0.66f * Mth.PI);
            float settle = 1.0f - progress;

            // Types not listed fall to the empty default and keep the vanilla pose.
            switch (active.type()) {
                case HOTDOG -> applyHotdogPose(bite, settle);
                case GAMING -> applyGamingPose(progress);
                case HANDY -> applyHandyPose(seconds);
                case ANBETEN -> applyAnbetenPose(seconds);
                case KLATSCHEN,
                        MINI_T_POSE,
                        WINKEN,
                        I_LOVE_CHICKENNUGGET,
                        AUF_STUHL_SITZEN,
                        HERSTELLUNG,
                        BUCH_LESEN,
                        WEB_HANG,
                        PIG -> BlockbenchHumanoidAnimator.apply(
                                head,
                                body,
                                rightArm,
                                leftArm,
                                rightLeg,
                                leftLeg,
                                active.type(),
                                seconds
                        );
                case T_POSE -> applyTPose(progress);
                case SIT -> applySitPose(progress);
                default -> {
                }
            }
        }
    }

    /**
     * Mth.lerp returns its second argument at delta 0. So settle 1 at the start gives -1.22 for
     * rightArm.xRot, and settle 0 at the end gives -1.75. The arms rise steadily over the emote,
     * while bite only swings the zRot and the head nod.
     */
    private void applyHotdogPose(float bite, float settle) {
        // Zeige den Hotdog beidhändig, zwischen Gesicht und Brust.
        rightArm.xRot = Mth.lerp(settle, -1.75f, -1.22f);
        leftArm.xRot = Mth.lerp(settle, -1.8f, -1.25f);
        rightArm.yRot = -0.35f;
        leftArm.yRot = 0.35f;
        rightArm.zRot = 0.18f + bite * 0.1f;
        leftArm.zRot = -0.18f - bite * 0.1f;
        // Added to the vanilla head pitch; it peaks at 0.18 rad when bite is 1, at progress 0.33.
        head.xRot += bite * 0.18f;
    }

    private void applyGamingPose(float progress) {
        // Controller greifen: Arme in Controller-Halt, leichte Mikrobewegung zur Simulation lebendigen Spiels.
        float pulse = Mth.sin(progress * Mth.TWO_PI * 5.0f);

        // pulse runs five full sine cycles over the emote and enters the two arms with opposite
        // sign, so one arm rises while the other drops. The head pitch is added to the vanilla
        // look direction rather than replacing it.
        head.xRot += 0.35f;
        rightArm.xRot = -0.96f + pulse * 0.08f;
        leftArm.xRot = -0.96f - pulse * 0.08f;
        rightArm.yRot = -0.28f;
        leftArm.yRot = 0.28f;
    }

    private void applyHandyPose(float seconds) {
        float[] right = handyRightArm(seconds);
        float[] left = handyLeftArm(seconds);

        // The keyframe tables are in degrees; DEG_TO_RAD turns them into the radians that
        // ModelPart rotations take.
        rightArm.xRot = right[0] * Mth.DEG_TO_RAD;
        rightArm.yRot = right[1] * Mth.DEG_TO_RAD;
        rightArm.zRot = right[2] * Mth.DEG_TO_RAD;
        leftArm.xRot = left[0] * Mth.DEG_TO_RAD;
        leftArm.yRot = left[1] * Mth.DEG_TO_RAD;
        leftArm.zRot = left[2] * Mth.DEG_TO_RAD;
        // The head tilt grows linearly over the first quarter second and then holds at 0.22 rad.
        // For example, 0.125 s gives 0.11.
        head.xRot += Mth.clamp(seconds / 0.25f, 0.0f, 1.0f) * 0.22f;
    }

    private void applyAnbetenPose(float seconds) {
        // After the animator poses the parts, every part is shifted by the same 8 units in y. This
        // moves the whole figure without changing the parts' positions relative to each other.
        BlockbenchHumanoidAnimator.apply(
                head,
                body,
                rightArm,
                leftArm,
                rightLeg,
                leftLeg,
                EmoteType.ANBETEN,
                seconds
        );
        head.y += 8.0f;
        body.y += 8.0f;
        rightArm.y += 8.0f;
        leftArm.y += 8.0f;
        rightLeg.y += 8.0f;
        leftLeg.y += 8.0f;
    }

    private void applyTPose(float progress) {
        // Arme innerhalb des ersten Viertels waagerecht zur Seite ausstrecken.
        float settle = Mth.clamp(progress / 0.25f, 0.0f, 1.0f);

        // settle reaches 1 at a quarter of the progress. At progress 0.125 it is 0.5, so zRot
        // lands halfway between the vanilla value and HALF_PI.
        rightArm.xRot = Mth.lerp(settle, rightArm.xRot, 0.0f);
        rightArm.yRot = Mth.lerp(settle, rightArm.yRot, 0.0f);
        rightArm.zRot = Mth.lerp(settle, rightArm.zRot, Mth.HALF_PI);

        leftArm.xRot = Mth.lerp(settle, leftArm.xRot, 0.0f);
        leftArm.yRot = Mth.lerp(settle, leftArm.yRot, 0.0f);
        leftArm.zRot = Mth.lerp(settle, leftArm.zRot, -Mth.HALF_PI);
    }

    private void applySitPose(float progress) {
        // Torso, Kopf und Arme absenken und die Beine nach vorn strecken.
        float settle = Mth.clamp(progress / 0.5f, 0.0f, 1.0f);

        // settle reaches 1 at half the progress. Offsets such as lerp(settle, y, y + 10) reduce to
        // y + 10 * settle, so at progress 0.25 the body sits 5 units past its vanilla y.
        body.xRot = Mth.lerp(settle, body.xRot, -0.567232f);
        body.y = Mth.lerp(settle, body.y, body.y + 10.0f);
        body.z = Mth.lerp(settle, body.z, body.z + 7.0f);
        head.y = Mth.lerp(settle, head.y, head.y + 10.0f);
        head.z = Mth.lerp(settle, head.z, head.z + 6.0f);

        rightArm.xRot = Mth.lerp(settle, rightArm.xRot, 0.599641f);
        rightArm.yRot = Mth.lerp(settle, rightArm.yRot, -0.12446466f);
        rightArm.zRot = Mth.lerp(settle, rightArm.zRot, 0.179645f);
        rightArm.y = Mth.lerp(settle, rightArm.y, rightArm.y + 10.0f);
        rightArm.z = Mth.lerp(settle, rightArm.z, rightArm.z + 5.0f);

        leftArm.xRot = Mth.lerp(settle, leftArm.xRot, 0.60369194f);
        leftArm.yRot = Mth.lerp(settle, leftArm.yRot, 0.09976477f);
        leftArm.zRot = Mth.lerp(settle, leftArm.zRot, -0.14344686f);
        leftArm.y = Mth.lerp(settle, leftArm.y, leftArm.y + 10.0f);
        leftArm.z = Mth.lerp(settle, leftArm.z, leftArm.z + 6.0f);

        // Both legs share the same pitch, while yaw and roll have mirrored signs, so the legs
        // swing forward symmetrically.
        rightLeg.xRot = Mth.lerp(settle, rightLeg.xRot, -1.525046f);
        rightLeg.yRot = Mth.lerp(settle, rightLeg.yRot, 0.30513242f);
        rightLeg.zRot = Mth.lerp(settle, rightLeg.zRot, 0.013751448f);
        rightLeg.y = Mth.lerp(settle, rightLeg.y, rightLeg.y + 10.0f);

        leftLeg.xRot = Mth.lerp(settle, leftLeg.xRot, -1.525046f);
        leftLeg.yRot = Mth.lerp(settle, leftLeg.yRot, -0.30513242f);
        leftLeg.zRot = Mth.lerp(settle, leftLeg.zRot, -0.013751448f);
        leftLeg.y = Mth.lerp(settle, leftLeg.y, leftLeg.y + 10.0f);
    }

    /**
     * A piecewise track with keyframes at 0, 0.25, 0.75, 1.0, 1.25, 7.25, 7.5 and 7.75 s; each
     * branch maps its span to a local 0..1 delta. At 0.5 s, the delta is (0.5 - 0.25) / 0.5 = 0.5,
     * so x = -46.8147 + 0.5 * 7.5 = -43.0647 degrees, with y and z unchanged.
     */
    private static float[] handyRightArm(float seconds) {
        // Negative seconds give a negative delta, which lerpRotation clamps to 0, so the arm stays
        // at rest.
        if (seconds < 0.25f) {
            return lerpRotation(
                    seconds / 0.25f,
                    0.0f,
                    0.0f,
                    0.0f,
                    -46.8147f,
                    -9.1822f,
                    -8.5182f
            );
        }

        if (seconds < 0.75f) {
            return lerpRotation(
                    (seconds - 0.25f) / 0.5f,
                    -46.8147f,
                    -9.1822f,
                    -8.5182f,
                    -39.3147f,
                    -9.1822f,
                    -8.5182f
            );
        }

        if (seconds < 1.0f) {
            return lerpRotation(
                    (seconds - 0.75f) / 0.25f,
                    -39.3147f,
                    -9.1822f,
                    -8.5182f,
                    -59.3147f,
                    -9.1822f,
                    -8.5182f
            );
        }

        if (seconds < 1.25f) {
            return lerpRotation(
                    (seconds - 1.0f) / 0.25f,
                    -59.3147f,
                    -9.1822f,
                    -8.5182f,
                    -51.8147f,
                    -9.1822f,
                    -8.5182f
            );
        }

        // The longest segment is a slow six-second drift between two held positions.
        if (seconds < 7.25f) {
            return lerpRotation(
                    (seconds - 1.25f) / 6.0f,
                    -51.8147f,
                    -9.1822f,
                    -8.5182f,
                    -64.1439f,
                    -8.7141f,
                    -5.4791f
            );
        }

        if (seconds < 7.5f) {
            return lerpRotation(
                    (seconds - 7.25f) / 0.25f,
                    -64.1439f,
                    -8.7141f,
                    -5.4791f,
                    0.1135f,
                    0.6964f,
                    -0.8282f
            );
        }

        // Past 7.75 s, the clamp pins the result at zero rotation.
        return lerpRotation(
                Mth.clamp((seconds - 7.5f) / 0.25f, 0.0f, 1.0f),
                0.1135f,
                0.6964f,
                -0.8282f,
                0.0f,
                0.0f,
                0.0f
        );
    }

    /**
     * After a quarter-second wind-up, the left arm cycles through five x keyframes while y and z
     * are held, then blends out over the last two segments.
     */
    private static float[] handyLeftArm(float seconds) {
        if (seconds < 0.25f) {
            return lerpRotation(
                    seconds / 0.25f,
                    0.0f,
                    0.0f,
                    0.0f,
                    -46.5093f,
                    11.0006f,
                    10.2608f
            );
        }

        if (seconds < 7.25f) {
            // Zwischen den Tipp-Keyframes im Viertelsekundentakt zyklisch weiterschalten.
            float[] values = {-46.5093f, -49.0093f, -56.5093f, -41.5093f, -54.0093f};
            // Worked example: 1.6 s gives frame 5.4, index 5 % 5 = 0, next 1 and fraction 0.4, so
            // x = -46.5093 + 0.4 * (-2.5) = -47.5093. Seconds below 0.25 are handled earlier, so
            // frame is never negative here and the modulus stays in 0..4.
            float frame = (seconds - 0.25f) / 0.25f;
            int index = Mth.floor(frame) % values.length;
            int next = (index + 1) % values.length;
            return lerpRotation(
                    frame - Mth.floor(frame),
                    values[index],
                    11.0006f,
                    10.2608f,
                    values[next],
                    11.0006f,
                    10.2608f
            );
        }

        if (seconds < 7.5f) {
            return lerpRotation(
                    (seconds - 7.25f) / 0.25f,
                    -54.0093f,
                    11.0006f,
                    10.2608f,
                    -54.7661f,
                    0.8245f,
                    2.9528f
            );
        }

        // From 7.75 s on, the clamp holds the last keyframe, which is a small nonzero rotation
        // rather than zero.
        return lerpRotation(
                Mth.clamp((seconds - 7.5f) / 0.25f, 0.0f, 1.0f),
                -54.7661f,
                0.8245f,
                2.9528f,
                0.2388f,
                -1.2176f,
                1.5105f
        );
    }

    /**
     * Clamps the delta first, so inputs outside 0..1 never extrapolate past either keyframe.
     * Returns a new three-element array of x, y and z in the caller's units.
     */
    private static float[] lerpRotation(
            float delta,
            float fromX,
            float fromY,
            float fromZ,
            float toX,
            float toY,
            float toZ
    ) {
        float clamped = Mth.clamp(delta, 0.0f, 1.0f);

        return new float[]{
                Mth.lerp(clamped, fromX, toX),
                Mth.lerp(clamped, fromY, toY),
                Mth.lerp(clamped, fromZ, toZ)
        };
    }
}
