// Stand-in for Minecraft's block state: air or a block with its map colour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.MapColor;

public record BlockState(MapColor mapColor) {
    public static final BlockState AIR = new BlockState(MapColor.NONE);
    public static final BlockState GRASS_BLOCK = new BlockState(MapColor.GRASS);
    public static final BlockState STONE = new BlockState(MapColor.STONE);

    public boolean isAir() {
        return this == AIR;
    }

    public MapColor getMapColor(Object level, BlockPos pos) {
        return this.mapColor;
    }
}
