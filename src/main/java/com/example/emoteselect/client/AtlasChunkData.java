/*
 * Builds a persistent top-down color atlas of loaded chunks, one 16x16 tile of surface map colors
 * per chunk, grouped by a scope string naming the world or server. Each tick resumes a cursor scan
 * of the square around the player, captures at most four new chunks and marks the data dirty.
 * Throttled saves write the current scope's tiles to a JSON file under the config folder. A scope
 * loads from disk on first use, and a change of scope flushes the old one first. The read methods
 * return only current-scope tiles.
 */
package com.example.emoteselect.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.LevelResource;

public final class AtlasChunkData {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Keyed by key(scope, dimension, chunkX, chunkZ). It holds tiles for every scope loaded this
	 * session, so readers filter by scope.
	 */
	private static final Map<String, Tile> TILES = new HashMap<>();
	/**
	 * Set to TRUE once a scope's file has been read or found missing, and to FALSE if reading
	 * failed.
	 */
	private static final Map<String, Boolean> LOADED_SCOPES = new HashMap<>();
	/**
	 * Offset, from the player's chunk, of the next chunk to test; it starts at the corner of the
	 * radius-8 square used by tick.
	 */
	private static int scanCursorX = -8;
	private static int scanCursorZ = -8;
	private static long lastRenderedLogMillis;
	private static String currentScope = "";
	private static boolean dirty;
	private static long lastSaveMillis;

	private AtlasChunkData() {
	}

	public static void tick(Minecraft client) {
		if (client.player == null || client.level == null) {
			// With no player or level, pending tiles are flushed regardless of the 3-second
			// throttle.
			saveIfNeeded(true);
			return;
		}
		ensureScopeReady(atlasScope(client));
		captureAroundPlayer(client, 8);
		saveIfNeeded(false);
	}

	public static Collection<Tile> tiles() {
		String scope = atlasScope(Minecraft.getInstance());
		ensureScopeReady(scope);
		List<Tile> result = new ArrayList<>();
		for (Tile tile : TILES.values()) {
			if (scope.equals(tile.scope())) {
				result.add(tile);
			}
		}
		return result;
	}

	public static boolean hasTileAtBlock(String dimension, double x, double z) {
		String scope = atlasScope(Minecraft.getInstance());
		ensureScopeReady(scope);
		// Flooring before floorDiv rounds negative coordinates down: x = -0.5 gives block -1 and
		// chunk -1.
		return TILES.containsKey(key(scope, dimension, Math.floorDiv((int) Math.floor(x), 16), Math.floorDiv((int) Math.floor(z), 16)));
	}

	public static String currentScope() {
		return currentScope == null || currentScope.isBlank() ? atlasScope(Minecraft.getInstance()) : currentScope;
	}

	/**
	 * Logs at most once per second, however many tiles are drawn.
	 */
	static void markTileRendered(Tile tile) {
		long now = System.currentTimeMillis();
		if (now - lastRenderedLogMillis > 1000L) {
			lastRenderedLogMillis = now;
			System.out.println("TREE_ATLAS_TILE_RENDERED dimension=" + tile.dimension() + " scope=" + tile.scope()
					+ " chunk=" + tile.chunkX() + "," + tile.chunkZ());
		}
	}

	public static int visibleTileCount(String dimension, double centerX, double centerZ, int mapWidth, int mapHeight) {
		// The window reaches mapWidth*2 blocks on each side of the centre, so mapWidth 100 spans
		// 400 blocks. A tile counts if its 16-block extent touches the window.
		double minX = centerX - mapWidth * 2.0;
		double maxX = centerX + mapWidth * 2.0;
		double minZ = centerZ - mapHeight * 2.0;
		double maxZ = centerZ + mapHeight * 2.0;
		int count = 0;
		String scope = atlasScope(Minecraft.getInstance());
		ensureScopeReady(scope);
		for (Tile tile : TILES.values()) {
			if (!scope.equals(tile.scope()) || !dimension.equals(tile.dimension())) {
				continue;
			}
			int tileMinX = tile.chunkX() * 16;
			int tileMinZ = tile.chunkZ() * 16;
			if (tileMinX + 16 >= minX && tileMinX <= maxX && tileMinZ + 16 >= minZ && tileMinZ <= maxZ) {
				count++;
			}
		}
		return count;
	}

