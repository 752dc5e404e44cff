/*
 * Draws the locator bar as a HUD element: a 214 by 40 strip with a compass and with markers for
 * other players and for waypoints in the current dimension. render() places the bar from the saved
 * layout, or centres it 5 pixels from the top. renderAt applies translate and scale so the drawing
 * code works in unscaled bar coordinates. Marker positions and distances sit in shared static
 * lists rebuilt by updateSnapshot. Angles are recomputed every frame from the player's current
 * position and yaw.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Locator bar HUD strip.
 *
 * Marker data is refreshed at a reduced cadence, then rendered each frame as a single
 * compact strip.
 */
public final class LocatorBarRenderer {
    private static final Identifier ID = Identifier.fromNamespaceAndPath("emoteselect", "locator_bar");
    public static final int BAR_WIDTH = 214;
    public static final int BAR_HEIGHT = 40;
    private static final long SNAPSHOT_INTERVAL_MILLIS = 200L;

    private static final List<PlayerMarker> PLAYER_MARKERS = new ArrayList<>();
    private static final List<WaypointMarker> WAYPOINT_MARKERS = new ArrayList<>();
    /**
     * lastSnapshotMillis starts at 0 and lastSnapshotMode at null, so the first call always builds
     * a snapshot.
     */
    private static long lastSnapshotMillis;
    private static String lastSnapshotDimension = "";
    private static EmoteSelectPreferences.LocatorBarMode lastSnapshotMode;

    private LocatorBarRenderer() {
    }

    public static void register() {
        HudElementRegistry.addLast(ID, (graphics, deltaTracker) -> render(graphics));
    }

