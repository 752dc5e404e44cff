/*
 * Draws a floating text label for each saved waypoint in the player's current dimension during
 * world rendering. submit is the entry point. It skips the pass while any screen is open, takes a
 * filtered list from a short-lived static cache, drops waypoints more than MAX_DISTANCE blocks
 * away and hands the rest to submitScaledLabel. submitScaledLabel turns each label to face the
 * camera and scales it by distance. The cache fields are shared static state, read and written
 * only by waypointsForDimension.
 */
package com.example.emoteselect.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

public final class WaypointWorldRenderer {
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final double MAX_DISTANCE = 2_048.0;
    private static final float BASE_SCALE = 0.025F;
    private static final float MAX_SCALE_MULTIPLIER = 100.0F;
    private static final long WAYPOINT_LIST_CACHE_MILLIS = 500L;
    private static String cachedDimension = "";
    /**
     * Starts at -1, which no list size can equal, so the first call always builds the cache.
     */
    private static int cachedWaypointCount = -1;
    private static long cachedWaypointListMillis;
    private static List<EmoteSelectPreferences.Waypoint> cachedWaypoints = List.of();

    private WaypointWorldRenderer() {}

    public static void submit(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector collector) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null
                || client.level == null
                || client.gui.screen() != null
                || levelRenderState.cameraRenderState == null) {
            return;
        }

        CameraRenderState camera = levelRenderState.cameraRenderState;
        String dimension = client.level.dimension().identifier().toString();
        for (EmoteSelectPreferences.Waypoint waypoint : waypointsForDimension(dimension)) {
            // Distance runs from the player's position, not the camera, to the centre of the
            // waypoint's block, and the same value is printed in the label.
            double distance = Math.sqrt(client.player.distanceToSqr(
                    waypoint.x() + 0.5,
                    waypoint.y() + 0.5,
                    waypoint.z() + 0.5
            ));
            if (distance > MAX_DISTANCE) {
                continue;
            }

            // The marker is built relative to the camera position, which is what the translate in
            // submitScaledLabel expects. It sits 1.35 above the block's base and is centred on X
            // and Z.
            Vec3 marker = new Vec3(
                    waypoint.x() + 0.5 - camera.pos.x(),
                    waypoint.y() + 1.35 - camera.pos.y(),
                    waypoint.z() + 0.5 - camera.pos.z()
            );

            submitScaledLabel(poseStack, collector, camera, marker, waypoint, distance);
        }
    }

    /**
     * Rebuilds when the dimension changes, when the total waypoint count changes, or when the
     * cached list is at least 500 ms old. Additions and removals therefore show up at once, but an
     * edit that keeps the count, such as a colour change, can take up to half a second to appear.
     * The result is an unmodifiable copy that is returned again on later calls.
     */
    private static List<EmoteSelectPreferences.Waypoint> waypointsForDimension(String dimension) {
        List<EmoteSelectPreferences.Waypoint> waypoints = EmoteSelectPreferences.waypoints();
        long now = System.currentTimeMillis();
        if (dimension.equals(cachedDimension)
                && cachedWaypointCount == waypoints.size()
                && now - cachedWaypointListMillis < WAYPOINT_LIST_CACHE_MILLIS) {
            return cachedWaypoints;
        }

        List<EmoteSelectPreferences.Waypoint> filtered = new ArrayList<>();
        for (EmoteSelectPreferences.Waypoint waypoint : waypoints) {
            if (waypoint.dimension().equals(dimension)) {
                filtered.add(waypoint);
            }
        }

        cachedDimension = dimension;
        cachedWaypointCount = waypoints.size();
        cachedWaypointListMillis = now;
        cachedWaypoints = List.copyOf(filtered);
        return cachedWaypoints;
    }

    private static void submitScaledLabel(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState camera,
            Vec3 marker,
            EmoteSelectPreferences.Waypoint waypoint,
            double distance
    ) {
        Minecraft client = Minecraft.getInstance();
        // Produces a label such as "◆ Home 37m", with the distance rounded to whole blocks.
        String text = "◆ " + WaypointLabels.displayName(waypoint) + " " + Math.round(distance) + "m";
        FormattedCharSequence sequence = FormattedCharSequence.forward(
                text,
                net.minecraft.network.chat.Style.EMPTY.withColor(waypoint.color() & 0xFFFFFF)
        );

        float width = client.font.width(text);
        // Example: at 72 blocks the multiplier is 1 + 48 / 48 = 2, giving a scale of 0.05, while
        // labels within 24 blocks stay at 0.025.
        float scale = BASE_SCALE * scaleMultiplier(distance);
        poseStack.pushPose();
        poseStack.translate(marker.x, marker.y, marker.z);
        // Rotating by the camera orientation turns the text to face the viewer. The negative Y
        // scale flips the font's downward-growing Y axis so the text stands upright.
        poseStack.mulPose(camera.orientation);
        poseStack.scale(scale, -scale, scale);
        // The first pass draws the same text shifted one unit right and down, without a shadow, as
        // a backing copy under the second pass. SEE_THROUGH lets both passes show through blocks.
        collector.submitText(
                poseStack,
                -width / 2.0F + 1.0F,
                1.0F,
                sequence,
                false,
                Font.DisplayMode.SEE_THROUGH,
                FULL_BRIGHT,
                0xFF000000,
                0,
                0
        );
        // The second pass is centred by subtracting half the text width, and it adds a translucent
        // background.
        collector.submitText(
                poseStack,
                -width / 2.0F,
                0.0F,
                sequence,
                true,
                Font.DisplayMode.SEE_THROUGH,
                FULL_BRIGHT,
                waypoint.color(),
                0x55000000,
                0
        );
        poseStack.popPose();
    }

    /**
     * The multiplier grows by 1 for every 48 blocks past 24 so that far labels keep a readable
     * size. The cap of 100 is never reached through submit, because at 2,048 blocks the multiplier
     * is 1 + 2024 / 48, about 43.2.
     */
    private static float scaleMultiplier(double distance) {
        if (distance <= 24.0) {
            return 1.0F;
        }
        return Math.min(MAX_SCALE_MULTIPLIER, 1.0F + (float) ((distance - 24.0) / 48.0));
    }
}