	private static void captureAroundPlayer(Minecraft client, int radius) {
		ClientLevel level = client.level;
		String scope = atlasScope(client);
		ensureScopeReady(scope);
		String dimension = level.dimension().identifier().toString();
		int centerChunkX = client.player.chunkPosition().x();
		int centerChunkZ = client.player.chunkPosition().z();
		int captured = 0;
		int diameter = radius * 2 + 1;
		int total = diameter * diameter;

		// The loop stops after four captures or one full pass of the square (17x17 = 289 offsets
		// for radius 8). The cursor advances before the checks, so the next tick continues from
		// the following offset.
		for (int checked = 0; checked < total && captured < 4; checked++) {
			int chunkX = centerChunkX + scanCursorX;
			int chunkZ = centerChunkZ + scanCursorZ;
			advanceCursor(radius);

			String key = key(scope, dimension, chunkX, chunkZ);
			// Chunks already captured are never refreshed.
			if (TILES.containsKey(key)) {
				continue;
			}
			// Unloaded chunks are skipped and reconsidered on a later pass.
			if (!level.hasChunk(chunkX, chunkZ)) {
				continue;
			}
			LevelChunk chunk = level.getChunk(chunkX, chunkZ);
			Tile tile = capture(level, scope, dimension, chunk);
			TILES.put(key, tile);
			dirty = true;
			captured++;
			System.out.println("TREE_ATLAS_CHUNK_CAPTURED dimension=" + dimension + " scope=" + scope
					+ " chunk=" + chunkX + "," + chunkZ);
			System.out.println("TREE_ATLAS_TILE_GENERATED dimension=" + dimension + " scope=" + scope
					+ " chunk=" + chunkX + "," + chunkZ);
		}
	}

