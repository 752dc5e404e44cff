/*
 * Shows a pannable top-down map of atlas terrain for one of three dimensions, under a top bar that
 * holds a back button and dimension tabs. Each frame draws the bar, then drawMap renders terrain
 * around centerX/centerZ through AtlasMapRenderer and layers a screen-fixed grid, waypoints and
 * player heads on top. Hovered markers compete through offerTooltip, and only the highest-priority
 * one is shown. Map coordinates use 4 world blocks per screen pixel, both for drawing and for drag
 * panning. Per-section timings and counts are added up each frame and printed as averages every
 * 100 frames, then reset.
 */
package com.example.emoteselect.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class TreeAtlasScreen extends Screen {
	/**
	 * The bar's bottom 2 pixels get the accent line, and mapRect subtracts this height when it
	 * sizes the map.
	 */
	private static final int TOP_BAR_HEIGHT = 34;
	private static final int TAB_WIDTH = 92;
	private static final int TAB_HEIGHT = 20;
	private static final int BACK_SIZE = 22;
	private static final int MARKER_SIZE = 7;
	private static final int PLAYER_HEAD_SIZE = 8;
	/**
	 * List order sets the tab order from left to right; ids are compared as plain strings against
	 * selectedDimension and each waypoint's dimension.
	 */
	private static final List<DimensionTab> DIMENSIONS = List.of(
			new DimensionTab("minecraft:overworld", "atlas.dimension.overworld"),
			new DimensionTab("minecraft:the_nether", "atlas.dimension.nether"),
			new DimensionTab("minecraft:the_end", "atlas.dimension.end"));

	private final Screen parent;
	private final long openStartMillis;
	/**
	 * Can hold an id that is not in DIMENSIONS, when the player is in another dimension; then no
	 * tab is active and selectedLabel shows the raw id.
	 */
	private String selectedDimension;
	/**
	 * World X/Z at the map's centre; starts at the player's position, or 0 when there is no
	 * player.
	 */
	private double centerX;
	private double centerZ;
	/**
	 * Set only by a left press inside the map; the last-drag fields keep the previous pointer
	 * position so each drag event applies just its own delta.
	 */
	private boolean draggingMap;
	private double lastDragMouseX;
	private double lastDragMouseY;
	/**
	 * One-shot flags so the first-frame log lines print only once per screen instance.
	 */
	private boolean tilesReadyLogged;
	private boolean screenReadyLogged;
	/**
	 * Cleared at the start of every drawMap, so a tooltip from an earlier frame never lingers once
	 * nothing is hovered.
	 */
	private TooltipCandidate hoverTooltip;
	/**
	 * These sums build up over at most 100 frames before recordProfile prints them and
	 * resetProfile clears them.
	 */
	private int profileFrames;
	private long profileTotalNanos;
	private long profileTerrainNanos;
	private long profileGridNanos;
	private long profileWaypointNanos;
	private long profilePlayerNanos;
	private long profileFriendNanos;
	private long profileTooltipNanos;
	private int profileVisibleTiles;
	private int profileRenderedTiles;
	private int profileStoredTiles;
	private int profileTileRebuilds;
	private int profileTextureUploads;
	private int profileVisibleWaypoints;
	private int profileVisiblePlayers;

	public TreeAtlasScreen(Screen parent) {
		super(Component.literal(ClientTranslations.get("atlas.title")));
		this.parent = parent;
		// Taken before the first log line so every later elapsedMs is measured from construction.
		this.openStartMillis = System.currentTimeMillis();
		System.out.println("TREE_ATLAS_OPEN_START");
		Minecraft client = Minecraft.getInstance();
		this.selectedDimension = currentDimension(client);
		if (client.player != null) {
			this.centerX = client.player.getX();
			this.centerZ = client.player.getZ();
		}
		System.out.println("TREE_ATLAS_DATA_READY tiles=" + AtlasChunkData.tiles().size()
				+ " elapsedMs=" + (System.currentTimeMillis() - this.openStartMillis));
	}

	/**
	 * Later fills paint over earlier ones, so the full background goes first and the map is drawn
	 * last, below the bar.
	 */
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(0, 0, width, height, 0xF2080B12);
		graphics.fill(0, 0, width, TOP_BAR_HEIGHT, 0xF01A2438);
		// Accent strip covering y 32 to 34, the last two rows of the top bar.
		graphics.fill(0, TOP_BAR_HEIGHT - 2, width, TOP_BAR_HEIGHT, 0xFF65C7FF);
		drawBackButton(graphics, mouseX, mouseY);
		graphics.text(font, ClientTranslations.get("atlas.title"), 38, 11, 0xFFFFFFFF);
		drawDimensionTabs(graphics, mouseX, mouseY);
		drawMap(graphics, mouseX, mouseY);
		if (!this.screenReadyLogged) {
			this.screenReadyLogged = true;
			System.out.println("TREE_ATLAS_SCREEN_READY elapsedMs="
					+ (System.currentTimeMillis() - this.openStartMillis));
		}
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
		// Only the left button drives the back button, tabs and dragging; other buttons fall
		// through to the default handling.
		if (event.button() != 0) {
			return super.mouseClicked(event, repeated);
		}
		// Same 22x22 box at (8,6) that drawBackButton paints.
		if (inside(event.x(), event.y(), 8, 6, BACK_SIZE, BACK_SIZE)) {
			onClose();
			return true;
		}
		int startX = this.tabStartX();
		// Mirrors the geometry in drawDimensionTabs: tab i starts at tabStartX + i*98 and spans y
		// 7 to 27.
		for (int i = 0; i < DIMENSIONS.size(); i++) {
			int x = startX + i * (TAB_WIDTH + 6);
			if (inside(event.x(), event.y(), x, 7, TAB_WIDTH, TAB_HEIGHT)) {
				this.selectedDimension = DIMENSIONS.get(i).id();
				// Recentres only when the player is in the chosen dimension; otherwise the
				// previous centre is kept.
				centerOnPlayerIfSameDimension();
				return true;
			}
		}
		MapRect map = mapRect();
		// Tabs end at y 27 and the map starts at y 44, so these hit areas never overlap.
		if (inside(event.x(), event.y(), map.x(), map.y(), map.width(), map.height())) {
			this.draggingMap = true;
			this.lastDragMouseX = event.x();
			this.lastDragMouseY = event.y();
			return true;
		}
		return super.mouseClicked(event, repeated);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		if (this.draggingMap) {
			// A 10-pixel move to the right lowers centerX by 40 blocks, so the terrain follows the
			// pointer at the same 4 blocks per pixel used by worldToScreenX.
			double deltaX = event.x() - this.lastDragMouseX;
			double deltaY = event.y() - this.lastDragMouseY;
			this.centerX -= deltaX * 4.0;
			this.centerZ -= deltaY * 4.0;
			this.lastDragMouseX = event.x();
			this.lastDragMouseY = event.y();
			return true;
		}
		return super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		// Any button release ends a drag, even if the press began outside the map.
		this.draggingMap = false;
		return super.mouseReleased(event);
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().gui.setScreen(this.parent);
	}

	public boolean isPauseScreen() {
		return false;
	}

	private void drawBackButton(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// The shadow is offset 2 pixels down and right and drawn first, so the button face covers
		// all but its edge.
		boolean hovered = inside(mouseX, mouseY, 8, 6, BACK_SIZE, BACK_SIZE);
		graphics.fill(10, 8, 10 + BACK_SIZE, 8 + BACK_SIZE, 0x77000000);
		graphics.fill(8, 6, 8 + BACK_SIZE, 6 + BACK_SIZE, hovered ? 0xEE263246 : 0xCC111722);
		graphics.outline(8, 6, BACK_SIZE, BACK_SIZE, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
		graphics.centeredText(font, "<", 19, 12, 0xFFFFFFFF);
	}

	private void drawDimensionTabs(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		int startX = this.tabStartX();
		for (int i = 0; i < DIMENSIONS.size(); i++) {
			DimensionTab tab = DIMENSIONS.get(i);
			int x = startX + i * (TAB_WIDTH + 6);
			// The active colour wins over the hover colour for the selected tab.
			boolean active = tab.id().equals(this.selectedDimension);
			boolean hovered = inside(mouseX, mouseY, x, 7, TAB_WIDTH, TAB_HEIGHT);
			graphics.fill(x, 7, x + TAB_WIDTH, 7 + TAB_HEIGHT,
					active ? 0xEE2B6BFF : hovered ? 0xCC263246 : 0xAA111722);
			graphics.outline(x, 7, TAB_WIDTH, TAB_HEIGHT, active ? 0xFFFFFFFF : 0xFF65C7FF);
			graphics.centeredText(font, tab.label(), x + TAB_WIDTH / 2, 13, active ? 0xFFFFFFFF : 0xFFB8C7E6);
		}
	}

	private void drawMap(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		long frameStart = System.nanoTime();
		MapRect map = mapRect();
		int mapX = map.x();
		int mapY = map.y();
		int mapWidth = map.width();
		int mapHeight = map.height();
		this.hoverTooltip = null;
		// Drop shadow offset by 3 and 4 pixels, then the opaque map background and its outline.
		graphics.fill(mapX + 3, mapY + 4, mapX + mapWidth + 3, mapY + mapHeight + 4, 0x88000000);
		graphics.fill(mapX, mapY, mapX + mapWidth, mapY + mapHeight, 0xFF010204);
		graphics.outline(mapX, mapY, mapWidth, mapHeight, 0xAA65C7FF);
		long terrainStart = System.nanoTime();
		AtlasMapRenderer.RenderStats terrainStats = AtlasMapRenderer.render(graphics, this.selectedDimension,
				this.centerX, this.centerZ, mapX, mapY, mapWidth, mapHeight);
		long terrainEnd = System.nanoTime();
		// Logged only once, with the tile counts from the first terrain pass.
		if (!this.tilesReadyLogged) {
			this.tilesReadyLogged = true;
			System.out.println("TREE_ATLAS_TILES_READY visibleTiles=" + terrainStats.visibleTiles()
					+ " cachedTiles=" + AtlasChunkData.tiles().size()
					+ " elapsedMs=" + (System.currentTimeMillis() - this.openStartMillis));
		}
		long gridStart = System.nanoTime();
		drawGrid(graphics, mapX, mapY, mapWidth, mapHeight);
		long gridEnd = System.nanoTime();
		long waypointStart = System.nanoTime();
		// Waypoints are drawn before player heads, so heads paint over markers at the same spot.
		int visibleWaypoints = drawWaypoints(graphics, mapX, mapY, mapWidth, mapHeight, mouseX, mouseY);
		long waypointEnd = System.nanoTime();
		long playersStart = System.nanoTime();
		PlayerDrawCounts playerCounts = drawPlayers(graphics, mapX, mapY, mapWidth, mapHeight, mouseX, mouseY);
		long playersEnd = System.nanoTime();
		graphics.text(font, selectedLabel(), mapX + 10, mapY + 9, 0xFFB8C7E6);
		long tooltipStart = System.nanoTime();
		// By this point every marker has had its chance to offer a tooltip, so only the winner is
		// set.
		if (this.hoverTooltip != null) {
			graphics.setTooltipForNextFrame(font, this.hoverTooltip.component(), mouseX, mouseY);
		}
		long frameEnd = System.nanoTime();
		// The tooltip time runs from tooltipStart to frameEnd.
		recordProfile(frameEnd - frameStart, terrainEnd - terrainStart, gridEnd - gridStart,
				waypointEnd - waypointStart, playersEnd - playersStart, playerCounts.friendsNanos(), frameEnd - tooltipStart,
				terrainStats, visibleWaypoints, playerCounts.players());
	}

	private void drawGrid(GuiGraphicsExtractor graphics, int mapX, int mapY, int mapWidth, int mapHeight) {
		int color = 0x221B304C;
		// Lines every 32 pixels (128 blocks) go outward from the map's screen centre, so the grid
		// stays fixed on screen while the terrain pans under it.
		for (int x = mapX + mapWidth / 2; x < mapX + mapWidth; x += 32) {
			graphics.fill(x, mapY, x + 1, mapY + mapHeight, color);
		}
		for (int x = mapX + mapWidth / 2; x > mapX; x -= 32) {
			graphics.fill(x, mapY, x + 1, mapY + mapHeight, color);
		}
		for (int y = mapY + mapHeight / 2; y < mapY + mapHeight; y += 32) {
			graphics.fill(mapX, y, mapX + mapWidth, y + 1, color);
		}
		for (int y = mapY + mapHeight / 2; y > mapY; y -= 32) {
			graphics.fill(mapX, y, mapX + mapWidth, y + 1, color);
		}
	}

	private int drawWaypoints(GuiGraphicsExtractor graphics, int mapX, int mapY, int mapWidth, int mapHeight,
			int mouseX, int mouseY) {
		int visible = 0;
		for (EmoteSelectPreferences.Waypoint waypoint : EmoteSelectPreferences.waypoints()) {
			// Skips waypoints stored for other dimensions.
			if (!this.selectedDimension.equals(waypoint.dimension())) {
				continue;
			}
			int markerX = worldToScreenX(waypoint.x(), mapX, mapWidth);
			int markerY = worldToScreenZ(waypoint.z(), mapY, mapHeight);
			// A marker exactly on the right or bottom edge still counts as visible.
			if (markerX < mapX || markerY < mapY || markerX > mapX + mapWidth || markerY > mapY + mapHeight) {
				continue;
			}
			visible++;
			// With MARKER_SIZE 7 the hover box runs from markerX-5 for 10 pixels, a little wider
			// than the 7-pixel fill and the 8-pixel outline.
			boolean hovered = inside(mouseX, mouseY, markerX - MARKER_SIZE / 2 - 2,
					markerY - MARKER_SIZE / 2 - 2, MARKER_SIZE + 3, MARKER_SIZE + 3);
			graphics.fill(markerX - MARKER_SIZE / 2, markerY - MARKER_SIZE / 2, markerX + MARKER_SIZE / 2 + 1,
					markerY + MARKER_SIZE / 2 + 1, waypoint.color());
			graphics.outline(markerX - MARKER_SIZE / 2 - 1, markerY - MARKER_SIZE / 2 - 1, MARKER_SIZE + 1,
					MARKER_SIZE + 1, hovered ? 0xFFFFFFFF : 0xCC000000);
			if (hovered) {
				// Priority 1, the lowest, so a hovered player head replaces a waypoint tooltip.
				offerTooltip(1, Component.literal(WaypointLabels.displayName(waypoint) + " | "
						+ waypoint.x() + " " + waypoint.y() + " " + waypoint.z()));
			}
		}
		return visible;
	}

	private PlayerDrawCounts drawPlayers(GuiGraphicsExtractor graphics, int mapX, int mapY, int mapWidth, int mapHeight,
			int mouseX, int mouseY) {
		Minecraft client = Minecraft.getInstance();
		// Heads are drawn only while viewing the dimension the player is in; otherwise both counts
		// are zero.
		if (client.player == null || client.level == null || !this.selectedDimension.equals(currentDimension(client))) {
			return new PlayerDrawCounts(0, 0L);
		}
		int players = drawPlayerHead(graphics, client.player, mapX, mapY, mapWidth, mapHeight, mouseX, mouseY, 2,
				Component.literal(client.player.getName().getString() + " | X: " + client.player.getBlockX()
						+ " Z: " + client.player.getBlockZ()));
		// When this is false, friends are skipped and the friend time is reported as zero.
		if (!VanillaLocatorBarState.playersAvailable()) {
			return new PlayerDrawCounts(players, 0L);
		}
		long friendStart = System.nanoTime();
		for (AbstractClientPlayer player : client.level.players()) {
			// Skips the local player and anyone whose name is not on the friend list.
			if (player == client.player || !EmoteSelectPreferences.isFriend(player.getName().getString())) {
				continue;
			}
			// A friend appears only where the atlas already holds a tile for their block position.
			if (!AtlasChunkData.hasTileAtBlock(this.selectedDimension, player.getX(), player.getZ())) {
				continue;
			}
			// Straight-line distance from the local player, rounded to whole blocks for the
			// tooltip.
			long distance = Math.round(client.player.distanceTo(player));
			players += drawPlayerHead(graphics, player, mapX, mapY, mapWidth, mapHeight, mouseX, mouseY, 3,
					Component.literal(player.getName().getString() + " | " + distance + "m"));
		}
		return new PlayerDrawCounts(players, System.nanoTime() - friendStart);
	}

	private int drawPlayerHead(GuiGraphicsExtractor graphics, AbstractClientPlayer player, int mapX, int mapY,
			int mapWidth, int mapHeight, int mouseX, int mouseY, int priority, Component tooltip) {
		int x = worldToScreenX(player.getX(), mapX, mapWidth);
		int y = worldToScreenZ(player.getZ(), mapY, mapHeight);
		// Heads up to 8 pixels outside the map still pass this check and are clamped to the edge
		// below, so a nearby player stays visible at the border.
		if (x < mapX - PLAYER_HEAD_SIZE || y < mapY - PLAYER_HEAD_SIZE
				|| x > mapX + mapWidth + PLAYER_HEAD_SIZE || y > mapY + mapHeight + PLAYER_HEAD_SIZE) {
			return 0;
		}
		// For example, a head computed at mapX-5 becomes mapX+7, which keeps the 13-pixel frame
		// inside the map.
		x = Math.max(mapX + PLAYER_HEAD_SIZE - 1, Math.min(mapX + mapWidth - PLAYER_HEAD_SIZE + 1, x));
		y = Math.max(mapY + PLAYER_HEAD_SIZE - 1, Math.min(mapY + mapHeight - PLAYER_HEAD_SIZE + 1, y));
		// The face is read from skin UV (8,8) and its overlay layer from (40,8), both 8x8 on a
		// 64x64 texture.
		Identifier skin = player.getSkin().body().texturePath();
		graphics.fill(x - PLAYER_HEAD_SIZE / 2 - 2, y - PLAYER_HEAD_SIZE / 2 - 2,
				x + PLAYER_HEAD_SIZE / 2 + 3, y + PLAYER_HEAD_SIZE / 2 + 3, 0xFF05070D);
		graphics.blit(RenderPipelines.GUI_TEXTURED, skin,
				x - PLAYER_HEAD_SIZE / 2, y - PLAYER_HEAD_SIZE / 2, 8.0F, 8.0F, PLAYER_HEAD_SIZE, PLAYER_HEAD_SIZE, 64, 64);
		graphics.blit(RenderPipelines.GUI_TEXTURED, skin,
				x - PLAYER_HEAD_SIZE / 2, y - PLAYER_HEAD_SIZE / 2, 40.0F, 8.0F, PLAYER_HEAD_SIZE, PLAYER_HEAD_SIZE, 64, 64);
		graphics.outline(x - PLAYER_HEAD_SIZE / 2 - 2, y - PLAYER_HEAD_SIZE / 2 - 2,
				PLAYER_HEAD_SIZE + 5, PLAYER_HEAD_SIZE + 5, priority == 2 ? 0xFF65C7FF : 0xFFFFD166);
		// A 16x16 hover area centred on the head, twice the head size.
		if (inside(mouseX, mouseY, x - PLAYER_HEAD_SIZE, y - PLAYER_HEAD_SIZE,
				PLAYER_HEAD_SIZE * 2, PLAYER_HEAD_SIZE * 2)) {
			offerTooltip(priority, tooltip);
		}
		return 1;
	}

	private void recordProfile(long totalNanos, long terrainNanos, long gridNanos, long waypointNanos,
			long playerNanos, long friendNanos, long tooltipNanos, AtlasMapRenderer.RenderStats terrainStats,
			int visibleWaypoints, int visiblePlayers) {
		this.profileFrames++;
		this.profileTotalNanos += totalNanos;
		this.profileTerrainNanos += terrainNanos;
		this.profileGridNanos += gridNanos;
		this.profileWaypointNanos += waypointNanos;
		this.profilePlayerNanos += playerNanos;
		this.profileFriendNanos += friendNanos;
		this.profileTooltipNanos += tooltipNanos;
		this.profileVisibleTiles += terrainStats.visibleTiles();
		this.profileRenderedTiles += terrainStats.renderedTiles();
		this.profileStoredTiles += terrainStats.totalStoredTiles();
		this.profileTileRebuilds += terrainStats.tileRebuildsThisFrame();
		this.profileTextureUploads += terrainStats.textureUploadsThisFrame();
		this.profileVisibleWaypoints += visibleWaypoints;
		this.profileVisiblePlayers += visiblePlayers;
		// The counts are averaged with integer division, so fractions are truncated.
		if (this.profileFrames >= 100) {
			System.out.println("TREE_ATLAS_PROFILE frames=" + this.profileFrames
					+ " atlasRenderMs=" + ms(this.profileTotalNanos)
					+ " terrainMs=" + ms(this.profileTerrainNanos)
					+ " gridMs=" + ms(this.profileGridNanos)
					+ " waypointsMs=" + ms(this.profileWaypointNanos)
					+ " playerHeadsMs=" + ms(this.profilePlayerNanos)
					+ " friendHeadsMs=" + ms(this.profileFriendNanos)
					+ " tooltipsMs=" + ms(this.profileTooltipNanos)
					+ " visibleTiles=" + (this.profileVisibleTiles / this.profileFrames)
					+ " renderedTiles=" + (this.profileRenderedTiles / this.profileFrames)
					+ " totalStoredTiles=" + (this.profileStoredTiles / this.profileFrames)
					+ " tileRebuildsThisFrame=" + (this.profileTileRebuilds / this.profileFrames)
					+ " textureUploadsThisFrame=" + (this.profileTextureUploads / this.profileFrames)
					+ " visibleWaypoints=" + (this.profileVisibleWaypoints / this.profileFrames)
					+ " visiblePlayers=" + (this.profileVisiblePlayers / this.profileFrames));
			resetProfile();
		}
	}

	private static String ms(long nanos) {
		// Divides by 100 because printing happens when profileFrames reaches exactly 100, giving
		// milliseconds per frame; for example 250,000,000 ns prints 2.500.
		return String.format(Locale.ROOT, "%.3f", nanos / 1_000_000.0 / 100.0);
	}

	private void resetProfile() {
		this.profileFrames = 0;
		this.profileTotalNanos = 0L;
		this.profileTerrainNanos = 0L;
		this.profileGridNanos = 0L;
		this.profileWaypointNanos = 0L;
		this.profilePlayerNanos = 0L;
		this.profileFriendNanos = 0L;
		this.profileTooltipNanos = 0L;
		this.profileVisibleTiles = 0;
		this.profileRenderedTiles = 0;
		this.profileStoredTiles = 0;
		this.profileTileRebuilds = 0;
		this.profileTextureUploads = 0;
		this.profileVisibleWaypoints = 0;
		this.profileVisiblePlayers = 0;
	}

	private int worldToScreenX(double worldX, int mapX, int mapWidth) {
		// Each screen pixel covers 4 blocks; with centerX 100, worldX 180, mapX 10 and mapWidth
		// 300 the result is 10 + 150 + 20 = 180.
		return mapX + mapWidth / 2 + (int) Math.round((worldX - this.centerX) / 4.0);
	}

	private int worldToScreenZ(double worldZ, int mapY, int mapHeight) {
		return mapY + mapHeight / 2 + (int) Math.round((worldZ - this.centerZ) / 4.0);
	}

	private void centerOnPlayerIfSameDimension() {
		Minecraft client = Minecraft.getInstance();
		// Same guard as drawPlayers, so selecting another dimension's tab leaves the view where it
		// is.
		if (client.player == null || client.level == null || !this.selectedDimension.equals(currentDimension(client))) {
			return;
		}
		this.centerX = client.player.getX();
		this.centerZ = client.player.getZ();
	}

	private int tabStartX() {
		// Centres the 294-pixel tab row but never starts left of 150, clear of the back button and
		// title; at width 400, 200 - 147 = 53 becomes 150.
		return Math.max(150, this.width / 2 - DIMENSIONS.size() * (TAB_WIDTH + 6) / 2);
	}

	private MapRect mapRect() {
		// 10-pixel side margins and a top at y 44; the height of height - 54 puts the bottom 10
		// pixels above the screen edge.
		return new MapRect(10, 44, this.width - 20, this.height - TOP_BAR_HEIGHT - 20);
	}

	private void offerTooltip(int priority, Component component) {
		// Strict comparison keeps the first candidate among equal priorities, so of two
		// overlapping friend heads the one drawn first keeps the tooltip.
		if (this.hoverTooltip == null || priority > this.hoverTooltip.priority()) {
			this.hoverTooltip = new TooltipCandidate(priority, component);
		}
	}

	private String selectedLabel() {
		for (DimensionTab tab : DIMENSIONS) {
			if (tab.id().equals(this.selectedDimension)) {
				return tab.label();
			}
		}
		// Falls back to the raw id for dimensions that have no tab.
		return this.selectedDimension;
	}

	private static String currentDimension(Minecraft client) {
		if (client.level == null) {
			// Without a loaded level, the overworld id is used for both the initial tab and the
			// player check.
			return "minecraft:overworld";
		}
		return client.level.dimension().identifier().toString();
	}

	private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		// Half-open bounds: the right and bottom edges fall outside.
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	private record DimensionTab(String id, String labelKey) {
		/**
		 * Translated on each call, so labels follow the current ClientTranslations state.
		 */
		private String label() {
			return ClientTranslations.get(this.labelKey);
		}
	}

	private record MapRect(int x, int y, int width, int height) {
	}

	private record TooltipCandidate(int priority, Component component) {
	}

	/**
	 * Heads drawn, plus the nanoseconds spent on friend heads alone.
	 */
	private record PlayerDrawCounts(int players, long friendsNanos) {
	}
}
