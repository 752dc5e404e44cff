/*
 * Draws the stored chunk tiles of one dimension as a top-down map inside a screen rectangle and
 * returns timing and count statistics for the frame. render gets its tiles from dimensionTiles,
 * which caches a per-dimension list for up to 500 ms and releases every tile texture when the
 * scope from AtlasChunkData changes. Each visible tile is turned, once, into a 4x4 texture of
 * averaged block colors by createTileTexture, and both texture maps are keyed by textureKey. All
 * state is static, so it is shared across calls.
 */
package com.example.emoteselect.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public final class AtlasMapRenderer {
    /**
     * Map scale: one screen pixel covers a 4x4 block square, so a 16-block chunk becomes a 4x4
     * pixel tile.
     */
    private static final int BLOCKS_PER_PIXEL = 4;
    /**
     * Texture ids already registered with the texture manager, keyed by textureKey; an entry here
     * means the tile is not rebuilt.
     */
    private static final Map<String, Identifier> TILE_TEXTURES = new HashMap<>();
    /**
     * Time of each tile texture's upload in epoch milliseconds, under the same keys and cleared
     * together with TILE_TEXTURES.
     */
    private static final Map<String, Long> TILE_TEXTURE_UPLOADS = new HashMap<>();
    private static final long TILE_LIST_CACHE_MILLIS = 500L;
    /**
     * Cache key for cachedDimensionTiles: the list is reused only while scope, dimension and total
     * tile count all match and it is younger than TILE_LIST_CACHE_MILLIS.
     */
    private static String cachedTileScope = "";
    private static String cachedTileDimension = "";
    /**
     * Starts at -1 so the first call never matches a real collection size.
     */
    private static int cachedTileCount = -1;
    private static long cachedTileListMillis;
    private static List<AtlasChunkData.Tile> cachedDimensionTiles = List.of();

    private AtlasMapRenderer() {
    }

    public static RenderStats render(
            GuiGraphicsExtractor graphics,
            String dimension,
            double centerX,
            double centerZ,
            int mapX,
            int mapY,
            int mapWidth,
            int mapHeight
    ) {
        // visibleStart is set to the same instant as start, so visibleTileNanos and terrainNanos
        // split the same span that totalNanos measures.
        long start = System.nanoTime();
        long visibleStart = start;
        int visibleTiles = 0;
        int renderedTiles = 0;
        int tileRebuilds = 0;
        int textureUploads = 0;
        int totalStoredTiles = 0;
        for (AtlasChunkData.Tile tile : dimensionTiles(dimension)) {
            totalStoredTiles++;
            // The tile's block span is chunkX*16 to chunkX*16+15, and it is skipped only when that
            // span falls wholly outside the map rectangle, so tiles cut by an edge are still
            // drawn.
            int tileMinScreenX = worldToScreenX(tile.chunkX() * 16, centerX, mapX, mapWidth);
            int tileMaxScreenX = worldToScreenX(tile.chunkX() * 16 + 15, centerX, mapX, mapWidth);
            int tileMinScreenY = worldToScreenZ(tile.chunkZ() * 16, centerZ, mapY, mapHeight);
            int tileMaxScreenY = worldToScreenZ(tile.chunkZ() * 16 + 15, centerZ, mapY, mapHeight);
            if (tileMaxScreenX < mapX || tileMinScreenX >= mapX + mapWidth
                || tileMaxScreenY < mapY || tileMinScreenY >= mapY + mapHeight) {
                continue;
            }
            visibleTiles++;
            String key = textureKey(tile);
            Identifier texture = TILE_TEXTURES.get(key);
            // A cache miss builds and uploads the texture, so the rebuild and upload counters
            // always rise together.
            if (texture == null) {
                texture = createTileTexture(tile, key);
                tileRebuilds++;
                textureUploads++;
            }
            int worldX = tile.chunkX() * 16;
            int worldZ = tile.chunkZ() * 16;
            int screenX = worldToScreenX(worldX, centerX, mapX, mapWidth);
            int screenY = worldToScreenZ(worldZ, centerZ, mapY, mapHeight);
            // Draws the whole 4x4 texture at the tile's top-left screen corner; the tile is not
            // clipped to the map rectangle.
            graphics.blit(RenderPipelines.GUI_TEXTURED, texture, screenX, screenY, 0.0F, 0.0F, BLOCKS_PER_PIXEL, BLOCKS_PER_PIXEL, BLOCKS_PER_PIXEL, BLOCKS_PER_PIXEL);
            renderedTiles++;
            // Reported back to AtlasChunkData only after the blit, so only tiles drawn this frame
            // are marked.
            AtlasChunkData.markTileRendered(tile);
        }
        long end = System.nanoTime();
        return new RenderStats(totalStoredTiles, visibleTiles, renderedTiles, tileRebuilds, textureUploads, visibleStart - start, end - visibleStart, end - start);
    }

    private static List<AtlasChunkData.Tile> dimensionTiles(String dimension) {
        Collection<AtlasChunkData.Tile> tiles = AtlasChunkData.tiles();
        String scope = AtlasChunkData.currentScope();
        long now = System.currentTimeMillis();
        // A size change makes the cache stale at once, so a newly stored tile shows up before the
        // 500 ms window ends; a change of equal size waits out the window.
        if (scope.equals(cachedTileScope)
            && dimension.equals(cachedTileDimension)
            && cachedTileCount == tiles.size()
            && now - cachedTileListMillis < TILE_LIST_CACHE_MILLIS) {
            return cachedDimensionTiles;
        }
        // Another world or server: the last one's tile textures are released (made again when needed)
        if (!scope.equals(cachedTileScope)) {
            TILE_TEXTURES.values().forEach(Minecraft.getInstance().getTextureManager()::release);
            TILE_TEXTURES.clear();
            TILE_TEXTURE_UPLOADS.clear();
        }

        List<AtlasChunkData.Tile> filtered = new ArrayList<>();
        for (AtlasChunkData.Tile tile : tiles) {
            if (dimension.equals(tile.dimension())) {
                filtered.add(tile);
            }
        }
        cachedTileScope = scope;
        cachedTileDimension = dimension;
        cachedTileCount = tiles.size();
        cachedTileListMillis = now;
        // Stored as an unmodifiable copy, so callers that hold the cached list cannot alter it.
        cachedDimensionTiles = List.copyOf(filtered);
        return cachedDimensionTiles;
    }

    /**
     * Adds the RGB channels of the 16 blocks from (startX, startZ) and divides each by 16; for
     * example, reds adding up to 3200 give 200. Alpha is forced to 0xFF, so every map pixel is
     * opaque.
     */
    private static int averageColor(AtlasChunkData.Tile tile, int startX, int startZ) {
        int red = 0;
        int green = 0;
        int blue = 0;
        int count = 0;
        for (int z = 0; z < BLOCKS_PER_PIXEL; z++) {
            for (int x = 0; x < BLOCKS_PER_PIXEL; x++) {
                int color = tile.color(startX + x, startZ + z);
                red += color >> 16 & 0xFF;
                green += color >> 8 & 0xFF;
                blue += color & 0xFF;
                count++;
            }
        }
        return 0xFF000000 | (red / count << 16) | (green / count << 8) | (blue / count);
    }

    private static Identifier createTileTexture(AtlasChunkData.Tile tile, String key) {
        // 16 / 4 = 4, so each tile image is 4x4 pixels, one per 4x4 block square.
        int size = 16 / BLOCKS_PER_PIXEL;
        NativeImage image = new NativeImage(size, size, false);
        for (int z = 0; z < size; z++) {
            for (int x = 0; x < size; x++) {
                image.setPixelABGR(x, z, argbToAbgr(averageColor(tile, x * BLOCKS_PER_PIXEL, z * BLOCKS_PER_PIXEL)));
            }
        }
        Identifier id = Identifier.fromNamespaceAndPath("emoteselect", "atlas_tiles/" + key);
        DynamicTexture texture = new DynamicTexture(() -> "tree_atlas_" + key, image);
        // Registering under a fixed id and then uploading makes the pixels available to the blit
        // in render from the same frame onward.
        Minecraft.getInstance().getTextureManager().register(id, texture);
        texture.upload();
        TILE_TEXTURES.put(key, id);
        TILE_TEXTURE_UPLOADS.put(key, System.currentTimeMillis());
        return id;
    }

    // Swaps the red and blue channels for the ABGR pixel layout.
    private static int argbToAbgr(int argb) {
        // For example, 0xFF112233 becomes 0xFF332211, while the alpha and green bytes stay in
        // place.
        return (argb & 0xFF00FF00) | ((argb & 0x00FF0000) >> 16) | ((argb & 0x000000FF) << 16);
    }

    private static String textureKey(AtlasChunkData.Tile tile) {
        // Builds a resource path from scope, dimension and chunk: scope "My World", dimension
        // "minecraft:overworld" and chunk (-3, 5) give "my_world/minecraft/overworld/-3_5".
        return sanitize(tile.scope()) + "/" + tile.dimension().replace(':', '/').replace('.', '_') + "/" + tile.chunkX() + "_" + tile.chunkZ();
    }

    private static String sanitize(String value) {
        // Lowercases first, so the class only has to replace characters outside a-z, 0-9 and ". _
        // / -" with underscores.
        return value.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-zA-Z0-9._/-]", "_");
    }

    private static int worldToScreenX(double worldX, double centerX, int mapX, int mapWidth) {
        // Puts centerX at the middle of the map and divides the offset by the scale: mapX 10,
        // width 200, centerX 100 and worldX 132 give 10 + 100 + round(32 / 4) = 118.
        return mapX + mapWidth / 2 + (int) Math.round((worldX - centerX) / BLOCKS_PER_PIXEL);
    }

    private static int worldToScreenZ(double worldZ, double centerZ, int mapY, int mapHeight) {
        return mapY + mapHeight / 2 + (int) Math.round((worldZ - centerZ) / BLOCKS_PER_PIXEL);
    }

    /**
     * Per-frame figures from render; the nanosecond fields come from System.nanoTime differences.
     */
    public record RenderStats(
            int totalStoredTiles,
            int visibleTiles,
            int renderedTiles,
            int tileRebuildsThisFrame,
            int textureUploadsThisFrame,
            long visibleTileNanos,
            long terrainNanos,
            long totalNanos
    ) {
    }
}