	private static Tile capture(ClientLevel level, String scope, String dimension, LevelChunk chunk) {
		int chunkX = chunk.getPos().x();
		int chunkZ = chunk.getPos().z();
		// Colors are stored row by row (z, then x), the layout Tile.color reads.
		int[] colors = new int[16 * 16];
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int localZ = 0; localZ < 16; localZ++) {
			for (int localX = 0; localX < 16; localX++) {
				int worldX = chunkX * 16 + localX;
				int worldZ = chunkZ * 16 + localZ;
				colors[localZ * 16 + localX] = surfaceColor(level, chunk, pos, worldX, worldZ, localX, localZ);
			}
		}
		return new Tile(scope, dimension, chunkX, chunkZ, colors);
	}

	private static int surfaceColor(ClientLevel level, LevelChunk chunk, BlockPos.MutableBlockPos pos,
			int worldX, int worldZ, int localX, int localZ) {
		// The heightmap value is one above the highest block, hence the -1. A column with nothing
		// at or above the minimum Y gets the fallback color.
		int y = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, localX, localZ) - 1;
		int minY = chunk.getMinY();
		if (y < minY) {
			return 0xFF010204;
		}
		// Walks down past air and blocks with no map color, and takes the first colored block.
		for (int scanY = y; scanY >= minY; scanY--) {
			pos.set(worldX, scanY, worldZ);
			BlockState state = chunk.getBlockState(pos);
			if (state.isAir()) {
				continue;
			}
			MapColor mapColor = state.getMapColor(level, pos);
			if (mapColor != MapColor.NONE) {
				return mapColor.calculateARGBColor(brightness(scanY));
			}
		}
		return 0xFF010204;
	}

	private static MapColor.Brightness brightness(int y) {
		// Shades by height within repeating 8-block bands: 0-1 LOW, 6-7 HIGH, otherwise NORMAL. y
		// = 70 gives band 6 (HIGH), and y = -3 gives band 5 (NORMAL).
		int band = Math.floorMod(y, 8);
		if (band <= 1) {
			return MapColor.Brightness.LOW;
		}
		if (band >= 6) {
			return MapColor.Brightness.HIGH;
		}
		return MapColor.Brightness.NORMAL;
	}

	private static void advanceCursor(int radius) {
		// Moves in raster order over [-radius, radius] on both axes, wrapping to the first corner
		// after the last.
		scanCursorX++;
		if (scanCursorX > radius) {
			scanCursorX = -radius;
			scanCursorZ++;
			if (scanCursorZ > radius) {
				scanCursorZ = -radius;
			}
		}
	}

	private static void ensureScopeReady(String scope) {
		// A null or blank scope is treated as "unknown" both for switching and for loading.
		if (scope == null || scope.isBlank()) {
			scope = "unknown";
		}
		// The old scope is flushed before currentScope changes, because saveIfNeeded writes
		// whatever scope currentScope names.
		if (!scope.equals(currentScope)) {
			saveIfNeeded(true);
			currentScope = scope;
			scanCursorX = -8;
			scanCursorZ = -8;
		}
		if (LOADED_SCOPES.containsKey(scope)) {
			return;
		}
		// The scope is marked before the file is read, so a missing file is checked only once.
		LOADED_SCOPES.put(scope, Boolean.TRUE);
		Path path = storagePath(scope);
		if (!Files.isRegularFile(path)) {
			return;
		}
		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			StoredData data = GSON.fromJson(reader, StoredData.class);
			if (data == null || data.tiles == null) {
				return;
			}
			int loaded = 0;
			for (StoredTile tile : data.tiles) {
				// Drops entries with missing fields or a color array whose length is not 256.
				if (tile == null || tile.dimension == null || tile.colors == null || tile.colors.length != 256) {
					continue;
				}
				Tile atlasTile = new Tile(scope, tile.dimension, tile.chunkX, tile.chunkZ, tile.colors);
				TILES.put(key(scope, tile.dimension, tile.chunkX, tile.chunkZ), atlasTile);
				loaded++;
			}
			System.out.println("TREE_ATLAS_SCOPE_LOADED scope=" + scope + " tiles=" + loaded);
		} catch (Exception exception) {
			// Unreadable: the file is kept, not overwritten
			LOADED_SCOPES.put(scope, Boolean.FALSE);
		}
	}

	private static void saveIfNeeded(boolean force) {
		if (!dirty) {
			return;
		}
		long now = System.currentTimeMillis();
		// Unforced saves happen at most once every 3 seconds.
		if (!force && now - lastSaveMillis < 3000L) {
			return;
		}
		lastSaveMillis = now;
		dirty = false;
		String scope = currentScope == null || currentScope.isBlank() ? atlasScope(Minecraft.getInstance()) : currentScope;
		// A scope marked FALSE by a failed load is never written.
		if (Boolean.FALSE.equals(LOADED_SCOPES.get(scope))) {
			return;
		}
		List<StoredTile> stored = new ArrayList<>();
		for (Tile tile : TILES.values()) {
			if (scope.equals(tile.scope())) {
				stored.add(new StoredTile(tile.dimension(), tile.chunkX(), tile.chunkZ(), tile.colors()));
			}
		}
		Path path = storagePath(scope);
		try {
			// Each save rewrites the whole file with every tile of the scope.
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
				StoredData data = new StoredData();
				data.tiles = stored.toArray(StoredTile[]::new);
				GSON.toJson(data, writer);
			}
			System.out.println("TREE_ATLAS_SCOPE_SAVED scope=" + scope + " tiles=" + stored.size());
		} catch (IOException exception) {
			// A failed write sets dirty again so a later call retries.
			dirty = true;
		}
	}

	private static Path storagePath(String scope) {
		return Minecraft.getInstance().gameDirectory
				.toPath()
				.resolve("config")
				.resolve("emoteselect-atlas")
				.resolve(safeScope(scope) + ".json");
	}

	private static String safeScope(String scope) {
		// Replaces every character other than letters, digits, dot, underscore and hyphen with an
		// underscore, so "world:My World" becomes "world_My_World".
		return scope.replaceAll("[^a-zA-Z0-9._-]", "_");
	}

	private static String atlasScope(Minecraft client) {
		if (client == null) {
			return "unknown";
		}
		// Singleplayer scopes use the save folder name. Server scopes use the lowercased address
		// plus, when a level exists, the respawn dimension and position, so the scope string
		// changes whenever the respawn point changes.
		if (client.getSingleplayerServer() != null) {
			return "world:" + client.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName();
		}
		if (client.getCurrentServer() != null && client.getCurrentServer().ip != null) {
			String server = client.getCurrentServer().ip.toLowerCase(Locale.ROOT);
			if (client.level != null) {
				String respawn = String.valueOf(client.level.getRespawnData().dimension())
						+ "@" + client.level.getRespawnData().pos().getX()
						+ "," + client.level.getRespawnData().pos().getY()
						+ "," + client.level.getRespawnData().pos().getZ();
				return "server_world:" + server + ":" + respawn;
			}
			return "server_world:" + server;
		}
		return "unknown";
	}

	private static String key(String scope, String dimension, int chunkX, int chunkZ) {
		return scope + ":" + dimension + ":" + chunkX + ":" + chunkZ;
	}

	/**
	 * colors holds 256 ARGB values indexed localZ*16+localX, so localX and localZ must each be 0
	 * to 15.
	 */
	public record Tile(String scope, String dimension, int chunkX, int chunkZ, int[] colors) {
		public int color(int localX, int localZ) {
			return this.colors[localZ * 16 + localX];
		}
	}

	private static final class StoredData {
		/**
		 * Gson reads and writes this field as the file's single "tiles" array.
		 */
		private StoredTile[] tiles = new StoredTile[0];
	}

	private record StoredTile(String dimension, int chunkX, int chunkZ, int[] colors) {
	}
}