    private static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        // The HUD copy is hidden whenever any screen is open, including the position editor, which
        // draws its own copy through renderPreview.
        if (client.player == null || client.level == null
                || client.gui.screen() != null
                || !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.LOCATOR_BAR.id())) {
            return;
        }

        float scale = EmoteSelectPreferences.hudScale(UiWidget.LOCATOR_BAR.id());
        // The default x centres the scaled bar: a 480-wide GUI at scale 1 gives (480 - 214) / 2 =
        // 133, matching the position editor's default.
        int fallbackX = (graphics.guiWidth() - Math.round(BAR_WIDTH * scale)) / 2;
        int x = EmoteSelectPreferences.hudX(UiWidget.LOCATOR_BAR.id(), fallbackX);
        int y = EmoteSelectPreferences.hudY(UiWidget.LOCATOR_BAR.id(), 5);
        renderAt(graphics, client, x, y, scale);
    }

    public static void renderPreview(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, float scale) {
        renderAt(graphics, client, x, y, scale);
    }

    private static void renderAt(
            GuiGraphicsExtractor graphics,
            Minecraft client,
            int x,
            int y,
            float scale
    ) {
        // The push and pop keep the transform local to the bar, so renderContents draws from
        // origin 0,0 in unscaled units.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        renderContents(graphics, client);
        graphics.pose().popMatrix();
    }

    private static void renderContents(GuiGraphicsExtractor graphics, Minecraft client) {
        int x = 0;
        int y = 0;
        // A copy offset by 2 pixels acts as the drop shadow. The small fill around the centre
        // column 107 marks straight ahead.
        graphics.fill(x + 2, y + 2, x + BAR_WIDTH + 2, y + BAR_HEIGHT + 2, 0x66000000);
        graphics.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xD9121724);
        graphics.outline(x, y, BAR_WIDTH, BAR_HEIGHT, 0xFF65C7FF);
        graphics.fill(x + BAR_WIDTH / 2 - 1, y + 2, x + BAR_WIDTH / 2 + 2, y + 9, 0xFFFFD166);

        for (int heading = 0; heading < 360; heading += 45) {
            // Each 45-degree heading is placed by its angle from the player's yaw. Headings more
            // than 105 degrees to either side are skipped, and the rest map linearly onto 97
            // pixels from the centre. With yaw 30, heading 90 gives 60 degrees and markerX = 107 +
            // round(60 / 105 * 97) = 162.
            float relative = wrap(heading - client.player.getYRot());
            if (Math.abs(relative) > 105.0F) {
                continue;
            }
            int markerX = x + BAR_WIDTH / 2 + Math.round((relative / 105.0F) * 97.0F);
            String label = compass(heading);
            graphics.centeredText(client.font, label, markerX, y + 4, heading % 90 == 0 ? 0xFFFFFFFF : 0xFF8492B1);
        }

        EmoteSelectPreferences.LocatorBarMode mode = EmoteSelectPreferences.locatorBarMode();
        // The snapshot is refreshed before the lists are read, so a mode change rebuilds them in
        // the same frame. playersAvailable is checked again here, so player markers vanish at
        // once, even inside the 200 ms window.
        updateSnapshot(client);
        if (mode != EmoteSelectPreferences.LocatorBarMode.WAYPOINTS && VanillaLocatorBarState.playersAvailable()) {
            for (PlayerMarker player : PLAYER_MARKERS) {
                renderPlayer(graphics, client, x, y, player);
            }
        }
        if (mode != EmoteSelectPreferences.LocatorBarMode.PLAYERS) {
            for (WaypointMarker waypoint : WAYPOINT_MARKERS) {
                renderWaypoint(graphics, client, x, y, waypoint);
            }
        }
    }

    private static void updateSnapshot(Minecraft client) {
        long now = System.currentTimeMillis();
        String dimension = client.level.dimension().identifier().toString();
        EmoteSelectPreferences.LocatorBarMode mode = EmoteSelectPreferences.locatorBarMode();
        // A rebuild happens when 200 ms have passed, the dimension id differs, or the mode
        // differs. Otherwise the previous lists are kept.
        if (now - lastSnapshotMillis < SNAPSHOT_INTERVAL_MILLIS
                && dimension.equals(lastSnapshotDimension)
                && mode == lastSnapshotMode) {
            return;
        }

        PLAYER_MARKERS.clear();
        WAYPOINT_MARKERS.clear();
        if (mode != EmoteSelectPreferences.LocatorBarMode.WAYPOINTS && VanillaLocatorBarState.playersAvailable()) {
            for (AbstractClientPlayer player : client.level.players()) {
                if (player == client.player) {
                    continue;
                }
                PLAYER_MARKERS.add(new PlayerMarker(
                        player.getX(),
                        player.getZ(),
                        player.getSkin().body().texturePath(),
                        Math.round(client.player.distanceTo(player))
                ));
            }
        }
        if (mode != EmoteSelectPreferences.LocatorBarMode.PLAYERS) {
            for (EmoteSelectPreferences.Waypoint waypoint : EmoteSelectPreferences.waypoints()) {
                if (waypoint.dimension().equals(dimension)) {
                    WAYPOINT_MARKERS.add(new WaypointMarker(
                            waypoint.x() + 0.5,
                            waypoint.y() + 0.5,
                            waypoint.z() + 0.5,
                            waypoint.color(),
                            Math.round(Math.sqrt(client.player.distanceToSqr(waypoint.x() + 0.5, waypoint.y() + 0.5, waypoint.z() + 0.5)))
                    ));
                }
            }
        }

        lastSnapshotMillis = now;
        lastSnapshotDimension = dimension;
        lastSnapshotMode = mode;
    }

    private static void renderPlayer(
            GuiGraphicsExtractor graphics,
            Minecraft client,
            int x,
            int y,
            PlayerMarker player
    ) {
        // Only the target position comes from the snapshot. The angle uses the player's current
        // position and yaw, so markers follow turning every frame while distances update at
        // snapshot cadence.
        float relative = relativeAngle(client.player.getX(), client.player.getZ(), player.x(), player.z(), client.player.getYRot());
        if (Math.abs(relative) > 105.0F) {
            return;
        }

        int markerX = x + BAR_WIDTH / 2 + Math.round((relative / 105.0F) * 97.0F);
        graphics.fill(markerX - 5, y + 14, markerX + 5, y + 24, 0xFF05070D);
        // Two 8 by 8 blits from the 64 by 64 skin draw the face at (8, 8) and then the overlay
        // layer at (40, 8) on top, framed by a 10 by 10 dark square.
        graphics.blit(RenderPipelines.GUI_TEXTURED, player.skin(), markerX - 4, y + 15, 8.0F, 8.0F, 8, 8, 64, 64);
        graphics.blit(RenderPipelines.GUI_TEXTURED, player.skin(), markerX - 4, y + 15, 40.0F, 8.0F, 8, 8, 64, 64);
        graphics.centeredText(client.font, player.distance() + "m", markerX, y + 28, 0xFFFFFFFF);
    }

    private static void renderWaypoint(
            GuiGraphicsExtractor graphics,
            Minecraft client,
            int x,
            int y,
            WaypointMarker waypoint
    ) {
        float relative = relativeAngle(client.player.getX(), client.player.getZ(), waypoint.x(), waypoint.z(), client.player.getYRot());
        if (Math.abs(relative) > 105.0F) {
            return;
        }

        // Waypoints map onto 95 pixels rather than the 97 used for players and compass labels.
        // They are drawn as a 5 by 5 square above a 3-pixel-wide stem in the waypoint's colour.
        int markerX = x + BAR_WIDTH / 2 + Math.round((relative / 105.0F) * 95.0F);
        int color = waypoint.color();
        graphics.fill(markerX - 2, y + 14, markerX + 3, y + 19, color);
        graphics.fill(markerX - 1, y + 19, markerX + 2, y + 22, color);
        graphics.centeredText(client.font, waypoint.distance() + "m", markerX, y + 21, 0xFFFFFFFF);
    }

    private static float relativeAngle(double fromX, double fromZ, double toX, double toZ, float yaw) {
        // atan2 gives the bearing from +X toward +Z, and subtracting 90 converts it to the yaw
        // convention where 0 faces +Z. Facing +Z with a target on +X gives -90, so the marker sits
        // 83 pixels left of centre.
        float target = (float) (Math.atan2(toZ - fromZ, toX - fromX) * 180.0 / Math.PI - 90.0);
        return wrap(target - yaw);
    }

    private static float wrap(float degrees) {
        // Java's % keeps the sign of the dividend, so value lies in (-360, 360) before folding
        // into [-180, 180): 370 gives 10, 200 gives -160, -200 gives 160 and 180 gives -180.
        float value = degrees % 360.0F;
        if (value >= 180.0F) {
            return value - 360.0F;
        }
        return value < -180.0F ? value + 360.0F : value;
    }

    private static String compass(int degrees) {
        // Only the four headings that are multiples of 90 get letters; the diagonals fall to the
        // default dot.
        return switch (degrees) {
            case 0 -> "S";
            case 90 -> "W";
            case 180 -> "N";
            case 270 -> "O";
            default -> ".";
        };
    }

    private record PlayerMarker(double x, double z, Identifier skin, long distance) {
    }

    private record WaypointMarker(double x, double y, double z, int color, long distance) {
    }
}
